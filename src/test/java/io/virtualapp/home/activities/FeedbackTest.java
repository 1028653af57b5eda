/*
 * Tests the feedback form. The backend's stored feedback is cleared before each test. A suggestion
 * with a contact is reached from the user centre, submitted, and answered with a thank-you alert,
 * and the backend then holds the content, the contact and a non-empty device field. A form with
 * empty content only shows a toast, and nothing is sent.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.HelpRoutes;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.UserActivity;

/** A suggestion with a contact reaches the backend and the user is thanked; an empty one is not sent. */
public class FeedbackTest extends AccountTest {

    @Before
    public void noFeedbackYet() {
        // Cleared so that entry 0 read below can only be this test's submission.
        backend.feedback.clear();
    }

    @Test
    public void aSuggestionIsStoredByTheBackendAndThanked() throws Exception {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Drains the activities the user centre started on its own, so the next nextScreen
        // reflects the feedback click.
        while (nextScreen(centre) != null) {
            // screens the user centre opened by itself
        }
        click(centre, R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), nextScreen(centre));

        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.feedback_content)).setText("希望支持更多直播软件");
        ((EditText) form.findViewById(R.id.feedback_contact)).setText("13800000000");

        tap(form.findViewById(R.id.submit_btn));
        // Submitting is asynchronous; the thank-you alert only appears after the backend answers.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("反馈成功，谢谢参与", shadowOf(dialog).getMessage().toString());
        HelpRoutes.Feedback stored = backend.feedback.get(0);
        assertEquals("希望支持更多直播软件", stored.content);
        assertEquals("13800000000", stored.contact);
        // The device field is filled by the app, not by the user, and must not be empty.
        assertTrue(stored.device != null && !stored.device.isEmpty());
    }

    @Test
    public void anEmptySuggestionGetsTheFormsOwnMessageAndIsNotSent() {
        // Only the contact is filled; the content stays empty.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.feedback_contact)).setText("13800000000");

        tap(form.findViewById(R.id.submit_btn));

        assertEquals("建议内容不能为空哦", ShadowToast.getTextOfLatestToast());
        // The empty form is rejected before any request: no alert appears and the backend stores
        // nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(backend.feedback.isEmpty());
    }
}
