/*
 * Handles a submitted coupon code by asking LotteryManager for its prize info with the stored user
 * token. It passes a CouponResultCallback that keeps the entry dialog, its CouponDialog and the
 * typed code.
 */
package app.api;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public final class CouponExchangeListener implements CouponDialog.ExchangeListener {
    final CouponDialogHelper helper;
    final CouponDialogHelper.Callback callback;

    public CouponExchangeListener(CouponDialogHelper helper, CouponDialogHelper.Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onExchange(CouponDialog couponDialog, AlertDialog dialog, String code) {
        // A null or empty code makes no request, so the entry dialog stays open with no message.
        if (!TextUtils.isEmpty(code)) {
            String token = UserStore.getInstance(this.helper.activity).getToken();
            LotteryManager lotteryManager = LotteryManager.getInstance(this.helper.activity);
            CouponResultCallback resultCallback = new CouponResultCallback(this, dialog, couponDialog, code);
            // The reply arrives on the main thread, which CouponResultCallback needs because it
            // touches dialogs and toasts.
            lotteryManager.getPrizeInfo(code, token, resultCallback);
        }

    }
}
