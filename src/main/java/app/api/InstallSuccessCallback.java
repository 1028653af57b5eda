/*
 * Result callback that finishes an install. It clears the item's loading flag, pushes the item to
 * the view and the presenter, records a tracking event, ends the presenter's installing state and
 * saves the install in preferences.
 */
package app.api;

final class InstallSuccessCallback implements ResultCallback {
    private final AppListPresenterImpl presenter;
    private final InstallData installData;

    InstallSuccessCallback(AppListPresenterImpl presenterImpl, InstallData installData) {
        this.presenter = presenterImpl;
        this.installData = installData;
    }

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl presenterImpl = this.presenter;
        InstallData installData = this.installData;
        System.currentTimeMillis();
        PackageItem item = installData.item;
        item.loading = false;
        presenterImpl.view.updateApp(item);
        presenterImpl.updateItem(item);
        EventTracker.track("1200", item.name, null, null);
        System.currentTimeMillis();
        presenterImpl.installing = false;
        presenterImpl.view.setRefreshing(false);
        // The saved record pairs the current user id with the app's name and package and the voice
        // type selected at that moment.
        String userId = UserStore.getInstance(presenterImpl.context).getUserId();
        PreferenceStore.getInstance().saveInstallInfo(userId, item.name, item.packageName,
                VoiceTypeManager.getInstance(presenterImpl.context).currentVoiceType);
    }
}
