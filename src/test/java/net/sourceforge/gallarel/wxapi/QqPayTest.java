/*
 * Tests the QQ Wallet path up to order creation. With QQ installed, the user picks ll_qq and taps
 * pay. The backend records an order on channel "qq", and the pay button comes back enabled.
 * Launching QPayCallbackActivity with a bare intent then starts no activity and leaves the order
 * unpaid.
 */
package net.sourceforge.gallarel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.PayRoutes;
import io.virtualapp.R;
import io.virtualapp.home.PayTest;
import io.virtualapp.home.VipOpenActivity;

/** QQ Wallet: the app's order for QQ; QQ (not here) never answers, so nothing is paid. */
public class QqPayTest extends PayTest {

    @Test
    public void theQqOrderIsCreatedAndStaysUnpaid() throws Exception {
        vipPlan(31, 3000, "1个月", 30);
        Backend.User user = loggedIn("13700000031");
        install("com.tencent.mobileqq");
        VipOpenActivity page = openVipPage();

        click(page, R.id.ll_qq);
        click(page, R.id.tv_to_pay);
        PayRoutes.Order order = orderOf(user);
        assertEquals("qq", order.channel);
        waitFor(() -> page.findViewById(R.id.tv_to_pay).isEnabled());

        // The intent carries no extras, so the callback has no result to act on.
        Intent fromQq = new Intent(RuntimeEnvironment.getApplication(), QPayCallbackActivity.class);
        QPayCallbackActivity callback = Robolectric.buildActivity(QPayCallbackActivity.class, fromQq).setup().get();
        assertNull(shadowOf(callback).getNextStartedActivity());
        assertFalse(order.paid);
        // An identity check: the backend still holds this same order object as the user's latest,
        // so the callback created no new order.
        assertTrue(backend.pay.lastOrder(user.userId) == order);
    }
}
