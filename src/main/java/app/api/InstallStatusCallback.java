/*
 * Result callback that marks one app item as installed and hands it to the view's showInstalled.
 */
package app.api;

final class InstallStatusCallback implements ResultCallback {
    private final AppListPresenterImpl presenter;
    private final AppInfo2 item;

    InstallStatusCallback(AppListPresenterImpl presenterImpl, AppInfo2 itemVar) {
        presenter = presenterImpl;
        item = itemVar;
    }

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl presenterImpl = presenter;
        AppInfo2 item = this.item;
        // Only PackageItem and InstalledAppItem get their loading flag cleared and firstOpen set;
        // any other AppInfo2 goes to the view with no flags changed.
        if (item instanceof PackageItem) {
            ((PackageItem) item).loading = false;
            ((PackageItem) item).firstOpen = true;
        } else if (item instanceof InstalledAppItem) {
            ((InstalledAppItem) item).loading = false;
            ((InstalledAppItem) item).firstOpen = true;
        }
        presenterImpl.view.showInstalled(item);
    }

}
