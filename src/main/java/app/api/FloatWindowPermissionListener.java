package app.api;

import android.app.Activity;
import android.content.Intent;

/**
 * The float-window screen's permission notice button; the same as NotificationPermissionListener.
 */
public final class FloatWindowPermissionListener extends NotificationPermissionListener {
    public FloatWindowPermissionListener(Activity activity, Intent intent) {
        super(activity, intent);
    }
}
