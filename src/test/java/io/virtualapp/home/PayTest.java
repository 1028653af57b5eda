package io.virtualapp.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.soltara.yuyinshipinyulebox.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.sourceforge.gallarel.wxapi.PayResultActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.api.UserStore;
import backend.Backend;
import backend.PayRoutes;
import io.virtualapp.R;

/**
 * Base of the VIP and payment tests: the operator's price lists start empty, and a few steps of a
 * paying user (the payment apps installed, the VIP page, the payment app's answer).
 */
public abstract class PayTest extends AccountTest {

    @Before
    public void noPricesYet() {
        backend.pay.vipPrices.clear();
        backend.pay.pagePrices.clear();
    }

    /** A VIP plan the operator offers on the VIP page (price in fen). */
    protected static PayRoutes.VipPrice vipPlan(int id, float fen, String alias, int days) {
        PayRoutes.VipPrice plan = new PayRoutes.VipPrice();
        plan.id = id;
        plan.price = fen;
        plan.alias = alias;
        plan.vipDays = days;
        backend.pay.vipPrices.add(plan);
        return plan;
    }

    /** A registered account, logged in on the login screen. */
    protected static Backend.User loggedIn(String phone) throws InterruptedException {
        Backend.User user = account(phone, "secret1");
        logInAndSync(phone);
        return user;
    }

    /** Logs in, and waits until the app has stored the user detail the login fetches (as a user would). */
    protected static void logInAndSync(String phone) throws InterruptedException {
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        String userId = "\"userId\":\"" + backend.accounts.userByPhone(phone).userId + "\"";
        logIn(phone, "secret1");
        waitFor(() -> userStore.getUserDetailJson().contains(userId));
    }

    /**
     * Waits until the backend has left the account that many coins. The backend changes the account
     * under its lock, so once the coins are taken, the rest of the purchase is there too.
     */
    protected static void waitForCoins(Backend.User user, int coins) throws InterruptedException {
        waitFor(() -> {
            synchronized (user) {
                return user.coin == coins;
            }
        });
    }

    /** The payment app of that package is installed on the device (signed, as an installed app is). */
    protected static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.signatures = new Signature[] {new Signature("3082010a0282010100")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The VIP page, once its price has arrived from the backend. */
    protected static VipOpenActivity openVipPage() throws InterruptedException {
        VipOpenActivity page = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
        waitFor(() -> page.selectedPrice != null);
        return page;
    }

    /** The order the user's last tap on a pay button created on the backend. */
    protected static PayRoutes.Order orderOf(Backend.User user) throws InterruptedException {
        waitFor(() -> backend.pay.lastOrder(user.userId) != null);
        return backend.pay.lastOrder(user.userId);
    }

    /** Opens the screen the app started (the next of that class) with the intent it started it with. */
    protected static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, screenStarted(screen)).setup().get();
    }

    /**
     * What WeChat sends back to the app's WXPayEntryActivity when it ends a payment (errCode 0 paid,
     * -2 left by the user), echoing the extData of the app's PayReq.
     */
    protected static Intent weChatAnswer(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        return new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class.getName())
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /** The extData the app put on its WeChat PayReq for the order. */
    protected static String extData(PayRoutes.Order order) {
        return order.prepayId + "#" + 8.8f + "#" + order.outTradeNo;
    }

    /** The result the pay result screen shows, once it has asked (it waits two seconds first). */
    protected static String payResult(PayResultActivity screen) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView tip = screen.findViewById(R.id.pay_result_tip);
        waitFor(() -> screen.findViewById(R.id.layout_result).getVisibility() == android.view.View.VISIBLE);
        return tip.getText().toString();
    }
}
