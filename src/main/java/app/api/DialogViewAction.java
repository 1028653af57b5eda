package app.api;

import android.app.Dialog;
import android.view.View;

/**
 * Callback receiving both the view acted on and its Dialog.
 */
public interface DialogViewAction {
    void perform(View view, Dialog dialog);
}
