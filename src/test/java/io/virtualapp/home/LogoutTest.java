/*
 * Logs a user with a nickname in, opens the user centre and waits for that nickname to load from
 * the backend. It then follows the head icon to the profile edit screen and taps log out. It
 * checks that the local token is cleared, the home screen is started and the edit screen finishes.
 * Last, it checks that the backend no longer resolves the old token.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.UserStore;
import io.virtualapp.R;

/** Log out, from the user centre's profile page. */
public class LogoutTest extends AccountTest {

    @Test
    public void loggingOutEndsTheSessionHereAndOnTheBackend() throws Exception {
        account("13600000011", "secret1").nickname = "小明";
        String token = logIn("13600000011", "secret1");

        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.name);
        waitFor(() -> "小明".equals(name.getText().toString()));
        click(centre, R.id.headIco);
        // A one-slot array lets the lambda keep the intent it takes. getNextStartedActivity
        // removes the intent from the queue, so a second call would not return it again.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(centre).getNextStartedActivity()) != null);
        assertEquals(UserEditActivity.class.getName(), started[0].getComponent().getClassName());

        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, started[0]).setup().get();
        click(edit, R.id.loginout);
        UserStore userStore = UserStore.getInstance(edit);
        waitFor(() -> userStore.getToken().isEmpty());
        assertEquals(HomeActivity.class.getName(), nextScreen(edit));
        assertTrue(edit.isFinishing());
        waitFor(() -> backend.accounts.userByToken(token) == null);
        assertNull(backend.accounts.userByToken(token));
    }
}
