/*
 * Tests the forgot-password flow. From the login screen, the retrieve screen sends an SMS code to
 * the typed phone. Once the backend accepts the code, it finishes and starts SetPasswordActivity
 * with the phone in the intent, where the new password is saved on the account and the app goes
 * home. When a logged-in user starts it with the app-lock flag extra, the same screen fills in and
 * disables the account's phone, then goes on to AppLockActivity after the code check. The last
 * test covers the missing-code and wrong-code messages.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;

/** Forgot password: an SMS code, then a new password; also the app-lock variant. */
public class RetrievePasswordTest extends AccountTest {

    @Test
    public void resetsThePasswordThroughAnSmsCode() throws Exception {
        Backend.User user = account("13700000001", "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgetPassword);
        assertEquals(RetrievePasswordActivity.class.getName(), nextScreen(login));

        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(retrieve, R.id.phone, "13700000001");
        click(retrieve, R.id.getVerification);
        waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(retrieve.findViewById(R.id.getVerification).isEnabled());
        // The code comes from the backend's smsCodes record for this phone.
        type(retrieve, R.id.verificationCode, backend.accounts.smsCodes.get("13700000001"));
        click(retrieve, R.id.checkCode);

        waitFor(retrieve::isFinishing);
        // The started intent is used to build SetPasswordActivity, which reads the phone from it,
        // as the filled field checked next shows.
        Intent next = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        assertEquals("13700000001", ((EditText) set.findViewById(R.id.phone)).getText().toString());
        type(set, R.id.password, "newpass1");
        click(set, R.id.loginBt);

        waitFor(set::isFinishing);
        // The user object is the backend's own record, so the new password shows on it directly.
        assertEquals("newpass1", user.password);
        assertNull(UserStore.getInstance(set).prefs.getString("password", null));
        assertEquals(HomeActivity.class.getName(), nextScreen(set));
    }

    @Test
    public void appLockVariantTakesTheAccountsPhoneAndGoesOnToANewLockPin() throws Exception {
        account("13700000002", "secret1");
        logIn("13700000002", "secret1");
        // The flag extra selects the app-lock variant, which takes the phone from the logged-in
        // account rather than from typing.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class)
                .putExtra("flag", "app_lock_flag_forgetPassword");
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, start).setup().get();
        EditText phone = retrieve.findViewById(R.id.phone);
        assertEquals("13700000002", phone.getText().toString());
        // The phone field is disabled in this variant, so the code can only go to the account's
        // number.
        assertFalse(phone.isEnabled());

        click(retrieve, R.id.getVerification);
        // No toast is checked here, so the test waits for the backend to record a code for the
        // phone instead.
        waitFor(() -> backend.accounts.smsCodes.containsKey("13700000002"));
        type(retrieve, R.id.verificationCode, backend.accounts.smsCodes.get("13700000002"));
        click(retrieve, R.id.checkCode);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
        Intent next = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeGetsTheServersMessage() throws Exception {
        account("13700000003", "secret1");
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(retrieve, R.id.phone, "13700000003");
        // An empty code is refused by the screen itself before any request is made.
        click(retrieve, R.id.checkCode);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.verificationCode, "123456");
        click(retrieve, R.id.checkCode);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));
        // A refused code keeps the screen open for another try.
        assertFalse(retrieve.isFinishing());
    }
}
