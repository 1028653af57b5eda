package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.home.activities.HelpActivity;
import jonathanfinerty.once.Once;

/**
 * A6: on first run home lays the guide over its add button; tapping it marks the step done and opens
 * the app picker, and the guide stays away until Help replays it.
 */
public class GuideTest extends AppTest {

    /** The add-button guide's tip on home's window, or null when no guide is shown. */
    private static View addButtonTip(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getWindow().getDecorView().findViewById(R.id.fab);
    }

    @Test
    public void firstRunGuidesToTheAddButtonAndHelpReplaysIt() {
        VApp.APP_STATUS = 1;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View tip = addButtonTip(home);
        assertEquals("添加应用", ((TextView) tip).getText().toString());

        tap(tip);
        assertTrue(Once.beenDone("first add btn guide"));
        assertNull(addButtonTip(home));
        assertEquals(ListAppActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        controller.pause().resume();
        assertNull(addButtonTip(home));

        // 使用帮助 → replay the guide: home is brought back with the flag and guides again.
        controller.pause();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        tap(help.findViewById(R.id.tv_begin_guide));
        Intent replay = shadowOf(help).getNextStartedActivity();
        controller.newIntent(replay).resume();
        assertNotNull(addButtonTip(home));
    }
}
