/*
 * Turns the server reply for a coupon code into UI: an error toast that closes the entry dialog,
 * an inline message on the entry dialog, or the coupon result dialog. It reaches the activity and
 * the final Callback through its owner CouponExchangeListener. The result dialog it builds matches
 * CouponDialogHelper.showCouponResult step for step.
 */
package app.api;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;

import io.virtualapp.R;

final class CouponResultCallback implements CouponCallback {
    final AlertDialog exchangeDialog;
    final CouponDialog couponDialog;
    final String code;
    final CouponExchangeListener owner;

    CouponResultCallback(CouponExchangeListener owner, AlertDialog exchangeDialog, CouponDialog couponDialog, String code) {
        this.owner = owner;
        this.exchangeDialog = exchangeDialog;
        this.couponDialog = couponDialog;
        this.code = code;
    }

    @Override
    public final void onSuccess(CouponInfo info) {
        CouponInfo.ResultBean result = info.getResult();
        // A reply without a result counts as a failure: the entry dialog closes and a generic
        // retry toast appears.
        if (result == null) {
            this.exchangeDialog.dismiss();
            Toast.makeText(this.owner.helper.activity, "出错了，请稍后重试...", Toast.LENGTH_SHORT).show();
        } else if (result.getStatus() == -1) {
            this.couponDialog.showMessage(true, "无法识别的验证码");
        } else if (result.getStatus() == 1) {
            this.couponDialog.showMessage(true, "此优惠劵已失效");
        } else {
            // Any other status is valid only if expireTime is not yet past. It is compared
            // directly with System.currentTimeMillis, so it must be epoch milliseconds. For
            // example, an expiry one hour ahead opens the result dialog, while one a second ago
            // shows the expired message.
            if (result.getExpireTime() >= System.currentTimeMillis()) {
                this.exchangeDialog.dismiss();
                CouponDialogHelper helper = this.owner.helper;
                String code = this.code;
                CouponDialogHelper.Callback callback = this.owner.callback;
                // A new CouponDialog backs the result dialog; the entry dialog's CouponDialog is
                // not reused.
                CouponDialog resultDialog = new CouponDialog();
                Activity context = helper.activity;
                ResultConfirmListener confirmListener = new ResultConfirmListener(helper, callback, code, result);
                resultDialog.activity = context;
                AlertDialog dialog = new AlertDialog.Builder(context, R.style.pay_NoBackGroundDialog).create();
                View view = View.inflate(context, R.layout.dialog_coupon_result, null);
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(true);
                TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
                TextView validityView = (TextView) view.findViewById(R.id.tv_validity_period);
                ImageView useButton = (ImageView) view.findViewById(R.id.iv_use_right_now);
                discountView.setText(result.getName());
                validityView.setText(DateUtils.formatDate(result.getExpireTime()) + " 日前有效");
                useButton.setOnClickListener(new UseCouponClickListener(resultDialog, confirmListener, dialog));
                dialog.show();
            } else {
                this.couponDialog.showMessage(true, "此优惠劵已过期");
            }

        }
    }

    @Override
    public final void onError(String message) {
        // Request failures close the entry dialog and show the supplied message unchanged as a
        // toast.
        this.exchangeDialog.dismiss();
        Toast.makeText(this.owner.helper.activity, message, Toast.LENGTH_SHORT).show();
    }
}
