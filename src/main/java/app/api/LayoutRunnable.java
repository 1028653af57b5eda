/*
 * Runnable that fills the home activity's process list through ProcessListHelper, using that
 * activity's activityManager, so the refresh can be posted to run later.
 */
package app.api;

import io.virtualapp.home.HomeActivity;

public final class LayoutRunnable implements Runnable {
    private final HomeActivity activity;

    public LayoutRunnable(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity activity = this.activity;
        ProcessListHelper.fillProcessList(activity, activity.activityManager, activity.processList);
    }
}
