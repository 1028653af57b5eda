/*
 * Result callback that casts its argument to a SparseArray and passes it to the select-app view's
 * showRecommended. It behaves the same as RecommendSparseCallback; SelectAppPresenterImpl uses
 * this one for cached recommendation lists.
 */
package app.api;

import android.util.SparseArray;

final class RecommendCallback implements ResultCallback {
    private final SelectAppContract.SelectAppView view;

    RecommendCallback(SelectAppContract.SelectAppView viewVar) {
        this.view = viewVar;
    }

    private static ResultCallback create(SelectAppContract.SelectAppView viewVar) {
        return new RecommendCallback(viewVar);
    }

    @Override
    public final void accept(Object arg) {
        SelectAppContract.SelectAppView viewVar = this.view;
        SparseArray sparseArray = (SparseArray) arg;
        viewVar.showRecommended(sparseArray);
    }
}
