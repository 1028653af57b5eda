package app.api;

import android.app.ActivityManager;

/**
 * Changes how a cloned app's task shows in the recent apps.
 */
public interface TaskDescriptionTransformer {
    ActivityManager.TaskDescription transform(ActivityManager.TaskDescription taskDescription);
}
