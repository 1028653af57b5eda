/*
 * Saves the pitch slider as a named preset on the voice settings screen through the name dialog.
 * It checks the preset joins the user's custom voice types and the screen's list, then is deleted
 * by a long press and confirmation. A second test checks that a blank name is refused and that,
 * for a user without VIP, a saved preset shows the VIP tag and ok only brings up a message. Cells
 * are addressed as page voices / 8 and position voices % 8, because each pager page holds eight
 * voices and the preset follows the existing ones.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.PreferenceStore;
import app.api.UserStore;
import io.virtualapp.R;
import io.virtualapp.home.models.VoiceTypeInfo;

/** The slider values are saved as a named preset of the user, shown with the voices, and deleted with a long press. */
public class VoicePresetTest extends VoiceTest {

    private static void saveAs(VoiceChangeSettingActivity screen, String name) {
        tap(screen.findViewById(R.id.tv_save_setting));
        // The dialog's root is reached through its nickname field. That field takes the preset
        // name before ok is tapped.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.nickname).getRootView();
        ((EditText) dialog.findViewById(R.id.nickname)).setText(name);
        tap(dialog.findViewById(R.id.ok));
    }

    @Test
    public void presetIsSavedShownAndDeleted() throws Exception {
        loggedIn("13700000711");
        String userId = UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        VoiceChangeSettingActivity screen = Robolectric.buildActivity(VoiceChangeSettingActivity.class).setup().get();
        int voices = screen.getVoiceTypes().size();
        ((SeekBar) screen.findViewById(R.id.sb_pitch)).setProgress(80);

        saveAs(screen, "我的音效");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(voices + 1, screen.getVoiceTypes().size());
        // This user has no earlier presets, so index 0 is the one just saved. Its duration field
        // holds the slider value 80.
        VoiceTypeInfo preset = PreferenceStore.getInstance().getCustomVoiceTypes(userId).get(0);
        assertEquals("我的音效", preset.name);
        assertEquals(80, preset.duration);

        // The preset is the last cell of the last page; a long press offers to delete it.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_voice_type);
        // For example, with 20 existing voices the preset is the 21st: page 20 / 8 = 2, cell 20 %
        // 8 = 4.
        voiceCell(pager, voices / 8, voices % 8).performLongClick();
        assertEquals("删除音效(我的音效)", dialogText(R.id.message));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Confirming removes the preset from the store, and the screen's list returns to its
        // earlier size.
        assertFalse(PreferenceStore.getInstance().hasValue(userId, "我的音效"));
        assertEquals(voices, screen.getVoiceTypes().size());
    }

    @Test
    public void presetNeedsANameAndIsLockedWithoutVip() throws Exception {
        loggedIn("13700000712");
        VoiceChangeSettingActivity screen = Robolectric.buildActivity(VoiceChangeSettingActivity.class).setup().get();
        int voices = screen.getVoiceTypes().size();
        // A name of only spaces counts as no name: the toast shows and the list keeps its size.
        saveAs(screen, "  ");
        assertEquals("请输入音效名称", ShadowToast.getTextOfLatestToast());
        assertEquals(voices, screen.getVoiceTypes().size());

        saveAs(screen, "我的音效");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_voice_type);
        View preset = voiceCell(pager, voices / 8, voices % 8);
        assertEquals(View.VISIBLE, preset.findViewById(R.id.vipTag).getVisibility());
        tap(preset);
        // Selecting the locked preset and tapping ok shows a message dialog instead of the next
        // screen, and the preset stays stored.
        tap(screen.findViewById(R.id.bt_ok));
        assertEquals("加锁类型只支持试听，请选择非加锁类型后点击下一步试用，感谢理解", dialogText(R.id.tv_msg));
        assertNull(nextScreen(screen));
        assertTrue(PreferenceStore.getInstance().hasValue(UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserId(), "我的音效"));
    }
}
