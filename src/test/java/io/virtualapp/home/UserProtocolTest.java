/*
 * Follows the intro screen's agreement link to UserProtocolActivity and checks which title and
 * content each content_flag selects. Agreeing is refused until the checkbox is ticked. Once it is
 * ticked, the button turns orange, and agreeing marks the splash tag done with Once, starts
 * HomeActivity and finishes the page. The before-method sets VApp.APP_STATUS so each test runs as
 * though the app had come through the splash.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.splash.SplashListActivity;
import jonathanfinerty.once.Once;

/**
 * The intro's link opens the user agreement (content_flag 0; 1 is the privacy policy); agreeing
 * needs the box ticked, then marks the intro done and goes home.
 */
public class UserProtocolTest extends AppTest {

    @Before
    public void cameThroughTheSplash() {
        VApp.APP_STATUS = 1;
    }

    private static String text(UserProtocolActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void agreementFromTheIntroIsAgreedToOnlyWhenTicked() {
        SplashListActivity intro = Robolectric.buildActivity(SplashListActivity.class).setup().get();
        TextView link = intro.findViewById(R.id.tv_agree_protrocol);
        Spanned spanned = (Spanned) link.getText();
        // The link's first ClickableSpan is invoked directly, since a span is normally reached
        // through touch events rather than a plain click. The default of -1 makes a missing extra
        // fail the flag check.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(link);
        Intent opened = shadowOf(intro).getNextStartedActivity();
        assertEquals(0, opened.getIntExtra("content_flag", -1));

        // The page is built from the intent the link started, so it gets the flag the intro set.
        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, opened).setup().get();
        assertEquals(page.getString(R.string.user_agreement_title), text(page, R.id.protocol_title));
        assertEquals(page.getString(R.string.user_agreement_content), text(page, R.id.protocol_content));

        tap(page.agreeButton);
        assertEquals("请选择同意", ShadowToast.getTextOfLatestToast());
        // With the box unticked, the tap only shows a toast: nothing is started and the Once tag
        // stays undone.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(Once.beenDone("Should show splash"));

        ((CheckBox) page.findViewById(R.id.agree_checkbox)).setChecked(true);
        // After ticking, the button's ColorDrawable background is rgb(255, 136, 0).
        assertEquals(Color.rgb(255, 136, 0), ((ColorDrawable) page.agreeButton.getBackground()).getColor());
        tap(page.agreeButton);
        assertTrue(Once.beenDone("Should show splash"));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void flagOneShowsThePrivacyPolicy() {
        // Built directly, without the intro, with flag 1 as its only input.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProtocolActivity.class)
                .putExtra("content_flag", 1);
        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.privacy_policy_title), text(page, R.id.protocol_title));
        assertEquals(page.getString(R.string.privacy_policy_content), text(page, R.id.protocol_content));
    }
}
