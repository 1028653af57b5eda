/*
 * Click listener that closes the AlertDialog it was built with by calling
 * CustomerServicePresenter.dismissDialog.
 */
package app.api;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final AlertDialog dialog;

    DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CustomerServicePresenter.dismissDialog(dialog);
    }
}
