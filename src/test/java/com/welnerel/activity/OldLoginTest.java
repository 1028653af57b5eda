/*
 * Exercises OldLoginActivity started with an app name resource and a show-tips flag: the name must
 * fill its title view and the tips must be visible. QQ login must end with RESULT_SUCCESS and send
 * scope QQ to the third-party login path. The later button ends the screen at once with
 * RESULT_LATER and no token.
 */
package com.welnerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.UserStore;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;

/** The older login screen, started with the app's name and tips; QQ login or "later". */
public class OldLoginTest extends AccountTest {

    /**
     * Both extras are set, so the screen shows the name and the tips.
     */
    private static OldLoginActivity open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OldLoginActivity.class)
                .putExtra(OldLoginActivity.EXTRA_APP_NAME_RES_ID, R.string.app_name)
                .putExtra(OldLoginActivity.EXTRA_NEED_SHOW_TIPS, true);
        return Robolectric.buildActivity(OldLoginActivity.class, start).setup().get();
    }

    @Test
    public void qqLoginEndsWithSuccess() throws Exception {
        OldLoginActivity login = open();
        assertEquals(login.getString(R.string.app_name), ((TextView) login.findViewById(R.id.app_name)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.help_tips).getVisibility());

        click(login, R.id.qq_login);
        // Login completes asynchronously, so the looper runs until the screen finishes.
        waitFor(login::isFinishing);
        assertEquals(OldLoginActivity.RESULT_SUCCESS, shadowOf(login).getResultCode());
        // The scope parameter of the latest third-party login request names the platform used.
        assertEquals("QQ", backend.lastParams.get("/sxhzs/user/thirdPartyLogin").get("scope"));
    }

    @Test
    public void laterEndsWithoutLogin() {
        OldLoginActivity login = open();
        click(login, R.id.login_later);
        // No waiting is needed here, since later finishes the screen during the click itself.
        assertTrue(login.isFinishing());
        assertEquals(OldLoginActivity.RESULT_LATER, shadowOf(login).getResultCode());
        assertTrue(UserStore.getInstance(login).getToken().isEmpty());
    }
}
