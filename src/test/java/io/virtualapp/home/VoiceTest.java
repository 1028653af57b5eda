package io.virtualapp.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;

import io.virtualapp.R;

import app.api.UserDetailManager;
import app.api.UserStore;
import app.api.VoiceEffectManager;
import backend.Backend;

/**
 * Base of the voice changer tests: the microphone may be used and hears a steady tone, and what
 * the app plays on the speaker is kept.
 */
public abstract class VoiceTest extends AccountTest {
    /** The tone the microphone hears (Hz). */
    protected static final int TONE = 440;
    private static final int RATE = 44100;

    /** Everything written to an AudioTrack, in order. */
    protected final ByteArrayOutputStream speaker = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speakerListener = (track, data, format) -> {
        synchronized (speaker) {
            speaker.write(data, 0, data.length);
        }
    };

    @Before
    public void microphoneHearsATone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long[] position = new long[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                synchronized (position) {
                    for (int i = 0; i + 1 < size; i += 2) {
                        short sample = (short) (8000 * Math.sin(2 * Math.PI * TONE * position[0]++ / RATE));
                        buffer[offset + i] = (byte) sample;
                        buffer[offset + i + 1] = (byte) (sample >> 8);
                    }
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener(speakerListener);
    }

    @After
    public void quiet() {
        VoiceEffectManager.getInstance(RuntimeEnvironment.getApplication()).stopRecord();
        ShadowAudioTrack.removeAudioDataListener(speakerListener);
        ShadowAudioRecord.clearSource();
        ShadowMediaPlayer.resetStaticState();
    }

    /** The user centre "我的" of the logged-in user, its data loaded. */
    protected UserActivity userCentre;

    /** A registered account without VIP, logged in on the login screen, in the user centre. */
    protected Backend.User loggedIn(String phone) throws InterruptedException {
        return inUserCentre(account(phone, "secret1"));
    }

    /** A VIP account (its VIP time runs for a day), logged in on the login screen, in the user centre. */
    protected Backend.User vipLoggedIn(String phone) throws InterruptedException {
        Backend.User user = account(phone, "secret1");
        user.vipExpireTime = System.currentTimeMillis() + 86_400_000L;
        inUserCentre(user);
        assertTrue(UserStore.getInstance(RuntimeEnvironment.getApplication()).isVip());
        return user;
    }

    private Backend.User inUserCentre(Backend.User user) throws InterruptedException {
        logIn(user.phone, "secret1");
        userCentre = Robolectric.buildActivity(UserActivity.class).setup().get();
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> UserDetailManager.getInstance(userCentre).detailLoaded
                && String.valueOf(user.userId).equals(userStore.getUserId()));
        return user;
    }

    /** The screen the user centre's voice changer row ("实时变声") opens. */
    protected Intent voiceRow() {
        tap(userCentre.findViewById(R.id.rl_change_voice));
        return shadowOf(userCentre).getNextStartedActivity();
    }

    /** Bytes played so far. */
    protected int played() {
        synchronized (speaker) {
            return speaker.size();
        }
    }

    /** The pitch (Hz) of the last n samples played. */
    protected int pitchOfLast(int samples) {
        byte[] data;
        synchronized (speaker) {
            data = speaker.toByteArray();
        }
        int start = Math.max(0, data.length / 2 - samples);
        return pitchOf(data, start, data.length / 2);
    }

    /** The pitch (Hz) of 16-bit samples from..to of the PCM data, by counting zero crossings. */
    protected static int pitchOf(byte[] data, int from, int to) {
        int crossings = 0;
        short last = 0;
        for (int i = from; i < to; i++) {
            short sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            if (i > from && (last < 0) != (sample < 0)) {
                crossings++;
            }
            last = sample;
        }
        return (int) ((long) crossings * RATE / 2 / Math.max(1, to - from));
    }

    /** n samples of the tone, starting at sample start. */
    protected static byte[] tone(long start, int n) {
        byte[] data = new byte[2 * n];
        for (int i = 0; i < n; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * TONE * (start + i) / RATE));
            data[2 * i] = (byte) sample;
            data[2 * i + 1] = (byte) (sample >> 8);
        }
        return data;
    }

    /** The cell at position of the voice pager's page (laid out first). */
    protected static View voiceCell(ViewPager pager, int page, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i);
            if (list.getAdapter() != null && list.getAdapter().getItemId(0) == page * 8L) {
                return cell(list, position);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The cell at position of a grid (laid out first). */
    protected static View cell(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view id in the dialog shown last. */
    protected static String dialogText(int id) {
        return ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
