/*
 * Checks that the effect clip and background sound copied by the splash screen get played. An
 * effect chosen on the float panel starts a player while a VoiceRecordHook processes audio for a
 * registered cloned app. Picking a voice on the settings screen starts its background looping.
 * Each MediaPlayer created is captured into players through ShadowMediaPlayer's create listener,
 * and playing searches that list. Media info for both files is added before any player uses them,
 * because the shadow player otherwise has no info for that source.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.soltara.yuyinshipinyulebox.widgets.VoiceControlFloatLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.PreferenceStore;
import app.api.UserStore;
import app.api.VoiceRecordHook;
import app.api.VoiceTypeManager;
import io.virtualapp.R;
import io.virtualapp.splash.SplashActivity;

/**
 * The effect clips and background sounds are copied at start; an effect tapped on the float
 * panel is played into the cloned app's call, and a voice with a background plays it while auditioned.
 */
public class SoundEffectsTest extends VoiceTest {
    /**
     * Filled in creation order by the create listener the test registers. Nothing removes entries,
     * so stopped players stay in the list and are filtered out by their state.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The player playing the file now, or null. */
    private MediaPlayer playing(String path) {
        // Returns the first player, in creation order, whose data source matches the path and
        // whose state is STARTED. A player holding the same file that is prepared, paused or
        // stopped does not count, and null comes back.
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (DataSource.toDataSource(path).equals(shadow.getDataSource())
                    && shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                return player;
            }
        }
        return null;
    }

    @Test
    public void effectsAndBackgroundsArePlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() runs. The length check that follows fails if either copied file is missing
        // or empty.
        Robolectric.buildActivity(SplashActivity.class).create();
        File clap = new File(app.getFilesDir(), "effect/01-guzhang.mp3");
        File drops = new File(app.getFilesDir(), "waterdrop.mp3");
        assertTrue(clap.length() > 0 && drops.length() > 0);
        // MediaInfo(1000, 0) gives each clip a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clap.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(drops.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(player));

        vipLoggedIn("13700000751");
        String userId = UserStore.getInstance(app).getUserId();
        // Registers com.example.chat under this user with the current voice type before the hook
        // for that user and package is built.
        PreferenceStore.getInstance().saveVoiceApp(userId, "Chat", "com.example.chat",
                VoiceTypeManager.getInstance(app).currentVoiceType);
        VoiceRecordHook chat = new VoiceRecordHook(app, userId, "com.example.chat");
        // Audio is processed once before the effect is picked and once after, so the effect is
        // chosen while the hook is already in use.
        chat.process(tone(0, 4096), 8192);

        // 鼓掌 on the panel's effect tab reaches the app's recording.
        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        VoiceControlFloatLayout panel = FloatPanelTest.openPanel(page);
        tap(panel.findViewById(R.id.effect_cotroll_tv));
        ViewPager effects = panel.findViewById(R.id.effect_list_pager);
        // The pager's first page, as it shows it.
        RecyclerView firstPage = (RecyclerView) effects.getAdapter().instantiateItem(effects, 0);
        // Cell 0 of the first page is the effect whose clip, the clap file, is expected to start.
        tap(cell(firstPage, 0).findViewById(R.id.select_item_tv));
        chat.process(tone(4096, 4096), 8192);
        assertTrue(playing(clap.getAbsolutePath()) != null);
        // The panel is closed and the hook released before the settings screen is built for the
        // second part.
        tap(panel.findViewById(R.id.closeFloatBtn));
        chat.release();

        // 山洞 plays water drops with the voice.
        VoiceChangeSettingActivity screen = Robolectric.buildActivity(VoiceChangeSettingActivity.class).setup().get();
        // Page 2, cell 4 of the voice pager. The name check that follows confirms this position
        // holds the voice whose background is the water drops.
        tap(voiceCell((ViewPager) screen.findViewById(R.id.vp_voice_type), 2, 4));
        assertEquals("山洞", ((android.widget.TextView) screen.findViewById(R.id.tv_curvoice_name)).getText().toString());
        // If no started player has the drops file, playing returns null and the isLooping call
        // throws instead of failing an assertion.
        assertTrue(playing(drops.getAbsolutePath()).isLooping());
    }
}
