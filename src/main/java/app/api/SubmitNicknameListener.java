/*
 * Click listener that reads the EditText, trims leading and trailing whitespace and passes the
 * result with its dialog to the callback's onSubmit, so "  Ann " arrives as "Ann"; validation and
 * dismissal are left to the callback.
 */
package app.api;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class SubmitNicknameListener implements View.OnClickListener {
    final EditText text;
    final DialogInputCallback callback;
    final Dialog dialog;

    public SubmitNicknameListener(EditText editText, DialogInputCallback dialogInputCallback, Dialog dialog) {
        this.text = editText;
        this.callback = dialogInputCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String trim = this.text.getText().toString().trim();
        this.callback.onSubmit(trim, this.dialog);
    }
}
