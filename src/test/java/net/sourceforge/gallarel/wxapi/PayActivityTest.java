/*
 * Tests drive PayActivity under Robolectric against the in-process backend. Each test seeds page
 * prices into backend.pay.pagePrices, signs a user in, marks WeChat installed, starts the page
 * with a refer extra, then waits for the price list to fill. The order request is seen through
 * backend.lastParams under the purchaseOrder route, and the assertions read its parameters.
 */
package net.sourceforge.gallarel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.PayRoutes;
import io.virtualapp.home.PayTest;

/** The older pay page: the operator's prices, and a payment with the channel chosen. */
public class PayActivityTest extends PayTest {

    /**
     * Appends to the backend's shared price list, whose order is the order the page shows; the
     * first call becomes item 0, which the first test shows is ordered when no row is tapped.
     */
    private static void pagePrice(String type, float yuan) {
        PayRoutes.PagePrice price = new PayRoutes.PagePrice();
        price.type = type;
        price.alias = "永久有效";
        price.price = yuan;
        price.vipDays = 3650;
        backend.pay.pagePrices.add(price);
    }

    @Test
    public void listsThePricesAndAsksForAWeChatOrderOfTheFirst() throws Exception {
        pagePrice("ALL", 8.8f);
        pagePrice("YEAR", 68f);
        loggedIn("13700000051");
        install("com.tencent.mm");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayActivity.KEY_REFER, "home");
        PayActivity page = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        // Prices arrive asynchronously, so the test polls until both rows exist rather than
        // asserting straight after setup.
        waitFor(() -> page.payItemAdapter.models.size() == 2);
        assertEquals(8.8f, page.payItemAdapter.models.get(0).getPrice(), 0.001f);
        // The page shows no price above 50: it offers 8.80 instead.
        assertEquals(8.8f, page.payItemAdapter.models.get(1).getPrice(), 0.001f);

        // Removing the route's entry first makes the wait below see only the request this tap
        // sends, not one left from earlier.
        backend.lastParams.remove("/sxhzs/pay/purchaseOrder");
        tap(page.findViewById(R.id.pay_now));
        waitFor(() -> backend.lastParams.containsKey("/sxhzs/pay/purchaseOrder"));
        Map<String, String> order = backend.lastParams.get("/sxhzs/pay/purchaseOrder");
        assertEquals("ALL", order.get("priceType"));
        // The float 8.8f is sent as the text "8.8", the same figure the price list holds.
        assertEquals("8.8", order.get("total_fee"));
        assertEquals("home", order.get("refer"));
        // After the order request the button comes back enabled, so a second tap stays possible.
        waitFor(() -> page.findViewById(R.id.pay_now).isEnabled());
    }

    @Test
    public void choosingAPriceStartsNoPaymentUntilPayIsTapped() throws Exception {
        pagePrice("ALL", 8.8f);
        pagePrice("YEAR", 30f);
        loggedIn("13700000052");
        install("com.tencent.mm");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayActivity.KEY_REFER, "home");
        PayActivity page = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        waitFor(() -> page.payItemAdapter.models.size() == 2);
        RecyclerView prices = page.findViewById(R.id.pay_item_list);
        // Scrolling to position 1 and idling the main looper lays out the second row, so
        // findViewHolderForAdapterPosition(1) below returns a holder rather than null.
        prices.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(prices.findViewHolderForAdapterPosition(1).itemView);
        // A payment under way disables the button.
        assertTrue(page.findViewById(R.id.pay_now).isEnabled());

        tap(page.findViewById(R.id.pay_now));
        waitFor(() -> backend.lastParams.containsKey("/sxhzs/pay/purchaseOrder"));
        // Tapping row 1 changed the ordered priceType from the first item's "ALL" to "YEAR".
        assertEquals("YEAR", backend.lastParams.get("/sxhzs/pay/purchaseOrder").get("priceType"));
    }
}
