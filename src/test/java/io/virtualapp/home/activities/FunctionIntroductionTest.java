/*
 * Tests the function introduction page reached from the function library, and what its bottom
 * button says and does. A non-VIP user of the voice changer (id 7) sees "开通VIP" and goes to the
 * VIP page. A VIP user sees "立即设置并使用" and goes to the voice settings. An external feature backed
 * by a cloned app launches that app's package. The app lock, in row 0 of the advanced list, is set
 * up without VIP.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.api.VirtualAppManager;
import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;
import io.virtualapp.home.AppLockActivity;
import io.virtualapp.home.DeviceApps;
import io.virtualapp.home.RewardTest;
import io.virtualapp.home.VipOpenActivity;
import io.virtualapp.home.VoiceChangeSettingActivity;

/** A function's page, and its bottom button by the rights the function needs. */
public class FunctionIntroductionTest extends RewardTest {

    /**
     * Voice changer function with id 7, a price of 100 coins, three introduction lines, and a
     * tutorial url on the fake backend.
     */
    static RewardRoutes.Function voiceChange() {
        RewardRoutes.Function function = new RewardRoutes.Function();
        function.id = 7;
        function.functionId = 7;
        function.name = "变声";
        function.coin = 100;
        function.detail.introduce = Arrays.asList("实时变声", "多种音效", "游戏语音可用");
        function.detail.tutorial = backend.url() + "/tutorial/7";
        return function;
    }

    /**
     * Taps the given row of the library's advanced list and follows the activity it starts into a
     * built FunctionIntroductionActivity.
     */
    private FunctionIntroductionActivity openFromTheLibrary(int row) throws Exception {
        FunctionLibraryActivity library = Robolectric.buildActivity(FunctionLibraryActivity.class).setup().get();
        tapRow(library, R.id.id_recyclerview_adv_fun, row);
        return follow(library, FunctionIntroductionActivity.class);
    }

    private static String bottomText(FunctionIntroductionActivity page) {
        return ((TextView) page.findViewById(R.id.tv_bottom_opration)).getText().toString();
    }

    @Test
    public void theVoiceChangerPageSendsANonVipUserToTheVipPage() throws Exception {
        backend.rewards.functions.add(voiceChange());
        account("13900000051", "secret1");
        logIn("13900000051", "secret1");

        FunctionIntroductionActivity page = openFromTheLibrary(1);
        // Three feature rows, one for each line in the function's introduce list.
        waitFor(() -> rows(page, R.id.rv_features) == 3);
        assertEquals("变声", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Without VIP, the button offers VIP instead of using the function.
        assertEquals("开通VIP", bottomText(page));
        click(page, R.id.tv_bottom_opration);
        assertEquals(VipOpenActivity.class.getName(), nextScreen(page));
    }

    @Test
    public void aVipUserSetsTheVoiceChangerUp() throws Exception {
        backend.rewards.functions.add(voiceChange());
        Backend.User user = account("13900000052", "secret1");
        // VIP runs for one day from now (24 × 60 × 60 × 1000 ms).
        user.vipExpireTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        logIn("13900000052", "secret1");

        FunctionIntroductionActivity page = openFromTheLibrary(1);
        assertEquals("立即设置并使用", bottomText(page));
        click(page, R.id.tv_bottom_opration);
        assertEquals(VoiceChangeSettingActivity.class.getName(), nextScreen(page));
    }

    @Test
    public void anExternalFeaturesButtonLaunchesItsClonedApp() throws Exception {
        // The feature needs a device app that is also installed as a clone before the library
        // opens.
        backend.rewards.features.add(FunctionLibraryTest.feature(21, "声音包"));
        DeviceApps.install("com.example.voicepack", "Voice pack");
        VirtualAppManager.get().installPackage("com.example.voicepack", null);
        FunctionLibraryActivity library = Robolectric.buildActivity(FunctionLibraryActivity.class).setup().get();
        // With this one feature, the basic list fills asynchronously to two rows; row 1 is the
        // feature.
        waitFor(() -> rows(library, R.id.id_recyclerview_basic_fun) == 2);
        tapRow(library, R.id.id_recyclerview_basic_fun, 1);
        FunctionIntroductionActivity page = follow(library, FunctionIntroductionActivity.class);

        assertEquals("立即进入应用体验", bottomText(page));
        click(page, R.id.tv_bottom_opration);
        // The started activity comes from the application, and its package is that of the cloned
        // app.
        Intent started = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals("com.example.voicepack", started.getComponent().getPackageName());
    }

    @Test
    public void theAppLockIsFreeForEveryone() throws Exception {
        // A plain account with no VIP and no function added.
        account("13900000053", "secret1");
        logIn("13900000053", "secret1");

        FunctionIntroductionActivity page = openFromTheLibrary(0);
        // The app lock offers its set-up button even to this non-VIP user.
        assertEquals("立即设置并使用", bottomText(page));
        click(page, R.id.tv_bottom_opration);
        assertEquals(AppLockActivity.class.getName(), nextScreen(page));
    }
}
