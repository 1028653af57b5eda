/*
 * Shows a bottom popup, inflated from dialog_by_vip, listing VIP price options in a horizontal
 * RecyclerView together with a coin-deduction checkbox, three payment-method rows and a tappable
 * notice. The result goes to a VipPayCallback. showVipPopup must run before any other method that
 * touches views, because it fills the layout fields, wires every button to one clickListener and
 * selects the ll_weixin row by default. On "pay now" the price index is read from the adapter and
 * coinBalance * 10 is compared with that item's price. Enough coins with the checkbox ticked calls
 * onPayWithCoins; every other case calls onPay with the chosen payType and the checkbox state.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.PayNoticeActivity;
import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.ArrayList;

public final class VipPurchasePopup {
    /**
     * These values are what payType holds and what onPay receives as its payType argument.
     */
    public static final int PAY_TYPE_ZHIFUBAO = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    public static final int PAY_TYPE_QQ = 3;
    private LinearLayout coinEnoughLayout;

    Context context;
    int coinBalance;
    ArrayList<VipPriceInfo> priceList;
    VipPayCallback callback;
    PopupWindow popup;
    VipPriceAdapter vipAdapter;
    CheckBox deductibleCheck;

    /**
     * 0 until bindPayTypeViews runs, then always one of the PAY_TYPE constants.
     */
    int payType;
    LinearLayout zhifubaoLayout;
    LinearLayout weixinLayout;
    LinearLayout qqLayout;

    private LinearLayout coinNotEnoughLayout;

    public VipPurchasePopup(Context c, int coinBalance, ArrayList<VipPriceInfo> priceList, VipPayCallback callback) {
        this.context = c;
        this.coinBalance = coinBalance;
        this.priceList = priceList;
        this.callback = callback;
    }


    /**
     * Clearing all three before marking one leaves exactly one row in the selected state.
     */
    private void clearPayTypeSelection() {
        zhifubaoLayout.setSelected(false);
        weixinLayout.setSelected(false);
        qqLayout.setSelected(false);
    }

    private void openPopup(View parent) {
        showVipPopup(parent);
    }

    /**
     * Uses the panel fields set in showVipPopup, so it throws before the popup has been shown.
     */
    private void showCoinNotEnough() {
        coinEnoughLayout.setVisibility(View.GONE);
        coinNotEnoughLayout.setVisibility(View.VISIBLE);
    }

    private void showCoinEnough() {
        coinNotEnoughLayout.setVisibility(View.GONE);
        coinEnoughLayout.setVisibility(View.VISIBLE);
    }

    private void bindPayTypeViews(View popupView) {
        zhifubaoLayout = (LinearLayout) popupView.findViewById(R.id.ll_zhifubao);
        zhifubaoLayout.setOnClickListener(clickListener);
        weixinLayout = (LinearLayout) popupView.findViewById(R.id.ll_weixin);
        weixinLayout.setOnClickListener(clickListener);
        qqLayout = (LinearLayout) popupView.findViewById(R.id.ll_qq);
        qqLayout.setOnClickListener(clickListener);
        // Defaults to PAY_TYPE_WEIXIN, so payType is valid before any pay tap even if the user
        // picks no row.
        selectPayType(R.id.ll_weixin);
    }

    //===========================================================
