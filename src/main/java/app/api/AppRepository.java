package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elrozo.virtual.remote.InstallResult;
import com.elrozo.virtual.remote.InstalledAppInfo;

import io.virtualapp.R;
import io.virtualapp.home.models.AppInfoLite;

import java.util.List;

/**
 * Data layer of the home grid over the virtualization engine: the cloned apps, and adding,
 * starting and removing one.
 */
public final class AppRepository {
    private final Context context;

    public AppRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The cloned apps, in the order they were added.
     */
    public final List<InstalledAppInfo> getVirtualApps() {
        return VirtualAppManager.get().getInstalledApps();
    }

    public final InstallResult installApp(AppInfoLite app) {
        return VirtualAppManager.get().installPackage(app.packageName, app.path);
    }

    /**
     * Starts the clone; throws IllegalStateException with the "%s启动失败" text when it cannot be
     * started.
     */
    public final void launchApp(String packageName, int userId) {
        if (!ProcessRegistry.get().launchApp(userId, packageName)) {
            throw new IllegalStateException(context.getString(R.string.start_app_failed, getLabel(packageName)));
        }
    }

    /**
     * Ends the clone if it runs and removes it from the virtual space.
     */
    public final boolean uninstallApp(String packageName) {
        ProcessRegistry.get().killApplicationProcess(packageName, 0);
        return VirtualAppManager.get().uninstallPackage(packageName);
    }

    private String getLabel(String packageName) {
        InstalledAppInfo info = VirtualAppManager.get().getInstalledAppInfo(packageName, 0);
        ApplicationInfo applicationInfo = info == null ? null : info.a(0);
        if (applicationInfo == null) {
            return packageName;
        }
        return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }
}
