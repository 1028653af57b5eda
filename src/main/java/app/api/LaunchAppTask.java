/*
 * Background job that shows an item as installing and then launches it through the repository,
 * choosing the package name and user id by the item's type.
 */
package app.api;

final class LaunchAppTask implements Runnable {
    private final AppListPresenterImpl presenter;
    private final AppInfo2 item;

    LaunchAppTask(AppListPresenterImpl presenter, AppInfo2 item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void run() {
        AppListPresenterImpl presenter = this.presenter;
        AppInfo2 item = this.item;
        AppListContract.AppListView view = presenter.view;
        view.showInstalling(item);
        int userId;
        // A PackageItem always launches as user 0 and triggers an ActionBarHelper refresh. Any
        // other item is cast to InstalledAppItem and launches with its own package and user id, so
        // a different AppInfo2 subtype throws ClassCastException.
        if (item instanceof PackageItem) {
            userId = 0;
            AppRepository appRepository = presenter.appRepository;
            appRepository.launchApp(((PackageItem) item).packageName, userId);
            ActionBarHelper.getInstance(presenter.context).refresh();
        } else {
            InstalledAppItem appItem = (InstalledAppItem) item;
            AppRepository appRepository2 = presenter.appRepository;
            appRepository2.launchApp(appItem.appInfo.packageName, appItem.userId);
        }
    }
}
