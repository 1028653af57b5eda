/*
 * Result callback that casts its argument to a List and passes it to the app-list view's
 * showRecommend; it is built only through the static create factory.
 */
package app.api;

import java.util.List;

final class ListSuccessCallback implements ResultCallback {
    private final AppListContract.AppListView view;

    private ListSuccessCallback(AppListContract.AppListView viewVar) {
        view = viewVar;
    }

    static ResultCallback create(AppListContract.AppListView viewVar) {
        return new ListSuccessCallback(viewVar);
    }

    @Override
    public final void accept(Object arg) {
        AppListContract.AppListView viewVar = view;
        List list = (List) arg;
        viewVar.showRecommend(list);
    }
}
