/*
 * Tests coupons on the VIP page. A code typed into the exchange dialog is checked by the backend.
 * A valid code closes that dialog and opens a result dialog whose use button applies the coupon to
 * the page. The order then carries the lower amount and the code, and the coupon is marked used
 * once the order is paid. Choosing no coupon from the coupon popup restores the full price scale.
 * Blank, unknown, expired and used codes each show their own message in the dialog.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.PayRoutes;
import io.virtualapp.R;

/** Exchanging a coupon on the VIP page and paying with it. */
public class CouponTest extends PayTest {

    /**
     * One day in milliseconds, used to set coupon expiry times relative to now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Taps the coupon row, types the code into the exchange dialog and commits; returns that dialog. */
    private static Dialog exchange(VipOpenActivity page, String code) {
        click(page, R.id.fl_you_hui);
        // The dialog is read right after the click, so the exchange dialog must already be showing
        // by then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_coupon)).setText(code);
        tap(dialog.findViewById(R.id.iv_commit));
        return dialog;
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(R.id.tv_no_valid_result);
        // Returns null while the message row is hidden, so a test can tell "no message yet" apart
        // from a message.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    @Test
    public void theExchangedCouponLowersTheOrder() throws Exception {
        vipPlan(61, 3000, "1个月", 30);
        backend.pay.registerCoupon("VIP8", "VIP八折券", "8", System.currentTimeMillis() + 7 * DAY);
        Backend.User user = loggedIn("13700000061");
        install("com.tencent.mm");
        VipOpenActivity page = openVipPage();

        Dialog exchangeDialog = exchange(page, "VIP8");
        waitFor(() -> !exchangeDialog.isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("VIP八折券", ((TextView) result.findViewById(R.id.tv_discount)).getText().toString());
        tap(result.findViewById(R.id.iv_use_right_now));
        assertEquals("VIP八折券", ((TextView) page.findViewById(R.id.tv_you_hui_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_you_hui).getVisibility());

        click(page, R.id.tv_to_pay);
        PayRoutes.Order order = orderOf(user);
        // The plan's 3000 is 30.0 at full price; the coupon's "8" out of the full scale of 10
        // gives 30.0 × 8 / 10 = 24.0.
        assertEquals(24.0f, order.amount, 0.001f);
        assertEquals("VIP8", order.couponCode);
        // The coupon is checked as used only after the backend marks the order paid.
        backend.markPaid(order.outTradeNo);
        assertTrue(backend.pay.coupons.get("VIP8").used);
    }

    @Test
    public void theAppliedCouponIsDroppedFromTheCouponPopup() throws Exception {
        vipPlan(63, 3000, "1个月", 30);
        backend.pay.registerCoupon("VIP9", "VIP九折券", "9", System.currentTimeMillis() + 7 * DAY);
        loggedIn("13700000063");
        VipOpenActivity page = openVipPage();
        Dialog exchangeDialog = exchange(page, "VIP9");
        waitFor(() -> !exchangeDialog.isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_use_right_now));

        click(page, R.id.fl_you_hui);
        // This second click on the coupon row is read as a popup window, whose content holds the
        // no-coupon choice and the ok button.
        View popup = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.ll_no_coupon));
        tap(popup.findViewById(R.id.tv_ok));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_you_hui).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_you_hui).getVisibility());
        // With no coupon the price scale is back at 10.0, the full-price value.
        assertEquals(10.0f, page.priceAdapter.priceScale, 0.001f);
    }

    @Test
    public void aCodeThatCannotBeUsedIsRefusedInTheDialog() throws Exception {
        vipPlan(62, 3000, "1个月", 30);
        backend.pay.registerCoupon("OLD", "过期券", "8", System.currentTimeMillis() - DAY);
        // registerCoupon returns the coupon, so it can be marked used before the page ever sees
        // it.
        backend.pay.registerCoupon("USED", "已用券", "8", System.currentTimeMillis() + DAY).used = true;
        loggedIn("13700000062");
        VipOpenActivity page = openVipPage();

        // Two spaces count as empty, and the message is checked at once without waiting.
        Dialog dialog = exchange(page, "  ");
        assertEquals("兑换码不能为空", message(dialog));
        Dialog unknown = exchange(page, "NOSUCH");
        waitFor(() -> "无法识别的验证码".equals(message(unknown)));
        Dialog expired = exchange(page, "OLD");
        waitFor(() -> "此优惠劵已过期".equals(message(expired)));
        Dialog used = exchange(page, "USED");
        waitFor(() -> "此优惠劵已失效".equals(message(used)));
        assertTrue(used.isShowing());
        // After all four failures no coupon is applied, so the row offering an exchange stays
        // visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_you_hui).getVisibility());
    }
}
