/*
 * Checks that the user centre's praise entry fires an ACTION_VIEW intent for a market: URI naming
 * this app's own package. That intent leaves the rating to whatever store app handles the URI.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.virtualapp.R;

/** Rate the app: the user centre opens this app's page in the store. */
public class RateAppTest extends AccountTest {

    @Test
    public void praiseOpensThisAppsStorePage() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(centre, R.id.enterPraise);
        Intent store = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + centre.getPackageName(), store.getDataString());
    }
}
