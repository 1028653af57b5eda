/*
 * Click listener that dismisses its dialog without running any action; it ignores the clicked
 * view, so it can sit on any button.
 */
package app.api;

import android.app.Dialog;
import android.view.View;

public final class CancelDeleteListener implements View.OnClickListener {
    final Dialog dialog;

    public CancelDeleteListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
