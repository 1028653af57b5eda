package app.api;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import io.virtualapp.VApp;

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
