/*
 * Click listener that dismisses the AlertDialog it was built with, whichever view is clicked.
 */
package app.api;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class AlertDialogDismissListener implements View.OnClickListener {
  private final AlertDialog dialog;

  AlertDialogDismissListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
