/*
 * Click listener that hands its dialog to the action's perform method. With a null action a click
 * does nothing and the dialog stays open, because this class never dismisses it.
 */
package app.api;

import android.app.Dialog;
import android.view.View;

public final class ConfirmDeleteListener implements View.OnClickListener {
    final DialogAction action;
    final Dialog dialog;

    public ConfirmDeleteListener(DialogAction dialogAction, Dialog dialog) {
        this.action = dialogAction;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.action != null) {
            this.action.perform(this.dialog);
        }
    }
}
