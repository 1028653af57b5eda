package app.api;

import com.elrozo.virtual.os.VUserHandle;

import io.virtualapp.R;
import io.virtualapp.VApp;

/**
 * What marks a cloned app's task in the recent apps: the name of this app (the space it runs in)
 * and the virtual user it runs as.
 */
public final class TaskLabelProvider {
    private static final TaskLabelProvider INSTANCE = new TaskLabelProvider();

    private TaskLabelProvider() {
    }

    public static TaskLabelProvider getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return VApp.getApp().getString(R.string.app_name);
    }

    /**
     * The virtual user the calling app runs as, from 0.
     */
    public static int getIndex() {
        return VUserHandle.c();
    }
}
