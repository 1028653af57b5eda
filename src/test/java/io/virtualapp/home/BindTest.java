/*
 * Tests the phone-first login. BindActivity takes a phone number, and for a registered phone it
 * opens BindLoginActivity, where the user requests an SMS code and submits it with the password.
 * The first test checks that the stored token belongs to that account and that the user centre
 * opens next. For a phone with no account, a dialog offers VIP instead; its ok button opens the
 * VIP page without creating an account.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;

/** Phone-first "bind login": the phone, then its password and an SMS code. */
public class BindTest extends AccountTest {

    @Test
    public void logsInWithAPhoneItsPasswordAndAnSmsCode() throws Exception {
        Backend.User user = account("13500000001", "secret1");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.et_phone, "13500000001");
        click(bind, R.id.bt_login);
        // The phone check finishes asynchronously, so the test waits until a next screen has been
        // started before taking its intent.
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindLoginActivity.class.getName(), next.getComponent().getClassName());

        BindLoginActivity bindLogin = Robolectric.buildActivity(BindLoginActivity.class, next).setup().get();
        click(bindLogin, R.id.getVerification);
        waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bindLogin, R.id.et_password, "secret1");
        // The code is read from what the backend recorded for this phone, which exists only after
        // getVerification succeeded.
        type(bindLogin, R.id.et_verificationCode, backend.accounts.smsCodes.get("13500000001"));
        click(bindLogin, R.id.bt_login);

        UserStore userStore = UserStore.getInstance(bindLogin);
        waitFor(() -> !userStore.getToken().isEmpty());
        // The token is resolved back on the backend, proving it belongs to this account rather
        // than just that some token was stored.
        assertEquals(user.userId, backend.accounts.userByToken(userStore.getToken()).userId);
        assertEquals(UserActivity.class.getName(), nextScreen(bindLogin));
    }

    @Test
    public void aNewPhoneOnAnUnpaidDeviceIsOfferedVip() throws Exception {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.et_phone, "13500000002");
        click(bind, R.id.bt_login);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.ok));
        tap(dialog.findViewById(R.id.ok));
        assertEquals(VipOpenActivity.class.getName(), nextScreen(bind));
        assertNull(backend.accounts.userByPhone("13500000002"));
    }
}
