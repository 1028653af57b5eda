/*
 * Exercises DialogLoginActivity. Tapping WeChat login must finish it with RESULT_OK, leave a token
 * the backend maps to a WEIXIN user, and enable LoginParams. Back does nothing, while the negative
 * button finishes with RESULT_CANCELED and no token.
 */
package com.soltara.yuyinshipinyulebox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.LoginParams;
import app.api.UserStore;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;

/** The login gate before a paid action: log in with WeChat, or put it off. */
public class DialogLoginTest extends AccountTest {

    @Test
    public void weChatLoginPassesTheGate() throws Exception {
        DialogLoginActivity gate = Robolectric.buildActivity(DialogLoginActivity.class).setup().get();
        click(gate, R.id.iv_login_wechat);

        // Login completes asynchronously, so the looper is pumped until the screen finishes.
        waitFor(gate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        UserStore userStore = UserStore.getInstance(gate);
        assertEquals("WEIXIN", backend.accounts.userByToken(userStore.getToken()).platform);
        assertTrue(LoginParams.getInstance().enabled);
    }

    @Test
    public void laterClosesWithoutLogin() {
        DialogLoginActivity gate = Robolectric.buildActivity(DialogLoginActivity.class).setup().get();
        gate.onBackPressed();
        // Back is ignored, so only the button can close the gate.
        assertTrue(!gate.isFinishing());
        click(gate, R.id.tv_negative);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
        // An empty token, not null, is what a logged-out store holds.
        assertTrue(UserStore.getInstance(gate).getToken().isEmpty());
    }
}
