package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.HelpRoutes;
import app.api.UserStore;
import io.virtualapp.R;

/** "missing app" quick feedback from the voice change screen (a logged-in user): pick apps from the operator's list and send them. */
public class MissingAppFeedbackTest extends AccountTest {

    private Dialog dialog;
    private RecyclerView choices;

    @Before
    public void openTheChoicesFromTheVoiceChangeScreen() throws Exception {
        backend.feedback.clear();
        backend.feedbackChoices.clear();
        backend.feedbackChoices.add(new HelpRoutes.Choice("1", "抖音"));
        backend.feedbackChoices.add(new HelpRoutes.Choice("2", "快手"));
        backend.feedbackChoices.add(new HelpRoutes.Choice("3", "其他"));
        if (backend.accounts.userByPhone("13700001001") == null) {
            account("13700001001", "secret1");
        }
        logIn("13700001001", "secret1");
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> !userStore.getUserDetailJson().isEmpty());
        VoiceChangeActivity voice = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        TextView link = voice.findViewById(R.id.tv_feedBack);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
        choices = dialog.findViewById(R.id.feedback_list);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
    }

    private View row(int position, int id) {
        return choices.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void thePickedAppsAndTheTypedOneReachTheBackend() throws Exception {
        assertEquals(3, choices.getAdapter().getItemCount());
        assertEquals("快手", ((TextView) row(1, R.id.tv_appName)).getText().toString());
        tap(row(1, R.id.ll_root));
        ((EditText) row(2, R.id.et_other)).setText("全民K歌");
        tap(row(2, R.id.ll_root));

        tap(dialog.findViewById(R.id.submit_btn));
        waitFor(() -> "反馈成功，谢谢参与".equals(ShadowToast.getTextOfLatestToast()));

        HelpRoutes.Feedback stored = backend.feedback.get(0);
        assertEquals(2, stored.choices.size());
        assertEquals("快手", stored.choices.get(0).name);
        assertEquals("全民K歌", stored.choices.get(1).content);
    }

    @Test
    public void theOtherRowWantsANameAndNothingPickedIsRefused() throws Exception {
        tap(row(2, R.id.ll_root));
        assertEquals("请填写您支持的APP", ShadowToast.getTextOfLatestToast());

        tap(dialog.findViewById(R.id.submit_btn));
        waitFor(() -> "请选择您想要试用的APP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.feedback.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
