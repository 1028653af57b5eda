/*
 * Follows the first-run guide. The Once library records each finished step by tag. Home shows the
 * add-button tip only while "first add btn guide" is not done, and Help can send home an intent
 * that shows the tip again. The picker test marks the home step done first, then taps through the
 * guide layer laid over the app list.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.home.activities.HelpActivity;
import jonathanfinerty.once.Once;
import me.yokeyword.indexablerv.IndexableLayout;

/**
 * On first run home lays the guide over its add button; tapping it marks the step done and opens
 * the app picker, and the guide stays away until Help replays it.
 */
public class GuideTest extends AppTest {

    /** The add-button guide's tip on home's window, or null when no guide is shown. */
    private static View addButtonTip(HomeActivity home) {
        // Idling first lets any guide the screen posted attach to the decor view. The tip is found
        // by the id fab, so null means no guide is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getWindow().getDecorView().findViewById(R.id.fab);
    }

    @Test
    public void firstRunGuidesToTheAddButtonAndHelpReplaysIt() {
        // APP_STATUS is set before home is built, so home reads this value during setup.
        VApp.APP_STATUS = 1;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View tip = addButtonTip(home);
        assertEquals("添加应用", ((TextView) tip).getText().toString());

        tap(tip);
        // Tapping the tip records the step, removes the tip and starts the picker for a result.
        assertTrue(Once.beenDone("first add btn guide"));
        assertNull(addButtonTip(home));
        assertEquals(ListAppActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Once the step is done, a pause and resume must not bring the tip back.
        controller.pause().resume();
        assertNull(addButtonTip(home));

        // 使用帮助 → replay the guide: home is brought back with the flag and guides again.
        controller.pause();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        tap(help.findViewById(R.id.tv_begin_guide));
        Intent replay = shadowOf(help).getNextStartedActivity();
        // The replay intent is delivered to the same home through newIntent, and the resume after
        // it shows the tip again even though the step was marked done.
        controller.newIntent(replay).resume();
        assertNotNull(addButtonTip(home));
    }

    @Test
    public void theAppPickersGuideReturnsTheHighlightedApp() throws Exception {
        DeviceApps.install("com.example.chat", "Chat");
        DeviceApps.install("com.example.game", "Game");
        Once.markDone("first add btn guide");
        ListAppActivity picker = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        RecyclerView list = ((IndexableLayout) picker.findViewById(R.id.select_app_indexable_view)).getRecyclerView();
        // The app list fills asynchronously. Two rows are needed because the test taps the row at
        // index 1.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // One second of looper time lets delayed work run so the guide layer gets added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) picker.getWindow().getDecorView();
        // The guide layer is taken as the decor view's last child, the one drawn on top.
        View layer = decor.getChildAt(decor.getChildCount() - 1);
        View row = list.getChildAt(1);
        int[] rowAt = new int[2];
        int[] layerAt = new int[2];
        row.getLocationInWindow(rowAt);
        layer.getLocationInWindow(layerAt);
        // The row's window position minus the layer's gives the row's centre in the layer's own
        // coordinates, so the up event lands on that row.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                rowAt[0] - layerAt[0] + row.getWidth() / 2f, rowAt[1] - layerAt[1] + row.getHeight() / 2f, 0));

        // A tap there must mark the picker step done and finish the picker with RESULT_OK.
        assertTrue(Once.beenDone("first add app guide"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
