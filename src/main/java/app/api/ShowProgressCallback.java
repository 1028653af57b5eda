/*
 * Result callback that ignores its argument and asks AppListPresenterImpl to show the stored
 * progress dialog.
 */
package app.api;

import android.app.ProgressDialog;

final class ShowProgressCallback implements ResultCallback {
    private final ProgressDialog dialog;

    ShowProgressCallback(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object arg) {
        AppListPresenterImpl.showProgress(dialog);
    }
}
