package app.api;

import android.app.Dialog;

/**
 * Callbacks for an input dialog: submit with the entered text, or cancel.
 */
public interface DialogInputCallback {
    void onCancel(Dialog dialog);

    void onSubmit(String str, Dialog dialog);
}
