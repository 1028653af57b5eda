/*
 * Follows the praise reward from the activity centre. A single backend activity gives one row, and
 * tapping it opens the praise screen. That screen's buttons open this package's store page and a
 * web page describing the activity. Picking a gallery photo and confirming the dialog uploads it.
 * When logged in, the photo is stored as pending and the screen moves on to the result screen;
 * when logged out, the backend's expired-login message is shown and nothing is stored.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;

/** Praise the app in the store and upload the screenshot for review. */
public class PraiseTest extends RewardTest {

    @Test
    public void ratesTheAppAndUploadsTheScreenshot() throws Exception {
        backend.rewards.activities.add(ActionGoldTest.activity("1", "好评送金币"));
        Backend.User user = account("13900000011", "secret1");
        logIn("13900000011", "secret1");
        ActionGoldActivity centre = Robolectric.buildActivity(ActionGoldActivity.class).setup().get();
        // The activity list loads from the backend, so the row is tapped only once it is there.
        waitFor(() -> rows(centre, R.id.actionList) == 1);
        tapRow(centre, R.id.actionList, 0);
        PraiseActivity praise = follow(centre, PraiseActivity.class);

        click(praise, R.id.goPraise);
        Intent store = shadowOf(praise).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + praise.getPackageName(), store.getDataString());

        click(praise, R.id.actionDesc);
        // The description link starts a screen with a url extra pointing at the backend's activity
        // page path.
        assertEquals(backend.url() + "/sxhzs/activity/page/2", shadowOf(praise).getNextStartedActivity().getStringExtra("url"));

        putPhotoOnDevice("screenshot.jpg");
        click(praise, R.id.uploadPic);
        pickFromGallery(praise);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.ok));

        waitFor(praise::isFinishing);
        assertEquals(PraiseResultActivity.class.getName(), nextScreen(praise));
        RewardRoutes.Praise sent = backend.rewards.praises.get(user.userId);
        assertEquals("0", sent.status);
        assertTrue(sent.picture.length > 0);
    }

    @Test
    public void aLoggedOutUploadGetsTheServersMessage() throws Exception {
        // The count taken before the upload lets the test show that a refused upload adds no
        // entry, whatever earlier tests left in the map.
        int screenshots = backend.rewards.praises.size();
        PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class).setup().get();
        putPhotoOnDevice("screenshot.jpg");
        click(praise, R.id.uploadPic);
        pickFromGallery(praise);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));

        waitFor(() -> "登录已失效，请重新登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(screenshots, backend.rewards.praises.size());
    }
}
