/*
 * Prepends a "[name] " marker from TaskLabelProvider to a task description's label, keeping its
 * icon and primary colour; null gives null, and a label already starting with the marker is
 * returned as is, so repeated calls add it once.
 */
package app.api;

import android.annotation.TargetApi;
import android.app.ActivityManager;

@TargetApi(21)
public final class TaskDescriptionPrefixer implements TaskDescriptionTransformer {
    @Override
    public final ActivityManager.TaskDescription transform(ActivityManager.TaskDescription taskDescription) {
        if (taskDescription == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("[");
        String str = stringBuilder.append(TaskLabelProvider.getInstance().getName()).append("] ").toString();
        String label = taskDescription.getLabel() != null ? taskDescription.getLabel() : "";
        if (!label.startsWith(str)) {
            return new ActivityManager.TaskDescription(str + label, taskDescription.getIcon(), taskDescription.getPrimaryColor());
        }
        return taskDescription;
    }
}
