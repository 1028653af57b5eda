/*
 * Drives the login screen end to end. The first test enters it from the VIP page's name view,
 * fills in phone and password, toggles the password's visibility and submits. It then checks the
 * stored token against the test backend's account. The second test walks the screen's validation
 * messages in order and ends on the backend's wrong-password reply. Both tests build on
 * AccountTest's account, type, click and waitFor helpers and on the shared backend instance.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;

/** Log in with phone and password, reached from the VIP page's name while logged out. */
public class LoginTest extends AccountTest {

    @Test
    public void logsInFromTheVipPageWithPhoneAndPassword() throws Exception {
        Backend.User user = account("13800000001", "secret1");
        VipOpenActivity vip = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
        click(vip, R.id.name);
        // The VIP page only starts the login screen, so the intent it fired is taken from the
        // shadow and used to build LoginActivity. That way the login screen knows it was opened
        // from the VIP page and finishes back there.
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        type(login, R.id.phone, "13800000001");
        type(login, R.id.password, "secret1");
        click(login, R.id.isShowPassword);
        // One tap on the eye toggle switches the field to HideReturnsTransformationMethod, so the
        // typed password is shown as plain text.
        assertTrue(((EditText) login.findViewById(R.id.password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.loginBt);

        UserStore userStore = UserStore.getInstance(login);
        // The token only appears once the backend has answered. It must then resolve to this same
        // user on the backend, and the password itself must not have been saved in prefs.
        waitFor(() -> !userStore.getToken().isEmpty());
        assertEquals(user.userId, backend.accounts.userByToken(userStore.getToken()).userId);
        assertEquals("13800000001", userStore.getPhone());
        assertNull(userStore.prefs.getString("password", null));
        // Started from the VIP page, the login returns there.
        assertTrue(login.isFinishing());
    }

    @Test
    public void mistakesGetTheScreensMessages() throws Exception {
        // The checks are hit in the order the screen applies them: empty phone, a five-digit
        // phone, then a three-character password. Only the last attempt goes to the backend, which
        // is why it alone is waited for.
        account("13800000002", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.loginBt);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone, "12345");
        click(login, R.id.loginBt);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone, "13800000002");
        type(login, R.id.password, "123");
        click(login, R.id.loginBt);
        assertEquals("密码最少为6位", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong-one");
        click(login, R.id.loginBt);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no token behind.
        assertTrue(UserStore.getInstance(login).getToken().isEmpty());
    }
}
