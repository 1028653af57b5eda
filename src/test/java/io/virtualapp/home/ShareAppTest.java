/*
 * Drives the user centre's share panel for a logged-in account and checks what ends up in
 * ShareAction.lastShared. Dismissing the panel records no share. The WeChat entry records one
 * whose platform, link, title and description are asserted. openPanel clicks the share entry and
 * takes the application's latest popup, so each call must follow its own click to get the panel
 * just opened.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;

/** Share the app from the user centre's bottom share panel. */
public class ShareAppTest extends AccountTest {

    /**
     * Returns the popup the application saw last. That is the share panel only because the click
     * just before opened it, which is why the test reassigns panel after each call.
     */
    private static PopupWindow openPanel(UserActivity centre) {
        click(centre, R.id.enterShare);
        return shadowOf(centre.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void choosingWeChatSharesTheInviteTextAndDownloadLink() throws Exception {
        Backend.User user = account("13600000021", "secret1");
        user.nickname = "小红";
        logIn("13600000021", "secret1");
        // Cleared before the centre opens, so the null check after dismissing shows the dismiss
        // click shared nothing and is not decided by an earlier test's share.
        ShareAction.lastShared = null;
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.name);
        // Waits until the backend user's nickname shows, so the centre has its profile before the
        // panel is used.
        waitFor(() -> "小红".equals(name.getText().toString()));

        // Closing the panel shares nothing.
        PopupWindow panel = openPanel(centre);
        panel.getContentView().findViewById(R.id.view_dissmiss).performClick();
        assertFalse(panel.isShowing());
        assertNull(ShareAction.lastShared);

        panel = openPanel(centre);
        panel.getContentView().findViewById(R.id.ll_share_wechat).performClick();
        assertFalse(panel.isShowing());
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("http://download.example/share.html", shared.getMedia().toUrl());
        assertEquals("变声分身", shared.getMedia().getTitle());
        // The expected description is built from RewardRoutes.inviteCode for the same user, so the
        // check holds however that code is derived.
        assertEquals("我的邀请码" + RewardRoutes.inviteCode(user) + "，下载地址http://download.example/share.html",
                shared.getMedia().getDescription());
    }
}
