package io.virtualapp.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.UserStore;
import backend.Backend;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.VApp;

/**
 * Base of the account tests: the app has come through its splash screen (as VActivity expects), and a
 * few steps a user takes on the account screens.
 */
public abstract class AccountTest extends AppTest {

    @Before
    public void cameThroughTheSplash() {
        VApp.APP_STATUS = 1;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The next screen the activity started, or null. */
    protected static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until the app starts the screen (skipping others it started before) and returns its intent. */
    protected static Intent screenStarted(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A registered phone account. */
    protected static Backend.User account(String phone, String password) {
        return backend.accounts.createPhoneUser(phone, password);
    }

    /** Logs in on the login screen with phone and password, as the user does; returns the token. */
    protected static String logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        click(login, R.id.loginBt);
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> !userStore.getToken().isEmpty());
        screenStarted(HomeActivity.class);
        return userStore.getToken();
    }
}
