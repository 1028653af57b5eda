/*
 * Shows a bottom-anchored PopupWindow, inflated from dialog_by_function, that offers to unlock an
 * item with coins and reports each button to a PayCallback. The constructor only stores the title,
 * price text, coin balance, autoPay flag and callback. showPopup, or showPopupWindow, which runs
 * the same steps, inflates the layout and fills it from those fields. It then keeps the window,
 * the auto-fee tips view and the auto-fee checkbox in fields that the shared clickListener reads
 * on each tap. With autoPay false, "pay now" swaps the enough-coins panel for the not-enough panel
 * instead of paying. The two nested listener classes give the same dismiss and pay behaviour as
 * standalone objects that hold a CoinUnlockPopup.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.virtualapp.R;

public final class CoinUnlockPopup {

    public String title;
    /**
     * Shown as given after the price label, with no formatting added here.
     */
    public String price;
    /**
     * Read only while the popup is built, into the tv_icon text, so changing it later does not
     * update a popup already on screen.
     */
    public int coins;//我的金币
    public Context context;
    private int payLevel;
    PayCallback callback;


    boolean autoPay;//true: 直接支付; false: 显示金币不足
    /**
     * Set by the show methods after showAtLocation, and every handler dismisses through it, so it
     * must be set before any tap is handled; each show call replaces it and the two view fields
     * below, leaving only the latest popup reachable through them.
     */
    public PopupWindow popupWindow;
    public TextView autoFeeTipsView;
    public CheckBox autoFeeCheckBox;
    public CoinUnlockPopup(Context c, String title, int payLevel, boolean autoPay, int coins,String price, PayCallback callback) {
        this.context = c;
        this.title = title;
        this.payLevel = payLevel;
        this.autoPay = autoPay;

        this.coins = coins;
        this.price = price;
        this.callback = callback;

    }

    //===========================================================
    // 使用金币拨付
    public interface PayCallback {
        /**
         * Called from "pay now" when autoPay is true, and from clickListener's tv_pay_now case;
         * autoFee is the auto-fee checkbox state at the moment of the tap.
         */
        void onPayClick(boolean autoFee);

        void onCancel();

        /**
         * Called from the ll_show_vip_dialog row; the popup is then dismissed.
         */
        void onVipClick();

        /**
         * Called from tv_get_by_free; the popup is then dismissed.
         */
        void onFreeClick();

        /**
         * Called from tv_go_recharge; the popup is then dismissed.
         */
        void onRechargeClick();
    }

    private void showPopup(final View parent) {
        final View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_by_function, null);
        // Full screen width, content height; the true flag makes the window focusable, so it takes
        // key input while shown.
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the window a non-null but empty background; PopupWindow needs some background
        // drawable to handle outside touches and the back key on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


        // The dismiss area closes the popup through clickListener without calling back.
        popupView.findViewById(R.id.view_dissmiss).setOnClickListener(clickListener);

        ((TextView) popupView.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) popupView.findViewById(R.id.dialog_price_title)).setText("价格：" + price );
        ((TextView) popupView.findViewById(R.id.tv_pay_now)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoPay is read when the button is tapped, not when the popup is built, so
                // changing the field while the popup is open changes what this button does.
                if (autoPay) {
                    if (callback != null) {
                        // autoFeeCheckBox is assigned while the view is built, before showAtLocation,
                        // so it is set by the time this button can be tapped.
                        callback.onPayClick(autoFeeCheckBox.isChecked());
                    }
                    CoinUnlockPopup.this.popupWindow.dismiss();
                } else {
                    // No payment and no dismiss here: the popup stays open and only the visible
                    // panel changes.
                    popupView.findViewById(R.id.ll_coin_enough).setVisibility(View.GONE);
                    popupView.findViewById(R.id.ll_coin_not_enough).setVisibility(View.VISIBLE);
                }
            }
        });
        ((TextView) popupView.findViewById(R.id.tv_think_more)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_get_by_free)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_go_recharge)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_icon)).setText( " 您当前所拥有的金币是"+coins+"个");

        popupView.findViewById(R.id.iv_show_tips).setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_show_vip_dialog).setOnClickListener(clickListener);
        this.autoFeeTipsView = (TextView) popupView.findViewById(R.id.tv_tips_auto_fee);
        this.autoFeeCheckBox = (CheckBox) popupView.findViewById(R.id.checkbox_auto_fee);
        // Forcing the enough-coins panel visible means the popup always opens on it, whatever the
        // layout's default.
        popupView.findViewById(R.id.ll_coin_enough).setVisibility(View.VISIBLE);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Assigned last, after the views above are stored, so every field the handlers read is in
        // place once the popup is showing.
        this.popupWindow = popup;
    }

     /**
      * Builds and shows the same popup as showPopup step for step; keep both in step when changing
      * either.
      */
     private void showPopupWindow(final View parent){
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_by_function, null);
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupView.findViewById(R.id.view_dissmiss).setOnClickListener(clickListener);

        ((TextView) popupView.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) popupView.findViewById(R.id.dialog_price_title)).setText("价格：" + price );
        ((TextView) popupView.findViewById(R.id.tv_pay_now)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoPay) {
                    if (callback != null) {
                        callback.onPayClick(autoFeeCheckBox.isChecked());
                    }
                    CoinUnlockPopup.this.popupWindow.dismiss();
                } else {
                    popupView.findViewById(R.id.ll_coin_enough).setVisibility(View.GONE);
                    popupView.findViewById(R.id.ll_coin_not_enough).setVisibility(View.VISIBLE);
                }
            }
        });
        ((TextView) popupView.findViewById(R.id.tv_think_more)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_get_by_free)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_go_recharge)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_icon)).setText( " 您当前所拥有的金币是"+coins+"个");

        popupView.findViewById(R.id.iv_show_tips).setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_show_vip_dialog).setOnClickListener(clickListener);
        this.autoFeeTipsView = (TextView) popupView.findViewById(R.id.tv_tips_auto_fee);
        this.autoFeeCheckBox = (CheckBox) popupView.findViewById(R.id.checkbox_auto_fee);

        popupView.findViewById(R.id.ll_coin_enough).setVisibility(View.VISIBLE);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.popupWindow = popup;
    }

    /**
     * Shared handler for the fixed buttons of both show methods. Every case except iv_show_tips
     * ends by dismissing through popupWindow, and each callback call is skipped when callback is
     * null.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_dissmiss:
                    popupWindow.dismiss();
                    break;
                // Both show methods give tv_pay_now its own listener, so this case runs only where
                // clickListener itself is set on that id; it reports the click and closes the
                // popup whatever autoPay holds.
                case R.id.tv_pay_now:
                    if (callback != null) {
                        callback.onPayClick(autoFeeCheckBox.isChecked());
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.tv_get_by_free:
                    if (callback != null) {
                        callback.onFreeClick();
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.tv_go_recharge:
                    if (callback != null) {
                        callback.onRechargeClick();
                    }
                    popupWindow.dismiss();
                    break;
                // Closes the popup without any callback.
                case R.id.tv_think_more:

                    popupWindow.dismiss();
                    break;
                case R.id.ll_show_vip_dialog:
                    if (callback != null) {
                        callback.onVipClick();
                    }
                    popupWindow.dismiss();
                    break;
                // Toggles the auto-fee tip text between VISIBLE and GONE and leaves the popup
                // open.
                case R.id.iv_show_tips:
                    if (autoFeeTipsView.getVisibility() == View.VISIBLE) {
                        autoFeeTipsView.setVisibility(View.GONE);
                    } else {
                        autoFeeTipsView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Dismiss listener of a popup built by the screen itself from dialog_by_function, as
     * showPopup's own listener: closing the popup needs no further work.
     */
    public static final class DismissListener implements PopupWindow.OnDismissListener {
        final CoinUnlockPopup popup;

        public DismissListener(CoinUnlockPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * "Pay now" of a popup built by the screen itself, the same as showPopup's: with autoPay the
     * click is reported with the auto-fee box and the popup closes; without it the enough-coins
     * panel is swapped for the not-enough panel and the popup stays open.
     */
    public static final class PayClickListener implements View.OnClickListener {
        final CoinUnlockPopup popup;
        /**
         * Must be the view inflated for popup, since the panel swap looks both panels up in it,
         * while the auto-fee box is read from popup's own field.
         */
        final View popupView;

        public PayClickListener(CoinUnlockPopup popup, View popupView) {
            this.popup = popup;
            this.popupView = popupView;
        }

        @Override
        public void onClick(View v) {
            // autoPay, callback and the checkbox are all read from popup at tap time, so popup
            // must already have been shown and its fields set.
            if (popup.autoPay) {
                if (popup.callback != null) {
                    popup.callback.onPayClick(popup.autoFeeCheckBox.isChecked());
                }
                popup.popupWindow.dismiss();
            } else {
                popupView.findViewById(R.id.ll_coin_enough).setVisibility(View.GONE);
                popupView.findViewById(R.id.ll_coin_not_enough).setVisibility(View.VISIBLE);
            }
        }
    }
}
