/*
 * Runnable that, when run, shows a short toast on the given PermissionRequestActivity, using the
 * start_app_failed string formatted with that activity's appName field.
 */
package app.api;

import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.PermissionRequestActivity;

public final class AppStartFailedTask implements Runnable {
    private final PermissionRequestActivity activity;

    public AppStartFailedTask(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, this.activity.getString(R.string.start_app_failed, this.activity.appName), Toast.LENGTH_SHORT).show();
    }
}
