/*
 * Taps the QQ button on the login screen and waits for UserStore to hold a token. It then checks
 * that the backend created a QQ user with the openId the app sent, that the success toast showed
 * and that home opens next.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;

/** Log in with QQ (or WeChat) from the login screen. */
public class ThirdPartyLoginTest extends AccountTest {

    @Test
    public void qqLoginMakesTheAccountAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_login_qq);

        UserStore userStore = UserStore.getInstance(login);
        // The token arrives asynchronously, so the test polls until it is non-empty. The same
        // token then finds the user on the backend.
        waitFor(() -> !userStore.getToken().isEmpty());
        Backend.User user = backend.accounts.userByToken(userStore.getToken());
        assertEquals("QQ", user.platform);
        assertEquals(backend.lastParams.get("/sxhzs/user/thirdPartyLogin").get("openId"), user.openId);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), nextScreen(login));

    }
}
