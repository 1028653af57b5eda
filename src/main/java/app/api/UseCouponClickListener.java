package app.api;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * "Use now" on a coupon result dialog: hands the dialog to the result listener, which closes it
 * and applies the coupon.
 */
public final class UseCouponClickListener implements View.OnClickListener {
    final CouponDialog couponDialog;
    final CouponDialog.ResultListener listener;
    final AlertDialog dialog;

    public UseCouponClickListener(CouponDialog couponDialog, CouponDialog.ResultListener listener, AlertDialog dialog) {
        this.couponDialog = couponDialog;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onConfirm(dialog);
        }
    }
}
