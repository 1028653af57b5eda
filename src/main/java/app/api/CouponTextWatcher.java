package app.api;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the code field of a coupon exchange dialog. A typed code enables the commit button
 * (clearing the text leaves it enabled, so the commit click checks for an empty code again), and
 * any edit hides the message shown before.
 */
public final class CouponTextWatcher implements TextWatcher {
    final CouponDialog couponDialog;

    public CouponTextWatcher(CouponDialog couponDialog) {
        this.couponDialog = couponDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            couponDialog.commitButton.setEnabled(true);
        }
        couponDialog.showMessage(false, "");
    }
}
