package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    /** Lays the list out on a phone-sized screen and taps its row at position. */
    protected static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Starts the screen the activity went on to, as the system would, after checking which it is. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
