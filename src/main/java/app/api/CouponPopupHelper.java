package app.api;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import io.virtualapp.R;

/**
 * The popup over the VIP page for a coupon already applied (dialog_coupon_select): keep it ("use
 * now"), or choose "no coupon" or "exchange another" and confirm. The screen inflates the view and
 * fills the view fields itself, then binds clickListener to the rows and buttons.
 */
public final class CouponPopupHelper {
    public Activity activity;
    public PopupCallback callback;
    public PopupWindow popupWindow;
    public TextView useNowText;
    public TextView okText;
    public LinearLayout noCouponLayout;
    public RadioButton noCouponButton;
    public LinearLayout exchangeOtherLayout;
    public RadioButton exchangeOtherButton;

    public interface PopupCallback {
        void onShow();

        /**
         * "No coupon" was confirmed: the coupon is taken off the order.
         */
        void onCleared();

        /**
         * "Exchange another" was confirmed: the exchange dialog should open.
         */
        void onExchangeRequested();

        void onDismiss();
    }

    public CouponPopupHelper(Activity activity, PopupCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A row selects its choice; "use now" keeps the coupon and closes; "OK" acts on the choice
     * and closes (with no choice made it only closes).
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_no_coupon:
                    noCouponButton.setChecked(true);
                    exchangeOtherButton.setChecked(false);
                    break;
                case R.id.ll_exchange_other:
                    exchangeOtherButton.setChecked(true);
                    noCouponButton.setChecked(false);
                    break;
                case R.id.tv_use_right_now:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_ok:
                    popupWindow.dismiss();
                    if (callback == null) {
                        break;
                    }
                    if (noCouponButton.isChecked()) {
                        callback.onCleared();
                    } else if (exchangeOtherButton.isChecked()) {
                        callback.onExchangeRequested();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
