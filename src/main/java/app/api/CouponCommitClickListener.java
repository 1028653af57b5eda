package app.api;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * The commit button of a coupon exchange dialog. The code is trimmed first, so whitespace counts
 * as empty; an empty code shows "兑换码不能为空" in the dialog, any other is handed to the
 * exchange listener with the dialog.
 */
public final class CouponCommitClickListener implements View.OnClickListener {
    final CouponDialog couponDialog;
    final EditText codeInput;
    final CouponDialog.ExchangeListener listener;
    final AlertDialog dialog;

    public CouponCommitClickListener(CouponDialog couponDialog, EditText codeInput,
                                     CouponDialog.ExchangeListener listener, AlertDialog dialog) {
        this.couponDialog = couponDialog;
        this.codeInput = codeInput;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            couponDialog.showMessage(true, "兑换码不能为空");
        } else {
            if (listener != null) {
                String content = codeInput.getText().toString().trim();
                listener.onExchange(couponDialog, dialog, content);
                // A message the listener shows later, when the server answers, stays visible.
                couponDialog.showMessage(false, "");
            }
        }
    }
}
