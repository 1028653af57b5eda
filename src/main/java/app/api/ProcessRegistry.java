package app.api;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.elrozo.virtual.remote.InstalledAppInfo;

import io.virtualapp.VApp;
import io.virtualapp.home.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts cloned apps and keeps the list of those started from here and not killed since. A clone
 * is started through the device's launch intent for its package, in a new task; its process is
 * named after the package.
 */
public final class ProcessRegistry {
    private static final ProcessRegistry INSTANCE = new ProcessRegistry();

    private final List<RunningApp> runningApps = new CopyOnWriteArrayList<>();

    private ProcessRegistry() {
    }

    public static ProcessRegistry get() {
        return INSTANCE;
    }

    /**
     * Starts the cloned package in the virtual user. Returns false when the package is not cloned
     * or the device cannot start it.
     */
    public boolean launchApp(int userId, String packageName) {
        VirtualAppManager manager = VirtualAppManager.get();
        if (!manager.isInstalled(packageName)) {
            return false;
        }
        Context context = VApp.getApp();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String[] missing = missingPermissions(context, packageName);
        if (missing.length > 0) {
            // The app starts once they are granted (PermissionRequestActivity).
            PermissionRequestActivity.request(context, label(context, packageName), packageName, userId, missing);
            return true;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
        manager.setLaunched(packageName, userId);
        if (find(packageName, userId) == null) {
            runningApps.add(new RunningApp(packageName, userId));
        }
        return true;
    }

    /**
     * Ends the clone's process of that name in the virtual user: it leaves the running list, and
     * the device is asked to kill the package's background processes (which needs
     * KILL_BACKGROUND_PROCESSES; without it only the list changes).
     */
    public void killApplicationProcess(String processName, int userId) {
        RunningApp app = find(processName, userId);
        if (app != null) {
            runningApps.remove(app);
        }
        String packageName = processName.split(":")[0];
        ActivityManager activityManager = (ActivityManager) VApp.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            activityManager.killBackgroundProcesses(packageName);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dangerous permissions the app asks for that this app has not been granted: the clone
     * runs with this app's permissions, so they are asked for before it starts.
     */
    private static String[] missingPermissions(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<String> missing = new ArrayList<>();
        try {
            String[] requested = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                if (isDangerous(pm, permission)
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A clone added from its APK alone: nothing known to ask for.
        }
        return missing.toArray(new String[0]);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String label(Context context, String packageName) {
        InstalledAppInfo info = VirtualAppManager.get().getInstalledAppInfo(packageName, 0);
        ApplicationInfo applicationInfo = info == null ? null : info.a(0);
        return applicationInfo == null ? packageName : applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The clones started and not killed since, oldest first.
     */
    List<RunningApp> getRunningApps() {
        return new ArrayList<>(runningApps);
    }

    private RunningApp find(String processName, int userId) {
        for (RunningApp app : runningApps) {
            if (app.processName.equals(processName) && app.userId == userId) {
                return app;
            }
        }
        return null;
    }

    /**
     * One running clone: its main process, named after its package.
     */
    static final class RunningApp {
        final String packageName;
        final String processName;
        final int userId;

        RunningApp(String packageName, int userId) {
            this.packageName = packageName;
            this.processName = packageName;
            this.userId = userId;
        }
    }
}
