/*
 * Tests the app lock reached from the user centre. A 4-digit PIN is typed on one AppLockActivity
 * and confirmed on a second. A security answer is then set and an app in the space is chosen to
 * lock, and the open flag and locked package are read back from ConfigStore2 and AppLockManager. A
 * mismatched confirmation keeps the lock closed and the confirm screen open. An account without
 * function right 4 is sent to the function introduction page instead.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.AppLockManager;
import app.api.ConfigStore2;
import app.api.VirtualAppManager;
import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;
import io.virtualapp.home.activities.FunctionIntroductionActivity;

/** The app lock, opened from "我的" behind its function right, with a 4-digit PIN. */
public class AppLockTest extends AccountTest {
    /**
     * Index i holds the view id of keypad key i, so a digit's value picks its button.
     */
    private static final int[] DIGITS = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
            R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};

    private static void pin(Activity lock, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '0'..'9' into 0..9; e.g. "2580" clicks number_2, number_5,
            // number_8, number_0. A non-digit character would throw
            // ArrayIndexOutOfBoundsException.
            click(lock, DIGITS[digit - '0']);
        }
    }

    /**
     * Fails unless the intent targets AppLockActivity, then builds a fresh screen from it, so the
     * input and confirm steps each get their own instance.
     */
    private static AppLockActivity lockScreen(Intent intent) {
        assertEquals(AppLockActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
    }

    /** The user centre of a logged-in account, its data loaded; with the app-lock right when given. */
    private static UserActivity userCentre(String phone, boolean appLockRight) throws Exception {
        Backend.User user = account(phone, "secret1");
        user.nickname = "小锁";
        if (appLockRight) {
            RewardRoutes.Right right = new RewardRoutes.Right();
            // The right is stored under key 4 of the user's functions; whether it is present
            // decides which screen enterApplock opens, as the third test shows.
            right.functionId = 4;
            right.isOpen = true;
            // The right expires one day (86,400,000 ms) from now, so it is still valid while the
            // test runs.
            right.expireTime = System.currentTimeMillis() + 86_400_000L;
            user.functions.put(4, right);
        }
        logIn(phone, "secret1");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.name);
        // Waiting for the nickname makes sure the centre's user data has loaded before
        // enterApplock is clicked.
        waitFor(() -> name.getText().toString().startsWith("小锁"));
        return centre;
    }

    @Test
    public void pinIsSetConfirmedAndAnAppGetsLocked() throws Exception {
        // The package is installed on the device and then cloned into the space, giving the lock's
        // app list the single entry waited for below.
        DeviceApps.install("com.example.chat", "Chat");
        VirtualAppManager.get().installPackage("com.example.chat", null);
        UserActivity centre = userCentre("13700000001", true);
        click(centre, R.id.enterApplock);

        AppLockActivity input = lockScreen(shadowOf(centre).getNextStartedActivity());
        assertEquals("请设置应用锁密码", ((TextView) input.findViewById(R.id.message)).getText().toString());
        pin(input, "2580");
        AppLockActivity confirm = lockScreen(shadowOf(input).getNextStartedActivity());
        pin(confirm, "2580");
        // The lock already counts as open once the PIN is confirmed, before the security question
        // is answered.
        assertTrue(new ConfigStore2(confirm).isLockOpen());

        Intent security = shadowOf(confirm).getNextStartedActivity();
        AppLockSecurityActivity question = Robolectric.buildActivity(AppLockSecurityActivity.class, security).setup().get();
        ((EditText) question.findViewById(R.id.et_answer)).setText("Blue");
        click(question, R.id.btn_ok);
        Intent addLock = shadowOf(question).getNextStartedActivity();
        AddLockActivity apps = Robolectric.buildActivity(AddLockActivity.class, addLock).setup().get();
        RecyclerView list = apps.findViewById(R.id.app_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so findViewByPosition can return a row;
        // measure(0, 0) passes unspecified specs of size 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tap(list.getLayoutManager().findViewByPosition(0));

        assertTrue(new AppLockManager(RuntimeEnvironment.getApplication()).isAppLocked("com.example.chat"));
    }

    @Test
    public void aWrongConfirmationKeepsTheLockClosed() throws Exception {
        // The flag extra app_lock_flag_input opens the set-PIN step directly, without going
        // through the user centre.
        AppLockActivity input = lockScreen(new Intent(RuntimeEnvironment.getApplication(), AppLockActivity.class)
                .putExtra("flag", "app_lock_flag_input"));
        pin(input, "1234");
        AppLockActivity confirm = lockScreen(shadowOf(input).getNextStartedActivity());
        pin(confirm, "4321");

        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
        assertFalse(new ConfigStore2(confirm).isLockOpen());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void withoutTheFunctionRightTheFunctionPageOpens() throws Exception {
        UserActivity centre = userCentre("13700000002", false);
        click(centre, R.id.enterApplock);

        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(FunctionIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new ConfigStore2(centre).isLockOpen());
    }
}
