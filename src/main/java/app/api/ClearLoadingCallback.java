/*
 * Result callback that ends the presenter's installing state by clearing the installing flag and
 * stopping the view's refreshing indicator; its argument is ignored.
 */
package app.api;

final class ClearLoadingCallback implements ResultCallback {
    private final AppListPresenterImpl presenter;

    ClearLoadingCallback(AppListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl presenterImpl = this.presenter;
        presenterImpl.installing = false;
        presenterImpl.view.setRefreshing(false);
    }
}
