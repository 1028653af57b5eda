package io.virtualapp.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.PreferenceStore;
import app.api.UserStore;
import app.api.VoiceRecordHook;
import app.api.VoiceTypeManager;
import io.virtualapp.R;

/**
 * Inside a cloned app's process the recording goes through VoiceRecordHook (the engine hands it
 * each buffer); a voice chosen on the settings screen reaches it through ParamContentProvider and
 * VoiceSettingsObserver. Apps the voice change is not on for keep their sound, and so does every app
 * of a user with neither VIP nor trial time left.
 */
public class VoiceProcessTest extends VoiceTest {
    private long position;

    /** About a second of the app's recording through the hook; returns the pitch of its last 4096 samples. */
    private int record(VoiceRecordHook hook) {
        byte[] buffer = null;
        for (int i = 0; i < 10; i++) {
            buffer = tone(position, 4096);
            position += 4096;
            hook.process(buffer, buffer.length);
        }
        return pitchOf(buffer, 0, 4096);
    }

    @Test
    public void chosenVoiceReachesTheClonedAppsRecording() throws Exception {
        vipLoggedIn("13700000741");
        Application app = RuntimeEnvironment.getApplication();
        String userId = UserStore.getInstance(app).getUserId();
        PreferenceStore.getInstance().saveVoiceApp(userId, "Chat", "com.example.chat",
                VoiceTypeManager.getInstance(app).currentVoiceType);
        VoiceRecordHook chat = new VoiceRecordHook(app, userId, "com.example.chat");
        VoiceRecordHook other = new VoiceRecordHook(app, userId, "com.example.other");
        assertEquals(TONE, record(chat), 30);

        // 小宝宝 (an octave up) is chosen and taken on with "next".
        VoiceChangeSettingActivity screen = Robolectric.buildActivity(VoiceChangeSettingActivity.class).setup().get();
        tap(voiceCell((ViewPager) screen.findViewById(R.id.vp_voice_type), 0, 1));
        tap(screen.findViewById(R.id.bt_ok));
        assertEquals(2 * TONE, record(chat), 60);

        byte[] untouched = tone(0, 4096);
        byte[] buffer = untouched.clone();
        other.process(buffer, buffer.length);
        assertArrayEquals(untouched, buffer);
        chat.release();
        other.release();
    }

    @Test
    public void withoutVipOrTrialTheRecordingPassesUnchanged() throws Exception {
        loggedIn("13700000742");
        Application app = RuntimeEnvironment.getApplication();
        String userId = UserStore.getInstance(app).getUserId();
        VoiceTypeManager voices = VoiceTypeManager.getInstance(app);
        PreferenceStore.getInstance().saveVoiceApp(userId, "Chat", "com.example.chat", voices.currentVoiceType);
        PreferenceStore.getInstance().saveVoiceType(userId, voices.voiceTypes.get(1));
        VoiceRecordHook chat = new VoiceRecordHook(app, userId, "com.example.chat");

        byte[] untouched = tone(0, 4096);
        byte[] buffer = untouched.clone();
        chat.process(buffer, buffer.length);
        assertArrayEquals(untouched, buffer);
        chat.release();
    }
}
