/*
 * Tests the quick feedback dialog reached from the voice change screen. Setup fills the backend
 * with three choices, the last being a free-text row for an app not listed. It tells
 * FeedbackService to reload them, logs a user in and opens the dialog through the feedback link's
 * clickable span. The dialog's RecyclerView is not laid out by a window here, so layOut measures
 * and lays it out by hand at a chosen height. row then reads a view from the holder at an adapter
 * position, and the tests pick rows, submit and read what the backend stored.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.HelpRoutes;
import app.api.FeedbackService;
import app.api.UserStore;
import io.virtualapp.R;

/** "missing app" quick feedback from the voice change screen (a logged-in user): pick apps from the operator's list and send them. */
public class MissingAppFeedbackTest extends AccountTest {

    private VoiceChangeActivity voice;
    private Dialog dialog;
    private RecyclerView choices;

    @Before
    public void openTheChoicesFromTheVoiceChangeScreen() throws Exception {
        backend.feedback.clear();
        backend.feedbackChoices.clear();
        backend.feedbackChoices.add(new HelpRoutes.Choice("1", "抖音"));
        backend.feedbackChoices.add(new HelpRoutes.Choice("2", "快手"));
        backend.feedbackChoices.add(new HelpRoutes.Choice("3", "其他"));
        // Setting the flag makes the service fetch the choices again, so the list matches the
        // three just added.
        FeedbackService.getInstance(RuntimeEnvironment.getApplication()).needsRefresh = true;
        // The account may already exist from an earlier test, so it is only created when the
        // backend does not know the phone.
        if (backend.accounts.userByPhone("13700001001") == null) {
            account("13700001001", "secret1");
        }
        logIn("13700001001", "secret1");
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        // Setup waits for the stored user detail before opening the screen, so the screen starts
        // as a logged-in user's.
        waitFor(() -> !userStore.getUserDetailJson().isEmpty());
        voice = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        openTheChoices(1920);
    }

    private void openTheChoices(int height) throws Exception {
        TextView link = voice.findViewById(R.id.tv_feedBack);
        Spanned text = (Spanned) link.getText();
        // The link's text is a Spanned. Calling its first ClickableSpan's onClick does what a tap
        // on that part of the text does.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
        choices = dialog.findViewById(R.id.feedback_list);
        // The height decides how many rows get holders. 1920 is used for the three-row list and
        // 300 for the long list, where only a few rows fit.
        layOut(height);
    }

    private void layOut(int height) {
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, height);
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition has no holder for a row that is not laid out, so
        // callers only ask for rows currently on screen.
        return choices.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void thePickedAppsAndTheTypedOneReachTheBackend() throws Exception {
        assertEquals(3, choices.getAdapter().getItemCount());
        assertEquals("快手", ((TextView) row(1, R.id.tv_appName)).getText().toString());
        // Row 1 is picked by tapping its root. Row 2, the free-text row, has its text filled in
        // before it is tapped, because an empty one is refused, as the last test shows.
        tap(row(1, R.id.ll_root));
        ((EditText) row(2, R.id.et_other)).setText("全民K歌");
        tap(row(2, R.id.ll_root));

        tap(dialog.findViewById(R.id.submit_btn));
        waitFor(() -> "反馈成功，谢谢参与".equals(ShadowToast.getTextOfLatestToast()));

        // Picked choices are stored in list order. The listed app carries its name, and the
        // free-text row carries the typed text in content.
        HelpRoutes.Feedback stored = backend.feedback.get(0);
        assertEquals(2, stored.choices.size());
        assertEquals("快手", stored.choices.get(0).name);
        assertEquals("全民K歌", stored.choices.get(1).content);
    }

    @Test
    public void aPickedAppStaysPickedWhenItsRowScrollsAwayAndBack() throws Exception {
        // Inserts 37 choices (ids 4 to 40) ahead of the free-text row, for 40 rows in all. At
        // height 300, scrolling to position 39 then reuses the first row's holder.
        for (int i = 4; i <= 40; i++) {
            backend.feedbackChoices.add(2, new HelpRoutes.Choice(String.valueOf(i), "应用" + i));
        }
        // The open dialog still shows the three-row list, so it is closed and reopened after the
        // service is told to refresh.
        dialog.dismiss();
        FeedbackService.getInstance(voice).needsRefresh = true;
        openTheChoices(300);
        tap(row(0, R.id.ll_root));

        // The rows further down reuse the holders, the picked one's among them: none shows a tick.
        choices.scrollToPosition(39);
        layOut(300);
        for (int i = 0; i < choices.getChildCount(); i++) {
            assertFalse(((CheckBox) choices.getChildAt(i).findViewById(R.id.cb_tip)).isChecked());
        }
        choices.scrollToPosition(0);
        layOut(300);
        // Back at the top, the tick must return with the first row, and the submission below must
        // carry that first choice.
        assertTrue(((CheckBox) row(0, R.id.cb_tip)).isChecked());

        tap(dialog.findViewById(R.id.submit_btn));
        waitFor(() -> "反馈成功，谢谢参与".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抖音", backend.feedback.get(0).choices.get(0).name);
    }

    @Test
    public void theOtherRowWantsANameAndNothingPickedIsRefused() throws Exception {
        // Tapping the free-text row while its field is empty only shows a toast and does not pick
        // the row, so the submit that follows has nothing picked.
        tap(row(2, R.id.ll_root));
        assertEquals("请填写您支持的APP", ShadowToast.getTextOfLatestToast());

        tap(dialog.findViewById(R.id.submit_btn));
        waitFor(() -> "请选择您想要试用的APP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.feedback.isEmpty());
        // A refused submit sends nothing to the backend and keeps the dialog open.
        assertTrue(dialog.isShowing());
    }
}
