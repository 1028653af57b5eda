/*
 * Reads the package name from the APK file on its own thread and installs it through
 * VirtualAppManager. It then posts the InstallResult to the main looper, so the callback runs on
 * the main thread in every case.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.elrozo.virtual.remote.InstallResult;

/**
 * Adds an APK file to the virtual space off the main thread and tells the result on it.
 */
final class AppInstaller {
    private AppInstaller() {
    }

    static void install(final Context context, final String apkPath, final InstallCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                // A file that cannot be read as an APK still yields a failed result, so the
                // callback is never skipped.
                final InstallResult result = info == null
                        ? new InstallResult(null, false, false, "not an APK: " + apkPath)
                        : VirtualAppManager.get().installPackage(info.packageName, apkPath);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInstallResult(result);
                    }
                });
            }
        }, "AppInstaller").start();
    }

    /**
     * Called once per install, on the main thread.
     */
    interface InstallCallback {
        void onInstallResult(InstallResult result);
    }
}
