package app.api;

import android.app.Dialog;

/**
 * Single-method callback that performs an action on the given Dialog.
 */
public interface DialogAction {
    void perform(Dialog dialog);
}
