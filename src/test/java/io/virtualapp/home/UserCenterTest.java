/*
 * Covers three user-centre cases against the backend: a logged-in user's nickname, VIP badge and
 * expiry text; the toasts and lack of navigation with nobody logged in; and where the voice row
 * leads for a plain user versus a VIP. Each test builds a fresh UserActivity and waits for the
 * asynchronously loaded data before asserting on views.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.api.IconSpan;
import app.api.UserStore;
import backend.Backend;
import io.virtualapp.R;
import jonathanfinerty.once.Once;

/** The user centre "我的", reached from home, shows the logged-in user's data from the backend. */
public class UserCenterTest extends AccountTest {

    @Test
    public void showsTheUsersNicknameVipBadgeAndExpiry() throws Exception {
        Backend.User user = account("13600000001", "secret1");
        user.nickname = "小虎";
        // A fixed expiry far in the future keeps the user a VIP and gives a known expiry text to
        // compare.
        user.vipExpireTime = new GregorianCalendar(2099, Calendar.MARCH, 4, 12, 0).getTimeInMillis();
        logIn("13600000001", "secret1");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // nextScreen returns only the started class name, so the test then builds UserActivity
        // itself.
        click(home, R.id.home_mine);
        assertEquals(UserActivity.class.getName(), nextScreen(home));

        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.name);
        waitFor(() -> name.getText().toString().startsWith("小虎"));
        // The nickname is followed by two spaces and the badge text. Counting IconSpans over the
        // whole text shows exactly one badge is drawn.
        assertEquals("小虎  Uvip", name.getText().toString());
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, name.length(), IconSpan.class).length);
        TextView expiry = centre.findViewById(R.id.vip_expire_tv);
        assertEquals(View.VISIBLE, expiry.getVisibility());
        assertEquals("VIP会员2099.03.04到期", expiry.getText().toString());
        // The centre also stores the backend's numeric user id, as a string, in UserStore.
        assertEquals(String.valueOf(user.userId), UserStore.getInstance(centre).getUserId());
    }

    @Test
    public void withoutALoginTheBackendsMessageShowsAndTheAvatarOnlyReloads() throws Exception {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        click(centre, R.id.headIco);
        // A count of 2 means the avatar tap produced one more toast. With no screen started, the
        // tap opens nothing.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertNull(nextScreen(centre));
    }

    @Test
    public void theVoiceRowOpensRealTimeVoiceChangeOnlyForAVip() throws Exception {
        account("13600000002", "secret1");
        logIn("13600000002", "secret1");
        // Marks this once-only tag done before the click, so the row's first-entry path is not
        // taken.
        Once.markDone("first entry voice modify");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(centre, R.id.rl_change_voice);
        assertEquals(VoiceChangeSettingActivity.class.getName(), nextScreen(centre));

        Backend.User vip = account("13600000003", "secret1");
        // An expiry 86,400,000 ms (one day) ahead makes this account a VIP. The same centre is
        // reused, and the test waits for UserStore to report VIP before clicking again.
        vip.vipExpireTime = System.currentTimeMillis() + 86_400_000L;
        logIn("13600000003", "secret1");
        waitFor(() -> UserStore.getInstance(centre).isVip());
        click(centre, R.id.rl_change_voice);
        assertEquals(VoiceChangeActivity.class.getName(), nextScreen(centre));
    }
}
