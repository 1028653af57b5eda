/*
 * Tests buying the remove-ad function (id 6, 50 coins) on the fake backend. In the first test the
 * purchase goes through the UI: the function library lists the feature, its introduction page
 * opens, the bottom button shows a coin popup, and the auto-renew box is ticked before paying. In
 * the second test, buy calls FeatureManager's service directly and waits for the SimpleCallback.
 * The tests then check the user's coin balance and function rights on the backend.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.FeatureManager;
import app.api.SimpleCallback;
import app.api.UserStore;
import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;
import io.virtualapp.home.PayTest;

/**
 * A function bought with coins, with auto-renew, from the coin popup that the remove-ad page's
 * button opens (FeatureManager.service.buyFunctionById with FeatureManager.PurchaseCallback).
 */
public class CoinUnlockTest extends PayTest {

    /**
     * One value serves as both the function's id and its functionId.
     */
    static final int FUNC_REMOVE_AD = 6;

    /**
     * Removing any earlier entry with functionId 6 first keeps exactly one remove-ad function in
     * the backend, however often this runs.
     */
    static void removeAd() {
        backend.rewards.functions.removeIf(function -> function.functionId == FUNC_REMOVE_AD);
        RewardRoutes.Function function = new RewardRoutes.Function();
        function.id = FUNC_REMOVE_AD;
        function.functionId = FUNC_REMOVE_AD;
        function.name = "去广告";
        function.coin = 50;
        backend.rewards.functions.add(function);
    }

    /**
     * The remove-ad page, as a user opens it from the function library's list, with its function
     * loaded; its bottom button tapped, and the coin popup that opens.
     */
    static View coinPopupOfTheRemoveAdPage() throws InterruptedException {
        // Clearing the features leaves only this entry, which the library's basic list is expected
        // to show as its second row.
        backend.rewards.features.clear();
        RewardRoutes.Feature entry = new RewardRoutes.Feature();
        entry.id = FUNC_REMOVE_AD;
        entry.extraFun = 1;
        entry.title = "去广告";
        backend.rewards.features.add(entry);
        FunctionLibraryActivity library = Robolectric.buildActivity(FunctionLibraryActivity.class).setup().get();
        // The list fills asynchronously; with this one feature it reaches two rows, and row 1 is
        // tapped.
        waitFor(() -> rows(library, R.id.id_recyclerview_basic_fun) == 2);
        tapRow(library, R.id.id_recyclerview_basic_fun, 1);
        FunctionIntroductionActivity page = follow(library, FunctionIntroductionActivity.class);
        // The bottom button is clicked only once the page has loaded its function detail.
        waitFor(() -> page.functionDetail != null);
        click(page, R.id.tv_bottom_opration);
        // The popup is taken as the application's latest popup window, not found through the page.
        return shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What the purchase reported: "ok" or the error message. */
    private static String buy(int autoFee) throws InterruptedException {
        // A one-element array lets the callbacks set the outcome; it stays null until one of them
        // runs.
        String[] outcome = new String[1];
        FeatureManager manager = FeatureManager.getInstance(RuntimeEnvironment.getApplication());
        String token = UserStore.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // Calls the service directly, skipping the popup; PurchaseCallback wraps the manager
        // together with the SimpleCallback that records the outcome.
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
        // 80 coins against a price of 50.
        user.coin = 80;
        logInAndSync("13700000111");

        View popup = coinPopupOfTheRemoveAdPage();
        tap(popup.findViewById(R.id.checkbox_auto_fee));
        tap(popup.findViewById(R.id.tv_pay_now));
        // 80 − 50 = 30 coins once the purchase went through.
        waitForCoins(user, 30);
        RewardRoutes.Right right = user.functions.get(FUNC_REMOVE_AD);
        assertEquals(true, right.isOpen);
        // autoFee is 1 because the auto-renew checkbox was ticked before paying.
        assertEquals(1, right.autoFee);
    }

    @Test
    public void tooFewCoinsBuyNothing() throws Exception {
        removeAd();
        Backend.User user = account("13700000112", "secret1");
        user.coin = 20;
        logInAndSync("13700000112");

        // 20 coins are below the price of 50, so the backend refuses with "金币不足".
        assertEquals("金币不足", buy(0));
        assertNull(user.functions.get(FUNC_REMOVE_AD));
        // A refused purchase leaves the balance at 20.
        assertEquals(20, user.coin);
    }
}
