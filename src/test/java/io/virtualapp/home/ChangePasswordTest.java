/*
 * Tests changing the password of a logged-in account. The edit screen's updatePassword starts
 * PasswordCheckActivity, which checks the current password before UpdatePasswordActivity takes the
 * new one. Success finishes the update screen with RESULT_OK, changes the backend's password and
 * leaves no "password" entry in UserStore's preferences. A current password under 6 characters is
 * refused locally with a toast, a wrong one by the server, and neither starts a next screen.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;
import io.virtualapp.home.net.bean.UserDetail;

/** Change the password when logged in: the current one, then the new one. */
public class ChangePasswordTest extends AccountTest {

    @Test
    public void changesThePassword() throws Exception {
        Backend.User user = account("13600000001", "oldpass1");
        logIn("13600000001", "oldpass1");
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                new Intent().putExtra("userDetail", new UserDetail())).setup().get();
        click(edit, R.id.updatePassword);
        assertEquals(PasswordCheckActivity.class.getName(), nextScreen(edit));

        PasswordCheckActivity check = Robolectric.buildActivity(PasswordCheckActivity.class).setup().get();
        type(check, R.id.password, "oldpass1");
        click(check, R.id.loginBt);
        Intent next = screenStarted(UpdatePasswordActivity.class);

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
        type(update, R.id.password, "newpass1");
        click(update, R.id.loginBt);
        waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("newpass1", user.password);
        assertNull(UserStore.getInstance(update).prefs.getString("password", null));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        account("13600000002", "oldpass1");
        logIn("13600000002", "oldpass1");
        PasswordCheckActivity check = Robolectric.buildActivity(PasswordCheckActivity.class).setup().get();
        // Five characters trip the local minimum-length check, so the toast is checked at once
        // without waiting.
        type(check, R.id.password, "12345");
        click(check, R.id.loginBt);
        assertEquals("密码最少为6位", ShadowToast.getTextOfLatestToast());
        type(check, R.id.password, "notmine1");
        click(check, R.id.loginBt);
        // The wrong password is only rejected once the server answers, so this check waits for the
        // toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());
        assertFalse(check.isFinishing());
    }
}
