/*
 * Robolectric tests for the voice settings screen, run on the VoiceTest base, where the microphone
 * hears a steady TONE and every byte written to an AudioTrack is collected in speaker. Pitch is
 * read from the last played samples by counting zero crossings. The first test opens the screen
 * from the user centre's voice row and checks the played pitch for the original voice, after
 * choosing the second cell of the pager's first page, and after a headset plug broadcast; it then
 * checks that "next" stores that voice for the user. The second test covers a guest's "next" and a
 * locked mix cell.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.soltara.yuyinshipinyulebox.home.DialogLoginActivity;

import app.api.PreferenceStore;
import app.api.UserStore;
import io.virtualapp.R;

/** The voice settings screen auditions the chosen voice through the engine, and "next" makes it the current voice. */
public class VoiceSettingsTest extends VoiceTest {

    @Test
    public void chosenVoiceIsAuditionedAndTakenOn() throws Exception {
        // loggedIn also sets userCentre, which voiceRow taps, so it has to come first.
        loggedIn("13700000701");
        Intent row = voiceRow();
        assertEquals(VoiceChangeSettingActivity.class.getName(), row.getComponent().getClassName());
        // The screen is built with the row's own intent, so it sees whatever extras the user
        // centre put there.
        ActivityController<VoiceChangeSettingActivity> controller = Robolectric.buildActivity(VoiceChangeSettingActivity.class, row).setup();
        VoiceChangeSettingActivity screen = controller.get();
        // The original voice plays back as it is heard.
        waitFor(() -> played() > 40000);
        // The last 8192 samples must be within 30 Hz of the 440 Hz tone.
        assertEquals(TONE, pitchOfLast(8192), 30);

        // 小宝宝: an octave up.
        tap(voiceCell((ViewPager) screen.findViewById(R.id.vp_voice_type), 0, 1));
        assertEquals("小宝宝", ((TextView) screen.findViewById(R.id.tv_curvoice_name)).getText().toString());
        assertEquals("100", ((TextView) screen.findViewById(R.id.tv_pitch)).getText().toString());
        // The count is taken before waiting so that only playback after the tap is measured: 60000
        // new bytes are more than the 16384 bytes of 8192 samples.
        int before = played();
        waitFor(() -> played() > before + 60000);
        // An octave up doubles the pitch: 2 × 440 = 880 Hz, within 60 Hz.
        assertEquals(2 * TONE, pitchOfLast(8192), 60);

        // With a headset plugged in, the changed voice is monitored there (SoundTouch) instead.
        screen.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Idling the main looper delivers the plug broadcast before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        int plugged = played();
        waitFor(() -> played() > plugged + 60000);
        assertEquals(2 * TONE, pitchOfLast(8192), 60);

        // Tapping "next" both moves on to VoiceChangeActivity and saves the chosen voice for the
        // logged-in user.
        tap(screen.findViewById(R.id.bt_ok));
        assertEquals(VoiceChangeActivity.class.getName(), nextScreen(screen));
        String userId = UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        assertEquals("小宝宝", PreferenceStore.getInstance().getCurrentVoiceType(userId).name);
        // The stored duration is the same 100 that tv_pitch showed.
        assertTrue(PreferenceStore.getInstance().getCurrentVoiceType(userId).duration == 100);
        // Ends the screen's lifecycle inside the test, before the base @After stops
        // VoiceEffectManager's recording.
        controller.pause().stop().destroy();
    }

    @Test
    public void nextWaitsForLoginAndLockedMixIsOnlyAuditioned() throws Exception {
        // No login has happened yet in this test, so the screen runs for a guest.
        VoiceChangeSettingActivity guest = Robolectric.buildActivity(VoiceChangeSettingActivity.class).setup().get();
        tap(guest.findViewById(R.id.bt_ok));
        assertEquals(DialogLoginActivity.class.getName(), nextScreen(guest));

        loggedIn("13700000702");
        VoiceChangeSettingActivity screen = Robolectric.buildActivity(VoiceChangeSettingActivity.class).setup().get();
        // 悠远, a VIP mix type: it is heard, but "next" explains instead of going on.
        tap(cell((RecyclerView) screen.findViewById(R.id.mixRecycleView), 3));
        String userId = UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        // The tap alone writes "1019" under "m_s", before any "next".
        assertEquals("1019", PreferenceStore.getInstance().getValue(userId, "m_s"));
        tap(screen.findViewById(R.id.bt_ok));
        assertEquals("加锁类型只支持试听，请选择非加锁类型后点击下一步试用，感谢理解", dialogText(R.id.tv_msg));
        // A null next screen means nothing was started after the message.
        assertNull(nextScreen(screen));
    }
}
