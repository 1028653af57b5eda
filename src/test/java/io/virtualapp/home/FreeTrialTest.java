package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.FreeTrialPresenter;
import app.api.UserStore;
import io.virtualapp.R;

/**
 * The free trial of real-time voice change: none until taken, taken once, kept for the user,
 * and then the voice change page's gate lets the user try it; the time the float window is on counts down.
 */
public class FreeTrialTest extends PayTest {

    @Test
    public void theTrialIsTakenOnceKeptForTheUserAndOpensTheGate() throws Exception {
        vipPlan(91, 3000, "1个月", 30);
        loggedIn("13700000091");
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0L, userStore.getTrail());

        VipOpenActivity page = openVipPage();
        FreeTrialPresenter trial = new FreeTrialPresenter(page);
        trial.activateFreeTrial(trial.getToken());
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        trial.activateFreeTrial(trial.getToken());
        waitFor(() -> "您已经领取过免费试用".equals(ShadowToast.getTextOfLatestToast()));

        logInAndSync("13700000091");
        waitFor(() -> userStore.getTrail() == 10 * 60 * 1000L);
        VoiceChangeActivity voice = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        Button finish = voice.findViewById(R.id.finishBtn);
        waitFor(() -> "确定并试用(10分钟)".equals(finish.getText().toString()));
        assertTrue(voice.findViewById(R.id.float_switch).isEnabled());

        // The time the float window is on is taken off the trial, here and on the server.
        FloatPanelTest.floatPanelOn(voice);
        Thread.sleep(20);
        tap(voice.findViewById(R.id.float_switch));
        assertTrue(userStore.getTrail() < 10 * 60 * 1000L);
        int userId = backend.accounts.userByPhone("13700000091").userId;
        waitFor(() -> Long.valueOf(userStore.getTrail()).equals(backend.pay.trials.get(userId)));
    }
}
