/*
 * Result callback that casts its argument to a List and passes it to the select-app view's
 * showAppList; an argument that is not a List throws ClassCastException.
 */
package app.api;

import java.util.List;

final class AppListCallback implements ResultCallback {
    private final SelectAppContract.SelectAppView view;

    AppListCallback(SelectAppContract.SelectAppView viewVar) {
        this.view = viewVar;
    }

    private static ResultCallback create(SelectAppContract.SelectAppView viewVar) {
        return new AppListCallback(viewVar);
    }

    @Override
    public final void accept(Object arg) {
        SelectAppContract.SelectAppView viewVar = this.view;
        List list = (List) arg;
        viewVar.showAppList(list);
    }
}
