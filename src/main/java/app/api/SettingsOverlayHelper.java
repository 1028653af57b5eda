package app.api;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The float window permission on 360 phones, and the checks the vendor helpers share.
 */
public final class SettingsOverlayHelper {
    private static final String TAG = SettingsOverlayHelper.class.getSimpleName();
    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden in the SDK.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private SettingsOverlayHelper() {
    }

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return checkAlertWindowOp(context);
    }

    /**
     * Whether an activity answers the intent, so starting it cannot fail.
     */
    public static boolean canResolve(Intent intent, Context context) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * The system's record of the permission (app ops, from Android 4.4 on); the vendor systems
     * keep their own switch there. Granted when it cannot be read.
     */
    static boolean checkAlertWindowOp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
            return true;
        }
    }

    /**
     * Starts the first of the pages (package, activity pairs) that resolves; false when none does.
     */
    static boolean openFirst(Context context, Intent intent, String[][] pages) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String[] page : pages) {
            intent.setClassName(page[0], page[1]);
            if (canResolve(intent, context)) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
