/*
 * Result callback that casts its argument to a SparseArray and hands it to the select-app view's
 * showRecommended; SelectAppPresenterImpl uses it after a recommendation list has been fetched
 * from the server and cached.
 */
package app.api;

import android.util.SparseArray;

final class RecommendSparseCallback implements ResultCallback {
    private final SelectAppContract.SelectAppView view;

    RecommendSparseCallback(SelectAppContract.SelectAppView viewVar) {
        this.view = viewVar;
    }

    private static ResultCallback create(SelectAppContract.SelectAppView viewVar) {
        return new RecommendSparseCallback(viewVar);
    }

    @Override
    public final void accept(Object arg) {
        SelectAppContract.SelectAppView viewVar = this.view;
        SparseArray sparseArray = (SparseArray) arg;
        viewVar.showRecommended(sparseArray);
    }
}
