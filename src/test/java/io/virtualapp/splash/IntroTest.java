/*
 * Checks the first-run intro screen, which stores the fake backend's recommended downloads in
 * AppListCache. Its start button shows a toast and goes nowhere until the agreement box is ticked.
 * After that it marks the intro done in Once, starts HomeActivity with CLEAR_TOP and finishes.
 */
package io.virtualapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.AppListCache;
import backend.HomeRoutes;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.home.HomeActivity;
import jonathanfinerty.once.Once;

/**
 * The first-run intro prefetches the recommended downloads, and its start button goes home only
 * with the agreement box ticked; from then on the splash skips the intro.
 */
public class IntroTest extends AppTest {

    @Before
    public void cameThroughTheSplash() {
        // Set before each test to the status value the method name ties to having come through the
        // splash.
        VApp.APP_STATUS = 1;
    }

    @Test
    public void startNeedsTheAgreementTicked() throws Exception {
        HomeRoutes.RecommendedApp game = new HomeRoutes.RecommendedApp();
        game.packageName = "com.example.game";
        game.name = "Game";
        backend.recommendDownloadApps.add(game);
        try {
            SplashListActivity intro = Robolectric.buildActivity(SplashListActivity.class).setup().get();
            AppListCache cache = AppListCache.getInstance(intro);
            // The prefetch is asynchronous, so the test waits until the cached list names the
            // game.
            waitFor(() -> cache.prefs.getString("recommend_dl_list", "").contains("com.example.game"));

            tap(intro.findViewById(R.id.startBtn));
            assertEquals("请选择同意", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(intro).getNextStartedActivity());
            assertFalse(Once.beenDone("Should show splash"));

            ((CheckBox) intro.findViewById(R.id.checkbox_protocol)).setChecked(true);
            tap(intro.findViewById(R.id.startBtn));
            assertTrue(Once.beenDone("Should show splash"));
            Intent home = shadowOf(intro).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(intro.isFinishing());
        } finally {
            // The backend list is shared with later tests, so the game is removed even when an
            // assert fails.
            backend.recommendDownloadApps.remove(game);
        }
    }
}
