/*
 * Exercises WeChat's payment answers. A VIP plan is set up, a user is logged in, WeChat is
 * installed, and tapping pay creates an order on the wechat channel. A WeChat answer carrying the
 * order's ext data is fed to WXPayEntryActivity. It leads to PayResultActivity showing
 * cancellation or failure, and the order stays unpaid.
 */
package com.soltara.yuyinshipinyulebox.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import net.sourceforge.gallarel.wxapi.PayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.UserStore;
import backend.Backend;
import backend.PayRoutes;
import io.virtualapp.R;
import io.virtualapp.home.PayTest;
import io.virtualapp.home.VipOpenActivity;

/** WeChat Pay: the app's order for WeChat, and WeChat's answer through WXPayEntryActivity. */
public class WeChatPayTest extends PayTest {

    @Test
    public void aPaymentLeftInWeChatShowsCancelled() throws Exception {
        vipPlan(11, 1500, "半个月", 15);
        Backend.User user = loggedIn("13700000011");
        install("com.tencent.mm");
        VipOpenActivity page = openVipPage();
        click(page, R.id.tv_to_pay);
        PayRoutes.Order order = orderOf(user);
        assertEquals("wechat", order.channel);

        // In WeChat's pay result codes, -2 means the user cancelled. The ext data ties the answer
        // to this order.
        Intent answer = weChatAnswer(-2, extData(order));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry screen finishes after it hands the answer on, so the test waits for that
        // before following it.
        waitFor(entry::isFinishing);

        PayResultActivity result = follow(PayResultActivity.class);
        assertEquals("交易取消", payResult(result));
        // order.paid is the backend's own record, so this confirms no payment was registered.
        assertFalse(order.paid);
        assertFalse(UserStore.getInstance(result).isVip());
    }

    @Test
    public void aPaymentThatFailsInWeChatShowsTheFailure() throws Exception {
        vipPlan(11, 1500, "半个月", 15);
        Backend.User user = loggedIn("13700000012");
        install("com.tencent.mm");
        click(openVipPage(), R.id.tv_to_pay);
        PayRoutes.Order order = orderOf(user);

        // In WeChat's pay result codes, -1 is a general error.
        Intent answer = weChatAnswer(-1, extData(order));
        // Here the entry screen is only started, not awaited, and the result screen is followed
        // directly.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付失败", payResult(follow(PayResultActivity.class)));
        assertFalse(order.paid);
    }
}
