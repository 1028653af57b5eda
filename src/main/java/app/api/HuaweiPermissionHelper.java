package app.api;

import android.content.Context;
import android.content.Intent;

/**
 * The float window permission on Huawei phones (EMUI).
 */
public final class HuaweiPermissionHelper {

    private HuaweiPermissionHelper() {
    }

    public static boolean hasPermission(Context context) {
        return SettingsOverlayHelper.checkAlertWindowOp(context);
    }

    /**
     * The float window list of the phone manager (EMUI 3.1 and later), else its notification
     * manager of older versions.
     */
    public static boolean openPermission(Context context) {
        return SettingsOverlayHelper.openFirst(context, new Intent(), new String[][]{
                {"com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"},
                {"com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"}});
    }
}
