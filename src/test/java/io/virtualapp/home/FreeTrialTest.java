package io.virtualapp.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.api.FreeTrialPresenter;
import app.api.UserStore;
import io.virtualapp.R;

/** C12: the free trial of real-time voice change: none until taken, taken once, and kept for the user. */
public class FreeTrialTest extends PayTest {

    @Test
    public void theTrialIsTakenOnceAndKeptForTheUser() throws Exception {
        vipPlan(91, 3000, "1个月", 30);
        loggedIn("13700000091");
        UserStore userStore = UserStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(0L, userStore.getTrail());

        VipOpenActivity page = openVipPage();
        FreeTrialPresenter trial = new FreeTrialPresenter(page);
        trial.activateFreeTrial(trial.getToken());
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        trial.activateFreeTrial(trial.getToken());
        waitFor(() -> "您已经领取过免费试用".equals(ShadowToast.getTextOfLatestToast()));

        logInAndSync("13700000091");
        waitFor(() -> userStore.getTrail() == 10 * 60 * 1000L);
    }
}
