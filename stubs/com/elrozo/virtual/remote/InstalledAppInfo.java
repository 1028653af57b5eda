// Stand-in for the virtualization engine's record of a cloned app (com.elrozo.virtual.remote.InstalledAppInfo;
// the engine is not rebuilt). Both spellings of a member (c / packageName, c() / getInstalledUsers()) agree.
package com.elrozo.virtual.remote;

import android.content.pm.ApplicationInfo;

public class InstalledAppInfo {
    /** Package name of the cloned app (same as packageName). */
    public final String c;
    public final String packageName;
    private final ApplicationInfo applicationInfo;
    private final int[] installedUsers;
    private final int[] launchedUsers;

    /**
     * @param applicationInfo the app's info from the host PackageManager
     * @param installedUsers  the virtual users it is installed for
     * @param launchedUsers   those of them it has already been launched in
     */
    public InstalledAppInfo(String packageName, ApplicationInfo applicationInfo, int[] installedUsers,
                            int[] launchedUsers) {
        this.c = packageName;
        this.packageName = packageName;
        this.applicationInfo = applicationInfo;
        this.installedUsers = installedUsers.clone();
        this.launchedUsers = launchedUsers.clone();
    }

    /** Whether the app has been launched before in that virtual user. */
    public boolean b(int userId) {
        return contains(launchedUsers, userId);
    }

    /** The virtual users the app is installed for (same as getInstalledUsers()). */
    public int[] c() {
        return installedUsers.clone();
    }

    public int[] getInstalledUsers() {
        return installedUsers.clone();
    }

    /** The app's ApplicationInfo in that virtual user, or null when it is not installed there. */
    public ApplicationInfo a(int userId) {
        return contains(installedUsers, userId) ? applicationInfo : null;
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
