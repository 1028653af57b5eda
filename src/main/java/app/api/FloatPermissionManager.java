/*
 * Checks whether the app may draw over other apps and, when it may not, asks the user through a
 * dialog before opening a screen where the permission can be granted. checkOverlayPermission picks
 * a check by ROM and API level through RomChecker and the helper classes, and a failed check leads
 * to requestPermission. Below API 23, requestPermission shows a ROM-specific dialog and then runs
 * the default request. Every dialog goes through showDialog, which keeps one dialog at a time and
 * pairs its buttons with a PermissionHandler that tries to open the screen. Registered listeners
 * hear onDenied when the user declines or no screen could be opened.
 */
package app.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FloatPermissionManager {

    private static final String TAG = "FloatPermissionManager";

    /**
     * Only the latest dialog is kept; showDialog dismisses a still-visible one before replacing
     * it.
     */
    private Dialog dialog;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FloatPermissionManager instance;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plain list with no locking, iterated from the dialog button handlers.
     */
    private List<Listener> listeners = new ArrayList<>();

    private void showDialog(final Context context, final String title, final String content, final PermissionHandler handler) {
        try {
            // An exception while dismissing the old dialog is printed and ignored, so the new
            // dialog still shows.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The later setCancelable(false) overrides the earlier setCancelable(true), so back
        // presses and outside touches can't close the dialog; only a button can.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting runs the handler's open attempt. A false result sends onDenied
                        // to every non-null listener and shows a long toast pointing to the manual
                        // settings.
                        boolean succ = handler.handle(true);
                        if (!succ) {
                            for (Listener listener : listeners) {
                                if (listener != null)
                                    listener.onDenied();
                            }
                            Toast.makeText(context, "申请失败，请前往手机的安全中心或管家内权限管理页面手动开启", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining notifies the listeners before calling handle(false), whose
                        // result is ignored.
                        for (Listener listener : listeners) {
                            if (listener != null)
                                listener.onDenied();
                        }
                        handler.handle(false);
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void showRequestDialog(Context context, PermissionHandler handler) {
        showDialog(context, "请授予我们悬浮窗权限", "(如点击开启后未出现管理界面，请前往手机的安全中心手动开启，亦可查看帮助)", handler);
    }

    /**
     * Registers the listener only when the permission is missing, before the request starts, so
     * the listener hears a denial from that request.
     */
    private boolean checkPermission(Context context, Listener listener) {
        if (checkPermissionInternal(context)) {
            return true;
        } else {
            addListener(listener);
            requestPermission(context);
        }
        return false;
    }

    public void addListener(Listener listener) {
        // contains compares with equals, so a listener added twice is kept only once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if (listener != null && listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Reads the action name by reflection and opens it for this package in a new task. Any
     * failure, such as the field not existing on the platform, is logged and returns false.
     */
    public static boolean openOverlaySettings(Context context) {
        boolean r = false;
        try {
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            String value = field.get(null).toString();
            Intent intent = new Intent(value);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            r = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return r;
    }

    private static boolean checkPermissionInternal(Context context) {
        // Below API 23, the first matching ROM check decides the result, in this order. On API 23
        // and later, or when no check matches, the result comes from checkOverlayPermission2.
        if (Build.VERSION.SDK_INT < 23) {
            if (RomChecker.isMiui()) {
                return MiuiPermissionHelper.hasPermission(context);
            } else if (RomChecker.isMeizu()) {
                return MeizuPermissionHelper.hasPermission(context);
            } else if (RomChecker.isHuawei()) {
                return HuaweiPermissionHelper.hasPermission(context);
            } else if (RomChecker.isOverlaySettingsDevice()) {
                return SettingsOverlayHelper.hasPermission(context);
            } else if (RomChecker.isVendor()) {
                return VendorPermissionHelper.hasPermission(context);
            }
        }
        return checkOverlayPermission2(context);
    }

    private static boolean checkMiuiOverlay(Context context) {
        return HuaweiPermissionHelper.hasPermission(context);
    }

    private static boolean checkOppoOverlay(Context context) {
        return MiuiPermissionHelper.hasPermission(context);
    }

    private static boolean checkLegacyOverlay(Context context) {
        return MeizuPermissionHelper.hasPermission(context);
    }

    private static boolean checkMeizuOverlay(Context context) {
        return SettingsOverlayHelper.hasPermission(context);
    }

    private static boolean checkVendorOverlay(Context context) {
        return VendorPermissionHelper.hasPermission(context);
    }

    private static boolean checkOverlayPermission2(Context context) {
        // The isMeizu branch wins at every API level, ahead of the platform check.
        if (RomChecker.isMeizu()) {
            return MeizuPermissionHelper.hasPermission(context);
        }
        // Defaults to granted: below API 23, or if the reflective call to Settings.canDrawOverlays
        // fails, the method returns true.
        Boolean r = Boolean.TRUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method m = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                r = (Boolean) m.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return r;
    }

    /**
     * Same as checkPermission, but adds no listener. It returns true at once when the permission
     * is granted; otherwise it starts a request and returns false without waiting for the user.
     */
    public boolean checkOverlayPermission(Context context) {
        if (checkPermissionInternal(context)) {
            return true;
        } else {
            requestPermission(context);
        }
        return false;
    }

    private void requestPermission(Context context) {
        // Below API 23, a ROM-specific dialog opens first. requestOverlayDefault then runs in
        // every case, and any dialog it shows replaces the first one through showDialog. From API
        // 23 up, only the default request acts.
        if (Build.VERSION.SDK_INT < 23) {
            if (RomChecker.isMiui()) {
                openOppoPermission(context);
            } else if (RomChecker.isMeizu()) {
                openMiuiPermission(context);
            } else if (RomChecker.isHuawei()) {
                openLegacyPermission(context);
            } else if (RomChecker.isOverlaySettingsDevice()) {
                openSettingsWithFallback(context);
            } else if (RomChecker.isVendor()) {
                openVendorPermission(context);
            }
        }
        requestOverlayDefault(context);
    }

    private void openSettingsWithFallback(final Context context) {
        showRequestDialog(context, new PermissionHandler() {
            @Override
            public boolean handle(boolean result) {
                // Declining returns true. Accepting tries the settings overlay activity, then the
                // second component, and returns false when neither resolves.
                if (result) {
                    Intent intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (SettingsOverlayHelper.canResolve(intent, context)) {
                        context.startActivity(intent);
                    } else {
                        intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
                        if (SettingsOverlayHelper.canResolve(intent, context)) {
                            context.startActivity(intent);
                        } else {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    private void openLegacyPermission(final Context context) {
        showRequestDialog(context, new PermissionHandler() {
            @Override
            public boolean handle(boolean result) {
                // A decline short-circuits to true; otherwise the helper's open result decides.
                // The handlers below follow the same pattern.
                return !result || HuaweiPermissionHelper.openPermission(context);
            }
        });
    }

    private void openMiuiPermission(final Context context) {
        showRequestDialog(context, new PermissionHandler() {
            @Override
            public boolean handle(boolean result) {
                return !result || MeizuPermissionHelper.openPermission(context);
            }
        });
    }

    private void openVivoPermission(final Context context) {
        showRequestDialog(context, new PermissionHandler() {
            @Override
            public boolean handle(boolean result) {
                return !result || VivoPermissionOpener.openPermissionDetail(context);
            }
        });
    }

    private void openOppoPermission(final Context context) {
        showRequestDialog(context, new PermissionHandler() {
            @Override
            public boolean handle(boolean result) {
                if (result) {
                    // The branch picks a screen by getMiuiVersion(): 5 opens the app details page,
                    // 6 and 7 open the permissions editor with the package as an extra, and 8 uses
                    // the helper's own opener.
                    final int miuiVersion = MiuiPermissionHelper.getMiuiVersion();
                    if (miuiVersion == 5) {
                        String pkg = context.getPackageName();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", pkg, null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (MiuiPermissionHelper.canResolve(intent, context)) {
                            context.startActivity(intent);
                        } else {
                            return false;
                        }
                    } else if (miuiVersion == 6) {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (MiuiPermissionHelper.canResolve(intent, context)) {
                            context.startActivity(intent);
                        } else {
                            return false;
                        }
                    } else if (miuiVersion == 7) {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (MiuiPermissionHelper.canResolve(intent, context)) {
                            context.startActivity(intent);
                        } else {
                            return false;
                        }
                    } else if (miuiVersion == 8) {
                        return MiuiPermissionHelper.openPermission(context);
                    } else if (Build.VERSION.SDK_INT < 23) {
                        return MiuiPermissionHelper.openPermission(context);
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private void openVendorPermission(final Context context) {
        showRequestDialog(context, new PermissionHandler() {
            @Override
            public boolean handle(boolean result) {
                return !result || VendorPermissionHelper.openPermission(context);
            }
        });
    }

    private void requestOverlayDefault(final Context context) {
        new StringBuilder("is vivo:").append(RomChecker.isVivo()).append("-- sdk:").append(Build.VERSION.SDK_INT);
        // An isMeizu() device always gets the helper dialog, and isVivo() on API 24 (N) or later
        // gets VivoPermissionOpener. Everything else gets the overlay settings dialog, but only
        // from API 23 (M); below that, nothing is shown.
        if (RomChecker.isMeizu()) {
            openMiuiPermission(context);
        } else if (RomChecker.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openVivoPermission(context);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                showRequestDialog(context, new PermissionHandler() {
                    @Override
                    public boolean handle(boolean result) {
                        return !result || openOverlaySettings(context);
                    }
                });
            }
        }
    }

    /**
     * Receives onDenied from the dialog buttons when the user declines or opening a screen fails.
     */
    public interface Listener {
        void onGranted();

        void onDenied();
    }

    /**
     * handle(true) runs on accept and returns whether a screen was opened; handle(false) runs on
     * decline, and its result is ignored.
     */
    interface PermissionHandler {
        boolean handle(boolean result);
    }
}