// VIP点击购买的弹框
    public interface VipPayCallback {
        /**
         * item is the index into priceList read from the adapter.
         */
        void onPayWithCoins(int item);

        /**
         * From the enough-coins branch autoFee is always false, because that branch calls onPay
         * only when the box is unticked; from the other branch it carries the box's state.
         */
        void onPay(int item, int payType, boolean autoFee);

        void onThinkMore();

        void onGetByFree();

        void onGoRecharge();
    }

    /**
     * The adapter shares this priceList, so setSelected on an entry changes what the adapter shows
     * after the full refresh.
     */
    private void setupPriceList(View popupView) {
        RecyclerView priceView = (RecyclerView) popupView.findViewById(R.id.rv_buy_vip);
        this.vipAdapter = new VipPriceAdapter(priceList);
        priceView.setLayoutManager(new LinearLayoutManager(popupView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        priceView.setAdapter(vipAdapter);
        this.vipAdapter.listener = new VipPriceAdapter.OnVipPriceClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears the old selection first so only the tapped entry ends up marked.
                vipAdapter.clearSelection();
                VipPriceInfo vipPriceInfo = priceList.get(position);
                vipPriceInfo.setSelected(true);
                vipAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * An id other than the three rows matches no case and leaves payType and the rows' selected
     * states as they were.
     */
    final void selectPayType(@IdRes int id) {
        switch (id) {
            case R.id.ll_weixin:
                clearPayTypeSelection();
                weixinLayout.setSelected(true);
                payType = PAY_TYPE_WEIXIN;
                break;
            case R.id.ll_qq:
                clearPayTypeSelection();
                qqLayout.setSelected(true);
                payType = PAY_TYPE_QQ;
                break;
            case R.id.ll_zhifubao:
                clearPayTypeSelection();
                zhifubaoLayout.setSelected(true);
                payType = PAY_TYPE_ZHIFUBAO;
                break;
        }
    }

    public void showVipPopup(View parent) {

        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_by_vip, null);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        popupView.findViewById(R.id.view_dissmiss).setOnClickListener(clickListener);
        coinEnoughLayout = (LinearLayout) popupView.findViewById(R.id.ll_coin_enough);
        coinNotEnoughLayout = (LinearLayout) popupView.findViewById(R.id.ll_coin_not_enough);
        // The price list is wired first, then the buttons and the deduction line, which shows
        // coinBalance / 10 as a float: 250 coins read as 25.0.
        setupPriceList(popupView);
        ((TextView) popupView.findViewById(R.id.tv_pay_now)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_think_more)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_get_by_free)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_go_recharge)).setOnClickListener(clickListener);
        ((TextView) popupView.findViewById(R.id.tv_deductible)).setText("允许金币抵扣\r\n(当前您有" + coinBalance + "金币可抵扣" + (1f * coinBalance / 10) + "元)");

        // Both spans cover offset 10 to the end of the 17-character text, so only the last seven
        // characters are tappable and coloured.
        SpannableString notice = new SpannableString("购买VIP即代表同意三小虎助手须知");
        notice.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PayNoticeActivity.startNotice(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, 10, "购买VIP即代表同意三小虎助手须知".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 10, "购买VIP即代表同意三小虎助手须知".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_notice = ((TextView) popupView.findViewById(R.id.tv_notice));
        tv_notice.setText(notice);
        // A transparent highlight hides the flash a ClickableSpan would otherwise show when
        // pressed.
        tv_notice.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
        this.deductibleCheck = (CheckBox) popupView.findViewById(R.id.checkbox_deductible);
        bindPayTypeViews(popupView);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Assigned after showAtLocation; clickListener dismisses through this field, so it must be
        // set before any tap is handled.
        this.popup = popup;
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_dissmiss:
                    popup.dismiss();
                    break;
                case R.id.tv_pay_now:
                    // The index is taken from the adapter's selectedIndex, not from the entries'
                    // selected flags, and priceList.get throws IndexOutOfBoundsException if it
                    // falls outside the list.
                    int type = vipAdapter.selectedIndex;
                    VipPriceInfo priceInfo = priceList.get(type);
                    // 是否允许抵扣
                    boolean checked = deductibleCheck.isChecked();
                    // Example: 50 coins and a price of 400 give 500 >= 400, so this branch runs;
                    // with 30 coins, 300 < 400 leads to the else branch.
                    if (coinBalance * 10 >= priceInfo.getPrice()) {
                        //可抵扣, 全额抵扣VIP
                        if (callback != null) {
                            // A ticked box with enough coins pays entirely with coins; unticked,
                            // the purchase goes through the chosen payment method.
                            if (checked) {
                                callback.onPayWithCoins(type);
                            } else {
                                callback.onPay(type, payType, checked);
                            }
                        }
                        popup.dismiss();
                    } else {
                        //不可全额抵扣
                        if (callback != null) {
                            callback.onPay(type, payType, checked);
                        }
                        popup.dismiss();
                    }
                    break;
                case R.id.tv_think_more:
                    if (callback != null) {
                        callback.onThinkMore();
                    }
                    popup.dismiss();
                    break;
                case R.id.tv_get_by_free:
                    if (callback != null) {
                        callback.onGetByFree();

                    }
                    popup.dismiss();
                    break;
                case R.id.tv_go_recharge:
                    if (callback != null) {
                        callback.onGoRecharge();
                    }
                    popup.dismiss();
                    break;

                // The payment rows only change the selection and leave the popup open.
                case R.id.ll_zhifubao:
                    selectPayType(R.id.ll_zhifubao);
                    break;

                case R.id.ll_weixin:
                    selectPayType(R.id.ll_weixin);
                    break;

                case R.id.ll_qq:
                    selectPayType(R.id.ll_qq);
                    break;
            }
        }
    };
}
