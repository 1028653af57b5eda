package app.api;

import android.content.Context;
import android.content.Intent;

/**
 * The float window permission on Meizu phones (Flyme).
 */
public final class MeizuPermissionHelper {

    private MeizuPermissionHelper() {
    }

    public static boolean hasPermission(Context context) {
        return SettingsOverlayHelper.checkAlertWindowOp(context);
    }

    /**
     * The app's page in Flyme's security center.
     */
    public static boolean openPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        return SettingsOverlayHelper.openFirst(context, intent, new String[][]{
                {"com.meizu.safe", "com.meizu.safe.security.AppSecActivity"}});
    }
}
