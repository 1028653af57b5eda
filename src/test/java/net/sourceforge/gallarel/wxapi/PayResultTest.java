/*
 * Tests check that PayResultActivity goes by the backend's record of payment, not by a payment
 * app's result code. The first test starts an order from the VIP page and replays WeChat's success
 * callback twice. Before backend.markPaid the screen shows the query-failure text and VIP stays
 * locked. After it, the screen shows success, the user becomes VIP and the VIP page finishes. The
 * second test sends Alipay and QQ success codes, and an unknown trade number, straight to the
 * result screen and expects the failure text each time.
 */
package net.sourceforge.gallarel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltara.yuyinshipinyulebox.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.UserStore;
import backend.Backend;
import backend.PayRoutes;
import io.virtualapp.R;
import io.virtualapp.home.PayTest;
import io.virtualapp.home.VipOpenActivity;

/**
 * The pay result screen asks the backend whether the order is paid; only a paid order unlocks VIP,
 * through the VIP page's reload of the user.
 */
public class PayResultTest extends PayTest {

    @Test
    public void onlyThePaidOrderUnlocksVip() throws Exception {
        vipPlan(41, 3000, "1个月", 30);
        Backend.User user = loggedIn("13700000041");
        install("com.tencent.mm");
        VipOpenActivity page = openVipPage();
        click(page, R.id.tv_to_pay);
        // The order the tap created; its outTradeNo ties both replayed callbacks and the markPaid
        // call to it.
        PayRoutes.Order order = orderOf(user);
        UserStore userStore = UserStore.getInstance(page);

        // WeChat says paid, but the backend has no payment: the screen says so and nothing unlocks.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(0, extData(order))).setup();
        PayResultActivity unpaid = follow(PayResultActivity.class);
        assertEquals("查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服", payResult(unpaid));
        assertFalse(userStore.isVip());
        // On failure the VIP page stays open, so the user can try again from it.
        assertFalse(page.isFinishing());

        // Only this backend mark changes the outcome: the callback replayed next is the same as
        // the first one, with code 0 and the same extData.
        backend.markPaid(order.outTradeNo);
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(0, extData(order))).setup();
        PayResultActivity paid = follow(PayResultActivity.class);
        assertEquals("支付成功", payResult(paid));
        // VIP turns on asynchronously after the user reload, hence the polling.
        waitFor(userStore::isVip);
        waitFor(page::isFinishing);
        // The plan grants 30 days; a bound of 29 days from now leaves a day's slack for time
        // passing during the test and still proves the plan's days were added.
        assertTrue(user.vipExpireTime > System.currentTimeMillis() + 29L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void aPaymentAppsClaimOfSuccessIsCheckedWithTheBackend() throws Exception {
        vipPlan(42, 3000, "1个月", 30);
        Backend.User user = loggedIn("13700000042");
        install("com.eg.android.AlipayGphone");
        VipOpenActivity page = openVipPage();
        click(page, R.id.ll_zhifubao);
        click(page, R.id.tv_to_pay);
        PayRoutes.Order order = orderOf(user);
        follow(PayResultActivity.class);

        // Alipay's and QQ's success codes, for an order the backend has not seen paid.
        Intent alipay = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("payType", PayResultActivity.PAY_TYPE_ALIPAY).putExtra("errorCode", 9000)
                .putExtra("outTradeNo", order.outTradeNo);
        // Each direct launch expects this short text, not the longer advice shown after WeChat's
        // callback.
        assertEquals("查询支付结果异常", payResult(Robolectric.buildActivity(PayResultActivity.class, alipay).setup().get()));
        Intent qq = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("payType", PayResultActivity.PAY_TYPE_QPAY).putExtra("errorCode", 0)
                .putExtra("outTradeNo", order.outTradeNo);
        assertEquals("查询支付结果异常", payResult(Robolectric.buildActivity(PayResultActivity.class, qq).setup().get()));
        // A copy of the Alipay intent with only outTradeNo swapped, so code 9000 stays and the
        // order is the only unknown.
        Intent unknown = new Intent(alipay).putExtra("outTradeNo", "no-such-order");
        assertEquals("查询支付结果异常", payResult(Robolectric.buildActivity(PayResultActivity.class, unknown).setup().get()));
        // None of the three success claims unlocks VIP.
        assertFalse(UserStore.getInstance(page).isVip());
    }
}
