/*
 * Tests the invitation page against the backend that RewardTest provides. A logged-in user sees
 * their code and invite count and can share the code through installed apps. A logged-out user is
 * offered the login instead. A friend's code entry goes through InvitePresenter with an unknown
 * code, a first use and a repeat. The expected code comes from RewardRoutes.inviteCode, so it
 * matches what the backend hands out.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.InvitePresenter;
import app.api.UserStore;
import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;

/** The invite code, its shares, and a friend entering it. */
public class InvitationTest extends RewardTest {

    /**
     * Reads the visible text of a TextView on the screen. The view must exist, which the tests
     * make sure of before calling this.
     */
    private static String text(InvitationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInviteCodeAndSharesIt() throws Exception {
        Backend.User user = account("13900000031", "secret1");
        logIn("13900000031", "secret1");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package with this name makes the first share treat its app as present.
        // Nothing is installed for the ll_share_wechat share, so that one ends in a "not
        // installed" toast.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(me, R.id.enterInvite);
        InvitationActivity invite = follow(me, InvitationActivity.class);
        String code = RewardRoutes.inviteCode(user);
        // The wait checks both that the code view exists and that it shows the code, because that
        // view only appears once the page has its data.
        waitFor(() -> invite.findViewById(R.id.inviteCode) != null && code.equals(text(invite, R.id.inviteCode)));
        assertEquals("0 位", text(invite, R.id.inviteUserCount));

        click(invite, R.id.ll_share_qq);
        Intent toQq = shadowOf(invite).getNextStartedActivity();
        // The first share starts a named activity in the installed package, with the code inside
        // EXTRA_TEXT.
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", toQq.getComponent().getClassName());
        assertTrue(toQq.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        click(invite, R.id.ll_share_qq_zone);
        // ShareAction.lastShared keeps the last share that was built, so the zone share is checked
        // through it rather than through a started activity.
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastShared.getPlatform());
        assertTrue(ShareAction.lastShared.getText().contains(code));

        click(invite, R.id.ll_share_wechat);
        assertEquals("您还没有安装微信，请先安装微信...", ShadowToast.getTextOfLatestToast());

        click(invite, R.id.actionDesc);
        Intent rules = shadowOf(invite).getNextStartedActivity();
        // The rules page url is built from backend.url(), so it follows the test server.
        assertEquals(backend.url() + "/sxhzs/activity/page/1", rules.getStringExtra("url"));
        assertEquals("邀请推广细则", rules.getStringExtra("title"));
    }

    @Test
    public void loggedOutThePageOffersTheLogin() throws Exception {
        UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The user centre can start screens on its own when created. Draining them leaves the
        // invitation page as the next started screen.
        while (nextScreen(me) != null) {
            // screens the user centre opened by itself
        }
        click(me, R.id.enterInvite);
        InvitationActivity invite = follow(me, InvitationActivity.class);
        waitFor(() -> invite.findViewById(R.id.login) != null);
        // Logged out there is no code to share.
        click(invite, R.id.ll_share_qq);
        assertNull(shadowOf(invite).getNextStartedActivity());
        click(invite, R.id.login);
        Intent login = shadowOf(invite).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("activity_flag_loginout", login.getStringExtra("flag"));
    }

    @Test
    public void aFriendEntersTheCodeOnce() throws Exception {
        Backend.User inviter = account("13900000032", "secret1");
        account("13900000033", "secret1");
        logIn("13900000033", "secret1");
        InvitationActivity friend = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        // Waiting for the code view makes sure the page has finished its first load before the
        // presenter sends requests.
        waitFor(() -> friend.findViewById(R.id.inviteCode) != null);
        InvitePresenter presenter = new InvitePresenter(friend);
        String token = UserStore.getInstance(friend).getToken();

        // An unknown code is answered with 邀请码不存在.
        presenter.setInviteCode(token, "NOSUCH");
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));

        presenter.setInviteCode(token, RewardRoutes.inviteCode(inviter));
        waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // One accepted entry raises the inviter's count by one and credits INVITE_YUAN, and the
        // friend's page then shows the inviter's code.
        assertEquals(1, inviter.inviteUserCount);
        assertEquals(RewardRoutes.INVITE_YUAN, inviter.inviteCoin);
        waitFor(() -> RewardRoutes.inviteCode(inviter).equals(text(friend, R.id.my_invider_code)));

        // Entering the same code again is refused, and the count stays at 1.
        presenter.setInviteCode(token, RewardRoutes.inviteCode(inviter));
        waitFor(() -> "您已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, inviter.inviteUserCount);
    }
}
