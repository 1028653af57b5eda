/*
 * Click listener that dismisses the AlertDialog passed to its constructor; the clicked view is
 * ignored, so any close control can use it.
 */
package app.api;

import android.support.v7.app.AlertDialog;
import android.view.View;

public final class CustomerServiceDismissListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public CustomerServiceDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
