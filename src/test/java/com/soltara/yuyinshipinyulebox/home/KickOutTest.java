/*
 * Walks the one-device rule. A QQ login happens, the backend makes the user VIP, and a second
 * login picks that up. Then the backend records a login from another device. Resuming a screen
 * starts CheckLoginService, which is run by hand and must open KickOutConfirmActivity; confirming
 * there clears the token and leads to HomeActivity.
 */
package com.soltara.yuyinshipinyulebox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.soltara.yuyinshipinyulebox.services.CheckLoginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.LoginActivity;

/** One device per VIP account: a login on another device sends this one back, with the user's consent. */
public class KickOutTest extends AccountTest {

    /**
     * Thirty days in milliseconds, 30*24*60*60*1000 = 2,592,000,000, exceeds int range, hence the
     * long literal on the first factor.
     */
    private static final long MONTH = 30L * 24 * 60 * 60 * 1000;

    @Test
    public void aLoginOnAnotherDeviceIsFoundAndThisOneLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserStore userStore = UserStore.getInstance(app);
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.iv_login_qq);
        // Login answers come back asynchronously, so the test waits until a token is stored.
        waitFor(() -> !userStore.getToken().isEmpty());
        String firstToken = userStore.getToken();
        Backend.User user = backend.accounts.userByToken(firstToken);
        user.vipExpireTime = System.currentTimeMillis() + MONTH; // the user buys VIP
        // and logs in again as a VIP
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        click(again.get(), R.id.iv_login_qq);
        // The second login must issue a new token. Waiting for a change keeps the test from
        // reading the first token again.
        waitFor(() -> !userStore.getToken().equals(firstToken));
        assertTrue(userStore.isVip());

        // The backend now records this same user as logged in on a different device.
        backend.accounts.logIn(user, "another-device");
        // Pause and resume together replay a return to the screen.
        again.pause().resume(); // any screen coming back starts the check
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(CheckLoginService.class.getName(), check.getComponent().getClassName());
        // Robolectric does not run started services itself, so the recorded intent is used to
        // build and start one; 0 and 1 are the flags and start id.
        Robolectric.buildService(CheckLoginService.class, check).create().startCommand(0, 1);
        Intent kickOutScreen = screenStarted(KickOutConfirmActivity.class);
        KickOutConfirmActivity kickOut = Robolectric.buildActivity(KickOutConfirmActivity.class, kickOutScreen).setup().get();
        click(kickOut, R.id.btn_confirm);
        waitFor(() -> userStore.getToken().isEmpty());
        assertEquals(HomeActivity.class.getName(), nextScreen(kickOut));
    }
}
