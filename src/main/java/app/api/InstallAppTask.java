/*
 * Background job that installs one app through the presenter's repository and then refreshes the
 * ActionBarHelper instance for the presenter's context.
 */
package app.api;

import com.elrozo.virtual.remote.InstallResult;

import io.virtualapp.home.models.AppInfoLite;

final class InstallAppTask implements Runnable {
    private final AppListPresenterImpl presenter;
    private final AppInfoLite app;

    InstallAppTask(AppListPresenterImpl presenterImpl, AppInfoLite appInfoLite) {
        this.presenter = presenterImpl;
        this.app = appInfoLite;
    }

    @Override
    public final void run() {
        InstallResult installResult;
        AppListPresenterImpl presenterImpl = this.presenter;
        AppInfoLite appInfoLite = this.app;
        System.currentTimeMillis();
        AppRepository appRepository = presenterImpl.appRepository;
        installResult = appRepository.installApp(appInfoLite);
        System.currentTimeMillis();
        // The refresh runs before the result check, so it happens whether or not the install
        // succeeded; when the result's a field is false, run then throws IllegalStateException.
        ActionBarHelper.getInstance(presenterImpl.context).refresh();
        if (!installResult.a) {
            throw new IllegalStateException();
        }
    }
}
