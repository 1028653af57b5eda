/*
 * Builds two coupon dialogs on the held activity: an entry dialog where the user types a code, and
 * a result dialog that shows a redeemed coupon's name and expiry. Both are AlertDialogs with the
 * pay_NoBackGroundDialog style and cancel on an outside touch. The entry dialog's commit button
 * passes the typed code to a CouponExchangeListener, whose server reply may open the result
 * dialog. The result dialog's use button goes through UseCouponClickListener to a
 * ResultConfirmListener, which reports the code and coupon to Callback.
 */
package app.api;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;

import io.virtualapp.R;

public final class CouponDialogHelper {
    /**
     * Every dialog is inflated into this activity, and the exchange listeners read it too, so it
     * must be set before either dialog is shown.
     */
    public Activity activity;

    /**
     * Receives the redeemed code and its coupon after the user confirms the result dialog.
     */
    public interface Callback {
        void onResult(String code, CouponInfo.ResultBean result);
    }

    public CouponDialogHelper(Activity activity) {
        this.activity = activity;
    }

    private void showExchangeDialog(Callback callback) {
        CouponDialog couponDialog = new CouponDialog();
        Activity context = activity;
        // Keeps this helper and the callback so the reply handler can reach activity and hand the
        // result back.
        CouponExchangeListener exchangeListener = new CouponExchangeListener(this, callback);
        couponDialog.activity = context;
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(context, R.layout.dialog_coupon_exchange, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_title);
        couponDialog.messageView = (TextView) view.findViewById(R.id.tv_no_valid_result);
        EditText couponInput = (EditText) view.findViewById(R.id.et_coupon);
        couponInput.addTextChangedListener(new CouponTextWatcher(couponDialog));
        couponDialog.commitButton = (TextView) view.findViewById(R.id.iv_commit);
        couponDialog.commitButton.setOnClickListener(new CouponCommitClickListener(couponDialog, couponInput, exchangeListener, dialog));
        dialog.show();
    }

    private void showCouponResult(final String code, CouponInfo.ResultBean result, final Callback callback) {
        CouponDialog couponDialog = new CouponDialog();
        Activity context = activity;
        ResultConfirmListener confirmListener = new ResultConfirmListener(this, callback, code, result);
        couponDialog.activity = context;
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(context, R.layout.dialog_coupon_result, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
        TextView validityView = (TextView) view.findViewById(R.id.tv_validity_period);
        ImageView useButton = (ImageView) view.findViewById(R.id.iv_use_right_now);
        discountView.setText(result.getName());
        // The expiry goes through DateUtils.formatDate and is followed by a fixed suffix saying
        // the coupon is valid until that date.
        validityView.setText(DateUtils.formatDate(result.getExpireTime()) + " 日前有效");
        useButton.setOnClickListener(new UseCouponClickListener(couponDialog, confirmListener, dialog));
        dialog.show();
    }
}
