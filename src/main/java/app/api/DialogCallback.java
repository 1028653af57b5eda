package app.api;

import android.app.Dialog;

/**
 * Single-method callback that is handed a Dialog to act on.
 */
public interface DialogCallback {
    void onDialog(Dialog dialog);
}
