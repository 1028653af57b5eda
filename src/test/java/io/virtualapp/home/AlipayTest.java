/*
 * Runs an Alipay purchase of a VIP plan. With Alipay's package installed, choosing it and paying
 * creates an order on the alipay channel. The result screen then reports the payment cancelled,
 * the order stays unpaid and the user is not VIP.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.sourceforge.gallarel.wxapi.PayResultActivity;

import org.junit.Test;

import app.api.UserStore;
import backend.Backend;
import backend.PayRoutes;
import io.virtualapp.R;

/** Alipay: the app's order for Alipay; Alipay (no payment here) ends it unpaid. */
public class AlipayTest extends PayTest {

    @Test
    public void anAlipayPaymentTheUserLeavesShowsCancelled() throws Exception {
        vipPlan(21, 8880, "3个月", 90);
        Backend.User user = loggedIn("13700000021");
        install("com.eg.android.AlipayGphone");
        VipOpenActivity page = openVipPage();

        click(page, R.id.ll_zhifubao);
        click(page, R.id.tv_to_pay);
        PayRoutes.Order order = orderOf(user);
        assertEquals("alipay", order.channel);
        // The plan's 8880 arrives as an order amount of one hundredth of it: 8880 / 100 = 88.8.
        assertEquals(88.8f, order.amount, 0.001f);

        PayResultActivity result = follow(PayResultActivity.class);
        assertEquals("交易已取消", payResult(result));
        assertFalse(order.paid);
        assertFalse(UserStore.getInstance(result).isVip());
    }
}
