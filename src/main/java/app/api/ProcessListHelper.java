/*
 * Builds the process list from two sources in order. First come the registry's started clones,
 * each with its own user id. Then come device processes whose pkgList holds a cloned package;
 * these are listed under user 0, and a process name already listed is skipped. Each entry's label
 * is its process name, and its position is its index in the list.
 */
package app.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.remote.InstalledAppInfo;

import java.util.List;

/**
 * Lists the running cloned apps: those started through ProcessRegistry, then any other process of
 * a cloned package that the ActivityManager reports. One ItemData per process; its label is the
 * process name, which ProcessRegistry.killApplicationProcess takes.
 */
public final class ProcessListHelper {

    private ProcessListHelper() {
    }

    /**
     * Replaces the contents of processList. Runs off the main thread as well.
     */
    public static void fillProcessList(Activity activity, ActivityManager activityManager, List<ItemData> processList) {
        PackageManager pm = activity.getPackageManager();
        // Cleared first, so repeated calls do not pile up entries.
        processList.clear();
        for (ProcessRegistry.RunningApp app : ProcessRegistry.get().getRunningApps()) {
            addProcess(pm, processList, app.packageName, app.processName, app.userId);
        }
        // Without an ActivityManager, or with no list from it, only the registry entries remain.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                // The contains check also stops a process that hosts several cloned packages from
                // being listed twice; the first cloned package in its pkgList names it.
                if (VirtualAppManager.get().isInstalled(packageName) && !contains(processList, process.processName)) {
                    addProcess(pm, processList, packageName, process.processName, 0);
                }
            }
        }
    }

    private static void addProcess(PackageManager pm, List<ItemData> processList, String packageName, String processName, int userId) {
        // Install info is looked up for user 0 whatever the userId; a package without it is left
        // out of the list entirely.
        InstalledAppInfo info = VirtualAppManager.get().getInstalledAppInfo(packageName, 0);
        if (info == null) {
            return;
        }
        ItemData data = new ItemData();
        data.position = processList.size();
        data.packageName = packageName;
        data.label = processName;
        data.userId = userId;
        // The package name stays as the app name when there is no ApplicationInfo for the user;
        // icon and path then stay unset.
        data.appName = packageName;
        ApplicationInfo applicationInfo = info.a(userId);
        if (applicationInfo != null) {
            data.appName = applicationInfo.loadLabel(pm).toString();
            data.icon = applicationInfo.loadIcon(pm);
            data.path = applicationInfo.sourceDir;
        }
        processList.add(data);
    }

    private static boolean contains(List<ItemData> processList, String processName) {
        for (ItemData data : processList) {
            // Matches on the label's text, which addProcess always sets to the process name.
            if (data.label.toString().equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
