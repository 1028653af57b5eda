/*
 * Covers registration. The login screen leads to the register screen, where asking for a code
 * makes the test backend record one in smsCodes and disables the button. Submitting phone,
 * password and that code creates the account, logs the user in and goes to the home screen. The
 * second test walks the screen's own checks and then a wrong code that the backend refuses.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;

/** Register with phone, password and SMS code. */
public class RegisterTest extends AccountTest {

    @Test
    public void registersWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.registerNow);
        assertEquals(RegisterActivity.class.getName(), nextScreen(login));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone, "13900000001");
        click(register, R.id.getVerification);
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the code button stays disabled.
        assertFalse(register.findViewById(R.id.getVerification).isEnabled());

        type(register, R.id.password, "secret1");
        // The code is read from the backend's smsCodes record for the phone.
        type(register, R.id.verificationCode, backend.accounts.smsCodes.get("13900000001"));
        click(register, R.id.register);

        waitFor(() -> backend.accounts.userByPhone("13900000001") != null);
        // Both the new account and the move to the home screen follow the backend's answer, so
        // each is waited for.
        waitFor(() -> HomeActivity.class.getName().equals(nextScreen(register)));
        Backend.User user = backend.accounts.userByPhone("13900000001");
        assertEquals("secret1", user.password);
        UserStore userStore = UserStore.getInstance(register);
        assertEquals("13900000001", userStore.getPhone());
        // The login flag is stored, but the password itself is not.
        assertTrue(userStore.prefs.getBoolean("isLogin", false));
        assertNull(userStore.prefs.getString("password", null));
        // the code is used up
        assertNull(backend.accounts.smsCodes.get("13900000001"));
    }

    @Test
    public void mistakesGetTheMessages() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The phone checks run first and on the screen itself: an empty field, then a seven-digit
        // number. Their toasts are checked at once, with no wait.
        click(register, R.id.getVerification);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone, "1390000");
        click(register, R.id.getVerification);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(register, R.id.phone, "13900000002");
        type(register, R.id.password, "secret1");
        click(register, R.id.register);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // A well-formed but wrong code passes the screen's checks and is refused by the backend,
        // whose message contains the wrong-code text. No account is created.
        type(register, R.id.verificationCode, "000000");
        click(register, R.id.register);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));
        assertNull(backend.accounts.userByPhone("13900000002"));
    }
}
