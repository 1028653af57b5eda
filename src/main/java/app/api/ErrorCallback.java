/*
 * Failure callback that casts its argument to Throwable and passes it to the app-list view's
 * showError; the constructor is private, so instances come only from the static factory.
 */
package app.api;

final class ErrorCallback implements FailureCallback {
    private final AppListContract.AppListView view;

    private ErrorCallback(AppListContract.AppListView viewVar) {
        view = viewVar;
    }

    static FailureCallback create(AppListContract.AppListView viewVar) {
        return new ErrorCallback(viewVar);
    }

    @Override
    public final void accept(Object arg) {
        AppListContract.AppListView viewVar = view;
        Throwable e = (Throwable) arg;
        viewVar.showError(e);
    }
}
