/*
 * Tests the screen that reports the review of a praise screenshot. userWithScreenshot logs a user
 * in and puts a pending screenshot straight into the backend's praises map. The backend's review
 * call then passes or fails it, and each newly built PraiseResultActivity shows the status it
 * fetches. A pass credits PRAISE_COINS and leads on to the VIP page. A failure lets the user copy
 * the support QQ number and upload again, which replaces the stored picture and sets it back to
 * pending.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;

/** The review status of the praise screenshot; a passed one leads on to the VIP page, a failed one is sent again. */
public class PraiseResultTest extends RewardTest {

    private Backend.User userWithScreenshot(String phone) throws Exception {
        Backend.User user = account(phone, "secret1");
        logIn(phone, "secret1");
        RewardRoutes.Praise praise = new RewardRoutes.Praise();
        praise.picture = new byte[]{1, 2, 3};
        // Status "0" is the pending state, which the screen shows as under review in the first
        // test.
        praise.status = "0";
        backend.rewards.praises.put(user.userId, praise);
        return user;
    }

    private static String resultText(PraiseResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.resultDesc)).getText().toString();
    }

    @Test
    public void showsTheReviewAndAPassedOneLeadsToTheVipPage() throws Exception {
        Backend.User user = userWithScreenshot("13900000021");
        PraiseResultActivity pending = Robolectric.buildActivity(PraiseResultActivity.class).setup().get();
        waitFor(() -> "好评审核中".equals(resultText(pending)));

        backend.rewards.review(user.userId, true);
        // A new screen is built after the review so that it fetches the changed status.
        PraiseResultActivity passed = Robolectric.buildActivity(PraiseResultActivity.class).setup().get();
        waitFor(() -> "好评审核通过".equals(resultText(passed)));
        // Passing the review has already credited the account with PRAISE_COINS by the time the
        // passed status shows.
        assertEquals(RewardRoutes.PRAISE_COINS, user.coin);
        click(passed, R.id.goGold);
        assertEquals(VipOpenActivity.class.getName(), nextScreen(passed));
    }

    @Test
    public void aFailedScreenshotIsSentAgain() throws Exception {
        backend.settings.kefuqq = "800012345";
        Backend.User user = userWithScreenshot("13900000022");
        byte[] first = backend.rewards.praises.get(user.userId).picture;
        backend.rewards.review(user.userId, false);
        PraiseResultActivity failed = Robolectric.buildActivity(PraiseResultActivity.class).setup().get();
        waitFor(() -> "好评审核未通过".equals(resultText(failed)));

        // A long press on the QQ view copies the number from the backend's settings, set above, to
        // the clipboard.
        failed.findViewById(R.id.qq).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) failed.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        putPhotoOnDevice("screenshot2.jpg");
        click(failed, R.id.reUploadPic);
        pickFromGallery(failed);
        waitFor(failed::isFinishing);
        assertEquals(PraiseResultActivity.class.getName(), nextScreen(failed));
        RewardRoutes.Praise again = backend.rewards.praises.get(user.userId);
        assertEquals("0", again.status);
        // The stored picture now differs in size from the three-byte one put in above. This shows
        // the picture was replaced, not only marked pending again.
        assertNotEquals(first.length, again.picture.length);
    }

    @Test
    public void withoutAScreenshotTheServersMessageShows() throws Exception {
        Backend.User user = account("13900000023", "secret1");
        logIn("13900000023", "secret1");
        Robolectric.buildActivity(PraiseResultActivity.class).setup();
        waitFor(() -> "您还没有上传好评截图".equals(ShadowToast.getTextOfLatestToast()));
        // Asking about a user who never uploaded leaves no praise entry behind.
        assertTrue(!backend.rewards.praises.containsKey(user.userId));
    }
}
