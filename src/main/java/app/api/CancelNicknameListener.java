/*
 * Click listener that hands its dialog to the callback's onCancel instead of dismissing it, so the
 * callback decides whether the dialog closes; the callback must be non-null.
 */
package app.api;

import android.app.Dialog;
import android.view.View;

public final class CancelNicknameListener implements View.OnClickListener {
    final DialogInputCallback callback;
    final Dialog dialog;

    public CancelNicknameListener(DialogInputCallback dialogInputCallback, Dialog dialog) {
        this.callback = dialogInputCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.callback.onCancel(this.dialog);
    }
}
