package app.api;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.android.media.handler.Effect;
import com.soltara.yuyinshipinyulebox.home.db.ParamContentProvider;

import io.virtualapp.home.models.VoiceTypeInfo;

import net.surina.soundtouch.SoundTouch;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The voice change inside a cloned app's process. The engine hands it every buffer the app
 * records (process), and it changes the voice there with the settings of the user who turned the
 * voice change on for the app. It hears of setting changes through ParamContentProvider
 * (VoiceSettingsObserver): a change only queues an action here, and the recording thread carries
 * the queued actions out before its next buffer, reading the new values from the provider.
 * Without the native engine (Effect) the pitch, tempo and volume are changed in Java (SoundTouch)
 * and a sound effect is played through VoiceEffectManager.
 */
public class VoiceRecordHook {
    private static final String TAG = VoiceRecordHook.class.getSimpleName();

    private final Context context;
    private final String userId;
    private final String packageName;
    private final VoiceSettingsObserver observer;
    private final AtomicInteger pendingActions = new AtomicInteger();
    private final SoundTouch soundTouch = new SoundTouch();
    /**
     * Changed samples not handed on yet.
     */
    private short[] changed = new short[0];
    private int changedCount;
    /**
     * Handle of the native engine; 0 when its libraries could not be loaded.
     */
    private long handle;

    boolean enabled;
    Effect.VParam param = new Effect.VParam();
    float volume = 1.0f;
    boolean monitor;

    public VoiceRecordHook(Context context, String userId, String packageName) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.packageName = packageName;
        try {
            handle = Effect.create();
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            Log.w(TAG, "native voice engine not available, using the Java engine: " + e);
            handle = 0L;
        }
        observer = new VoiceSettingsObserver(this);
        this.context.getContentResolver().registerContentObserver(ParamContentProvider.CONTENT_URI, true, observer);
        // Everything is read before the first buffer.
        addPendingAction(VoiceSettingsObserver.FLAG_NEED_UPDATE | VoiceSettingsObserver.FLAG_MUTE
                | VoiceSettingsObserver.FLAG_VOL | VoiceSettingsObserver.FLAG_BGM_VOL);
    }

    /**
     * Queues actions (VoiceSettingsObserver flags) for the recording thread; any thread may call it.
     */
    public void addPendingAction(int flag) {
        int old;
        do {
            old = pendingActions.get();
        } while (!pendingActions.compareAndSet(old, old | flag));
    }

    /**
     * Changes length bytes of recorded 16-bit mono PCM in place, after carrying out the queued
     * actions. The recording is left as it is while the voice change is off for the app, or while
     * the user may not use it.
     */
    public int process(byte[] buffer, int length) {
        int actions = pendingActions.getAndSet(0);
        if (actions != 0) {
            applyActions(actions);
        }
        if (!enabled || !allowed()) {
            return length;
        }
        if (handle != 0L) {
            byte[] out = new byte[length];
            if (Effect.process(handle, java.util.Arrays.copyOf(buffer, length), out, param)) {
                System.arraycopy(out, 0, buffer, 0, length);
            }
            return length;
        }
        int count = length / 2;
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            samples[i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
        }
        soundTouch.putSamples(soundTouch.handle, samples, count);
        // The processor gives its output in frames, so it is gathered first and handed on a
        // buffer's worth at a time; until that much is there the recording is silent (the delay of
        // the voice change).
        short[] out = new short[count * 2];
        int received = soundTouch.receiveSamples(soundTouch.handle, out, out.length);
        if (changed.length < changedCount + received) {
            changed = java.util.Arrays.copyOf(changed, changedCount + received);
        }
        System.arraycopy(out, 0, changed, changedCount, received);
        changedCount += received;
        boolean ready = changedCount >= count;
        for (int i = 0; i < count; i++) {
            int value = ready ? Math.round(changed[i] * volume) : 0;
            value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
            buffer[2 * i] = (byte) value;
            buffer[2 * i + 1] = (byte) (value >> 8);
        }
        if (ready) {
            System.arraycopy(changed, count, changed, 0, changedCount - count);
            changedCount -= count;
        }
        return length;
    }

    /**
     * The app's own check, as UserStore keeps it: a VIP, or trial time left.
     */
    private boolean allowed() {
        UserStore userStore = UserStore.getInstance(context);
        return userStore.isVip() || userStore.getTrail() > 0;
    }

    /**
     * Stops listening to the settings and frees the native engine (the app's recording ended).
     */
    public void release() {
        context.getContentResolver().unregisterContentObserver(observer);
        if (handle != 0L) {
            Effect.release(handle);
            handle = 0L;
        }
    }

    private void applyActions(int actions) {
        if ((actions & VoiceSettingsObserver.FLAG_NEED_UPDATE) != 0) {
            // The voice type, the mix type and whether the voice change is on for this app.
            enabled = PreferenceStore.getInstance().isEnabled(packageName, userId);
            VoiceTypeInfo voice = PreferenceStore.getInstance().getCurrentVoiceType(userId);
            int mixType = CoordinateFormatter.parseInt(read("m_s"));
            Effect.VParam vParam = new Effect.VParam();
            vParam.t1 = voice.rate;
            vParam.t2 = mixType > 0 ? mixType : voice.tone;
            vParam.p1 = voice.duration;
            vParam.p2 = voice.speed;
            vParam.p3 = voice.gain;
            param = vParam;
            VoiceEffectManager.tune(soundTouch, vParam);
            if (handle != 0L) {
                Effect.setRecordBgmPath(handle, voice.description == null ? "" : voice.description);
            }
        }
        if ((actions & VoiceSettingsObserver.FLAG_VOL) != 0) {
            // The volume bar (0-100, 100 / 7 a step of the gain); like the voice settings screen,
            // an unset volume ("" or "0") is 20.
            int vol = CoordinateFormatter.parseInt(read("vol"));
            volume = (vol == 0 ? 20 : vol) / 14.285714f;
            if (handle != 0L) {
                Effect.setRecordvolumelinear(handle, volume);
            }
        }
        if ((actions & VoiceSettingsObserver.FLAG_MUTE) != 0) {
            // The ear monitor: the changed voice is also played on the headset.
            monitor = Boolean.parseBoolean(read("pb"));
            if (handle != 0L) {
                if (monitor) {
                    Effect.getInstance().playBackMuteOff(handle);
                } else {
                    Effect.getInstance().playBackMuteOn(handle);
                }
            }
        }
        if ((actions & VoiceSettingsObserver.FLAG_BGM_VOL) != 0 && handle != 0L) {
            String bgmVolume = read("bgm_vol");
            if (!TextUtils.isEmpty(bgmVolume)) {
                Effect.setBgmVolume(handle, CoordinateFormatter.parseInt(bgmVolume) / 100f);
            }
        }
        if ((actions & VoiceSettingsObserver.FLAG_EFFECT_PATH) != 0 && enabled && allowed()) {
            String path = read("ef_path");
            if (!TextUtils.isEmpty(path) && !"0".equals(path)) {
                if (handle != 0L) {
                    Effect.insertAndPlayChannel(handle, path);
                } else {
                    VoiceEffectManager.playChannel(path);
                }
            }
        }
    }

    /**
     * The user's value under key, as the provider serves it; "" when there is none.
     */
    private String read(String key) {
        Cursor cursor = context.getContentResolver().query(ParamContentProvider.CONTENT_URI,
                new String[]{ParamContentProvider.COLUMN_VALUE}, "uid = ? and k = ?", new String[]{userId, key}, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
