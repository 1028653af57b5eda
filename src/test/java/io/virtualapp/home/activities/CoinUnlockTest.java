package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.api.FeatureManager;
import app.api.SimpleCallback;
import app.api.UserStore;
import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.home.PayTest;

/**
 * C8: a function bought with coins, with auto-renew, as the function page's coin popup buys it
 * (FeatureManager.service.buyFunctionById with FeatureManager.PurchaseCallback). The page's bottom
 * button does not open that popup in this build (see the report), so the purchase starts here.
 */
public class CoinUnlockTest extends PayTest {

    static final int FUNC_REMOVE_AD = 6;

    static void removeAd() {
        backend.rewards.functions.removeIf(function -> function.functionId == FUNC_REMOVE_AD);
        RewardRoutes.Function function = new RewardRoutes.Function();
        function.id = FUNC_REMOVE_AD;
        function.functionId = FUNC_REMOVE_AD;
        function.name = "去广告";
        function.coin = 50;
        backend.rewards.functions.add(function);
    }

    /** What the purchase reported: "ok" or the error message. */
    private static String buy(int autoFee) throws InterruptedException {
        String[] outcome = new String[1];
        FeatureManager manager = FeatureManager.getInstance(RuntimeEnvironment.getApplication());
        String token = UserStore.getInstance(RuntimeEnvironment.getApplication()).getToken();
        manager.service.buyFunctionById(token, FUNC_REMOVE_AD, autoFee, new FeatureManager.PurchaseCallback(manager, new SimpleCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String error) {
                outcome[0] = error;
            }
        }));
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void coinsUnlockTheFunctionWithAutoRenew() throws Exception {
        removeAd();
        Backend.User user = account("13700000111", "secret1");
        user.coin = 80;
        logInAndSync("13700000111");

        assertEquals("ok", buy(1));
        assertEquals(30, user.coin);
        RewardRoutes.Right right = user.functions.get(FUNC_REMOVE_AD);
        assertEquals(true, right.isOpen);
        assertEquals(1, right.autoFee);
    }

    @Test
    public void tooFewCoinsBuyNothing() throws Exception {
        removeAd();
        Backend.User user = account("13700000112", "secret1");
        user.coin = 20;
        logInAndSync("13700000112");

        assertEquals("金币不足", buy(0));
        assertNull(user.functions.get(FUNC_REMOVE_AD));
        assertEquals(20, user.coin);
    }
}
