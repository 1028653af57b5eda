/*
 * Drives the float panel of the voice change page through Robolectric's shadowed window manager
 * and its record of started services. floatPanelOn grants overlay drawing, taps the switch and
 * builds the FloatMonkService it started. openPanel then finds the bubble window and taps it to
 * reach the panel window. The tests check that panel actions store the user's volume and mix in
 * PreferenceStore, start the home screen and stop the service, and that a drag moves the bubble
 * without opening the panel. The helpers are static, so FreeTrialTest reuses floatPanelOn.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltara.yuyinshipinyulebox.widgets.VoiceControlFloatLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.api.CategoryManager;
import app.api.FloatWindowManager3;
import app.api.PreferenceStore;
import app.api.UserStore;
import io.virtualapp.R;
import io.virtualapp.floatwindow.service.FloatMonkService;
import io.virtualapp.widgets.SmallFloatWindowLayout;

/** A VIP turns the float panel on; the bubble opens the panel, whose volume, mix, "open app" and close work. */
public class FloatPanelTest extends VoiceTest {

    /** The window of that type the app has put on the screen, or null. */
    static <T extends View> T window(Class<T> type) {
        // The window manager's shadow keeps every view added through addView, which is how windows
        // the app puts on screen outside any activity are found.
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // The loop returns the first view of the type in the shadow's order, so a second
            // window of the same type is never returned.
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Each event has a single pointer at (x, 5) with equal down and event times, so only x
        // differs between calls. The event is recycled after dispatch because obtain takes it from
        // a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A VIP with overlay permission switches the float panel on; returns its service, started. */
    static FloatMonkService floatPanelOn(VoiceChangeActivity page) {
        Application app = RuntimeEnvironment.getApplication();
        // Without overlay permission the switch stops at the permission dialog that
        // FloatPermissionTest covers, and the service is never started.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(page.findViewById(R.id.float_switch).isEnabled());
        tap(page.findViewById(R.id.float_switch));
        // Started services are queued in order. Entries for other services are skipped until
        // FloatMonkService appears, and a null here means it was never started.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !FloatMonkService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        // Building from the recorded intent and calling create runs only the service's onCreate.
        return Robolectric.buildService(FloatMonkService.class, service).create().get();
    }

    /** The float panel switched on, and opened with a tap on its bubble, in the window the app adds. */
    static VoiceControlFloatLayout openPanel(VoiceChangeActivity page) {
        floatPanelOn(page);
        SmallFloatWindowLayout bubble = window(SmallFloatWindowLayout.class);
        assertNotNull(bubble);
        View tapArea = bubble.findViewById(R.id.iv_click);
        // A down and an up at the same x, with no move between them, make a tap rather than a
        // drag.
        touch(tapArea, MotionEvent.ACTION_DOWN, 5);
        touch(tapArea, MotionEvent.ACTION_UP, 5);
        VoiceControlFloatLayout panel = window(VoiceControlFloatLayout.class);
        assertNotNull(panel);
        // Idling runs the work posted on the main looper, so the panel's children are in place
        // before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void floatPanelControlsTheVoice() throws Exception {
        vipLoggedIn("13700000731");
        Application app = RuntimeEnvironment.getApplication();
        String userId = UserStore.getInstance(app).getUserId();
        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        VoiceControlFloatLayout panel = openPanel(page);
        // This preference flag is set while the panel is open, and the end of the test checks that
        // closing removes it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_is_last_visit", false));

        // The volume bar, dragged, is kept for the user.
        SeekBar volume = panel.findViewById(R.id.sb_vol);
        // A touch at 60% of the bar's width gives a nonzero progress. The value stored under "vol"
        // for this user must be that progress written as a string.
        touch(volume, MotionEvent.ACTION_DOWN, volume.getWidth() * 0.6f);
        touch(volume, MotionEvent.ACTION_UP, volume.getWidth() * 0.6f);
        assertTrue(volume.getProgress() > 0);
        assertEquals(String.valueOf(volume.getProgress()), PreferenceStore.getInstance().getString(userId, "vol"));

        // 大厅 in the 调音 tab's grid becomes the stored mix.
        tap(panel.findViewById(R.id.voice_control_tv));
        // The grid position comes from CategoryManager rather than a fixed index. A null holder
        // means that row was not laid out in the panel window.
        RecyclerView.ViewHolder hall = ((RecyclerView) panel.findViewById(R.id.mixEffectsView))
                .findViewHolderForAdapterPosition(CategoryManager.getInstance().indexOfType(CategoryManager.TYPE_HILL));
        assertNotNull("大厅 is not laid out in the window", hall);
        assertEquals("大厅", ((TextView) hall.itemView.findViewById(R.id.tv_voice_type_name)).getText().toString());
        tap(hall.itemView);
        // The mix is stored under "m_s" as the type constant's number, not as its label.
        assertEquals(String.valueOf(CategoryManager.TYPE_HILL), PreferenceStore.getInstance().getString(userId, "m_s"));

        // "Open app" brings the app's home to the front.
        tap(panel.findViewById(R.id.close_btn));
        // close_btn is the "open app" action. It starts BackHomeActivity, which is recorded on the
        // application rather than on an activity.
        assertEquals(BackHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Closing the float panel stops its service.
        tap(panel.findViewById(R.id.closeFloatBtn));
        assertEquals(FloatMonkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping the service must also clear the manager's running flag.
        assertFalse(FloatWindowManager3.getInstance().running.get());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("key_is_last_visit"));
    }

    @Test
    public void draggingTheBubbleMovesItAndOpensNoPanel() throws Exception {
        vipLoggedIn("13700000732");
        floatPanelOn(Robolectric.buildActivity(VoiceChangeActivity.class).setup().get());
        SmallFloatWindowLayout bubble = window(SmallFloatWindowLayout.class);
        View tapArea = bubble.findViewById(R.id.iv_click);
        touch(tapArea, MotionEvent.ACTION_DOWN, 5);
        touch(tapArea, MotionEvent.ACTION_MOVE, 60);
        // Moving from x 5 to x 60 shifts the window's layout x by the 55 px difference.
        assertEquals(55, bubble.layoutParams.x);
        // The window follows the finger, which lifts where it went down in the view, 55 px on.
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 5, 0);
        // The up event is shifted back by 55 px so it lands, in view coordinates, where the down
        // did, because the bubble moved with the finger. The panel must still stay closed because
        // a move came between the two events.
        up.offsetLocation(-55, 0);
        tapArea.dispatchTouchEvent(up);
        assertNull(window(VoiceControlFloatLayout.class));
        // The float window is stopped here so its running state does not carry into later tests.
        FloatWindowManager3.getInstance().stop(RuntimeEnvironment.getApplication());
    }
}
