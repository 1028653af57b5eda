/*
 * Confirms a shown coupon result: it closes the result dialog and, when a callback was supplied,
 * reports the redeemed code and its coupon to it.
 */
package app.api;

import android.support.v7.app.AlertDialog;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;

final class ResultConfirmListener implements CouponDialog.ResultListener {
    final String code;
    final CouponInfo.ResultBean result;
    final CouponDialogHelper.Callback callback;
    final CouponDialogHelper helper;

    ResultConfirmListener(CouponDialogHelper helper, CouponDialogHelper.Callback callback, String code, CouponInfo.ResultBean result) {
        this.helper = helper;
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public final void onConfirm(AlertDialog dialog) {
        dialog.dismiss();
        // A null callback is allowed; the dialog still closes but nothing is reported.
        if (this.callback != null) {
            this.callback.onResult(this.code, this.result);
        }

    }
}
