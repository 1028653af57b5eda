/*
 * Tests the about page. Before each test, the fake backend's kefuqq is set and settings are
 * fetched until UserStore holds that QQ. The test then reaches the page from the user centre,
 * checks the version and "客服QQ:" line, copies the QQ to the clipboard with a toast, and follows
 * the privacy link to UserProtocolActivity with content_flag 1.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.SettingsService;
import app.api.UserStore;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.UserActivity;
import io.virtualapp.home.UserProtocolActivity;

/** The about page shows the version and the operator's service QQ, copies it, and opens the agreements. */
public class AboutTest extends AccountTest {

    @Before
    public void theSettingsWereFetched() throws Exception {
        // The fake backend's setting has to be set before the fetch below, which reads it.
        backend.settings.kefuqq = "800012345";
        Context app = RuntimeEnvironment.getApplication();
        // Fetches with an empty argument and no callback, so the wait below is the only way to
        // know it finished.
        SettingsService.getInstance(app).fetchSettings("", null);
        waitFor(() -> "800012345".equals(UserStore.getInstance(app).getQq()));
    }

    @Test
    public void showsVersionAndServiceQqCopiesItAndOpensTheAgreement() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Drains every activity the user centre started while opening, so the next nextScreen is
        // the one the click causes.
        while (nextScreen(centre) != null) {
            // screens the user centre opened by itself
        }
        click(centre, R.id.enterAbout);
        assertEquals(AboutActivity.class.getName(), nextScreen(centre));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The page shows the version with a leading "v".
        assertEquals("v2.0.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("客服QQ:800012345", ((TextView) about.findViewById(R.id.qqNum)).getText().toString());

        // Copying puts the bare number on the clipboard, without the "客服QQ:" prefix.
        tap(about.findViewById(R.id.bt_copy_qq));
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服成功添加到剪切板", ShadowToast.getTextOfLatestToast());

        TextView privacy = about.findViewById(R.id.user_info_protect_tv);
        Spanned text = (Spanned) privacy.getText();
        // The first clickable span in the privacy text is the link under test; its onClick is
        // called directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent protocol = shadowOf(about).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(1, protocol.getIntExtra("content_flag", -1));
    }
}
