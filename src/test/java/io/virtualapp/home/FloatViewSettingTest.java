/*
 * Opens the float panel settings from the voice change page. For a VIP, a voice that is unticked
 * is dropped from the comma-separated list stored under "v_s" once the settings screen pauses. A
 * user without VIP gets only a toast, and no screen is started.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.api.PreferenceStore;
import app.api.UserStore;
import io.virtualapp.R;

/** A VIP chooses which voices and effects the float panel shows; the choice is kept when leaving. */
public class FloatViewSettingTest extends VoiceTest {

    @Test
    public void chosenVoicesAreKeptForTheFloatPanel() throws Exception {
        vipLoggedIn("13700000761");
        String userId = UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        tap(page.findViewById(R.id.float_setting_layout));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FloatViewSettingActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on, so the settings screen receives whatever extras the
        // voice page put in it.
        ActivityController<FloatViewSettingActivity> controller = Robolectric.buildActivity(FloatViewSettingActivity.class, next).setup();
        ExpandableListView groups = controller.get().findViewById(R.id.expand_list);
        // Expanding the first group adds its child, a grid of voice checkboxes, at list position 1
        // under the group header. Idling lets that grid be laid out.
        groups.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        GridView voices = (GridView) groups.getChildAt(1);
        CheckBox baby = voices.getChildAt(1).findViewById(R.id.expand_child_checkbox);
        assertEquals("小宝宝", baby.getText().toString());
        // Voices start ticked, so unticking 小宝宝 is the change under test.
        assertTrue(baby.isChecked());
        tap(baby);
        assertFalse(baby.isChecked());

        // The choice is written when the screen pauses, so the stored list is read only after the
        // pause.
        controller.pause();
        // The stored value is split on commas into voice names. 原声 stays in the list because only
        // 小宝宝 was unticked.
        assertFalse(Arrays.asList(PreferenceStore.getInstance().getString(userId, "v_s").split(",")).contains("小宝宝"));
        assertTrue(Arrays.asList(PreferenceStore.getInstance().getString(userId, "v_s").split(",")).contains("原声"));
    }

    @Test
    public void floatSettingsAreForVipOnly() throws Exception {
        loggedIn("13700000762");
        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        tap(page.findViewById(R.id.float_setting_layout));
        assertEquals("开通VIP能畅享所有功能哦", ShadowToast.getTextOfLatestToast());
        // Without VIP only the toast appears, and no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
