package app.api;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The close area of the coupon popup: closes it without a change.
 */
public final class CouponPopupCloseListener implements View.OnClickListener {
    final CouponPopupHelper helper;
    final PopupWindow window;

    public CouponPopupCloseListener(CouponPopupHelper helper, PopupWindow window) {
        this.helper = helper;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
