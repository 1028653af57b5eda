/*
 * Checks buying a VIP plan with coins, once through the popups on the remove-ad page and once by
 * calling VipPriceManager.checkPayment directly. Both tests register a plan and an account on the
 * fake backend, then log in and sync. The outcome is then read from the backend user's coin and
 * VIP expiry fields.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.api.PaymentCallback;
import app.api.UserStore;
import app.api.VipPriceManager;
import backend.Backend;
import io.virtualapp.R;
import io.virtualapp.home.PayTest;

/**
 * VIP bought with coins from the VIP price popup, which the remove-ad page's coin popup opens,
 * with the coin deduction ticked (VipPriceManager.checkPayment).
 */
public class VipByCoinsTest extends PayTest {

    /** What the purchase reported: "ok" or the error message. */
    private static String buyWithCoins(int planId) throws InterruptedException {
        // A one-element array lets the anonymous callback store its result where the lambda below
        // can read it.
        String[] outcome = new String[1];
        String token = UserStore.getInstance(RuntimeEnvironment.getApplication()).getToken();
        VipPriceManager.getInstance(RuntimeEnvironment.getApplication()).checkPayment(token, planId, new PaymentCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String error) {
                outcome[0] = error;
            }
        });
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void coinsBuyTheVipPlan() throws Exception {
        vipPlan(121, 3000, "1个月", 30);
        Backend.User user = account("13700000121", "secret1");
        user.coin = 350;
        logInAndSync("13700000121");
        CoinUnlockTest.removeAd();

        View coinPopup = CoinUnlockTest.coinPopupOfTheRemoveAdPage();
        tap(coinPopup.findViewById(R.id.ll_show_vip_dialog));
        View[] vipPopup = new View[1];
        // The lambda keeps the latest popup window in the array and waits until it is no longer
        // the coin popup, that is, until the VIP popup has opened.
        waitFor(() -> (vipPopup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()) != coinPopup);
        tap(vipPopup[0].findViewById(R.id.checkbox_deductible));
        tap(vipPopup[0].findViewById(R.id.tv_pay_now));
        // 350 coins falling to 50 means 300 coins were taken for the plan.
        waitForCoins(user, 50);
        assertTrue(user.vipExpireTime > System.currentTimeMillis());
    }

    @Test
    public void tooFewCoinsBuyNothing() throws Exception {
        vipPlan(122, 3000, "1个月", 30);
        Backend.User user = account("13700000122", "secret1");
        user.coin = 100;
        logInAndSync("13700000122");

        // With only 100 coins the purchase reports an error, and the coin balance and VIP expiry
        // stay as they were.
        assertEquals("金币不足", buyWithCoins(122));
        assertEquals(100, user.coin);
        assertFalse(user.vipExpireTime > System.currentTimeMillis());
    }
}
