/*
 * Failure callback that ignores the failure argument and asks AppListPresenterImpl to hide the
 * stored progress dialog.
 */
package app.api;

import android.app.ProgressDialog;

final class HideProgressCallback implements FailureCallback {
    private final ProgressDialog dialog;

    HideProgressCallback(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl.hideProgress(dialog);
    }
}
