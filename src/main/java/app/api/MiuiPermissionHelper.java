/*
 * Checks and opens the float window permission on MIUI, leaning on SettingsOverlayHelper for the
 * permission check, intent resolution and the vendor screens, and on RomChecker for the version
 * property. openPermission tries the MIUI permission editor first and falls back to the standard
 * app details page.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The float window permission on Xiaomi phones (MIUI).
 */
public final class MiuiPermissionHelper {

    private MiuiPermissionHelper() {
    }

    public static boolean hasPermission(Context context) {
        return SettingsOverlayHelper.checkAlertWindowOp(context);
    }

    /**
     * The MIUI version, e.g. 8 for "V8"; -1 when it is not MIUI.
     */
    public static int getMiuiVersion() {
        // The property value has one leading character before the number, so "V10" becomes "10"
        // and then 10; a missing or empty value gives -1.
        String version = RomChecker.getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(version)) {
            try {
                return Integer.parseInt(version.substring(1));
            } catch (NumberFormatException e) {
                // A value whose rest is not a plain integer, such as "V8.5", also gives -1.
                return -1;
            }
        }
        return -1;
    }

    public static boolean canResolve(Intent intent, Context context) {
        return SettingsOverlayHelper.canResolve(intent, context);
    }

    /**
     * The permission editor of MIUI 8 and later, else the app's details page.
     */
    public static boolean openPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (SettingsOverlayHelper.openFirst(context, intent, new String[][]{
                {"com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"},
                {"com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"}})) {
            return true;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The flag lets a context that is not an activity, such as the application context, start
        // the screen.
        details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolve(details, context)) {
            context.startActivity(details);
            return true;
        }
        return false;
    }
}
