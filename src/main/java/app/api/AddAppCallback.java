/*
 * Result callback that ignores its argument and hands the stored install data and app to
 * AppListPresenterImpl.addApp.
 */
package app.api;

import io.virtualapp.home.models.AppInfoLite;

final class AddAppCallback implements ResultCallback {
    private final InstallData installData;
    private final AppInfoLite app;

    AddAppCallback(InstallData installData, AppInfoLite appInfoLite) {
        this.installData = installData;
        this.app = appInfoLite;
    }

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl.addApp(installData, app);
    }
}
