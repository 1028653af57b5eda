package app.api;

import android.widget.PopupWindow;

/**
 * Tells the coupon popup's callback that the popup was closed.
 */
public final class CouponPopupDismissListener implements PopupWindow.OnDismissListener {
    final CouponPopupHelper helper;

    public CouponPopupDismissListener(CouponPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        if (helper.callback != null) {
            helper.callback.onDismiss();
        }
    }
}
