/*
 * Watches five content URIs and turns a change on any of them into a pending action flag on the
 * VoiceRecordHook passed in. The changed URI is matched against the five by case-insensitive
 * string comparison. Changes to other URIs are ignored.
 */
package app.api;

import android.database.ContentObserver;
import android.net.Uri;

public class VoiceSettingsObserver extends ContentObserver {

    private static final String TAG = VoiceSettingsObserver.class.getSimpleName();

    /**
     * Each flag is a separate bit, so several pending actions can be held in one int mask.
     */
    public final static int FLAG_NEED_UPDATE = 1;
    public final static int FLAG_EFFECT_PATH = 2;
    public final static int FLAG_MUTE = 4;
    public final static int FLAG_VOL = 8;
    public final static int FLAG_BGM_VOL = 16;

    public static Uri NEED_UPDATE_URI = Uri.parse("content://com.soltara.provider/tb_key_value/needupdate");
    public static Uri EFFECT_PATH_URI = Uri.parse("content://com.soltara.provider/tb_key_value/effPath");
    public static Uri UPDATE_MUTE_URI =  Uri.parse("content://com.soltara.provider/tb_key_value/updateMute");
    public static Uri UPDATE_VOL_URI =  Uri.parse("content://com.soltara.provider/tb_key_value/updateVol");
    public static Uri UPDATE_BGM_VOL_URI =  Uri.parse("content://com.soltara.provider/tb_key_value/updateBGMVol");

    VoiceRecordHook callback;

    public VoiceSettingsObserver(VoiceRecordHook callback) {
        // Passing a null Handler means onChange is not posted to any Looper; it runs on the thread
        // that delivers the notification.
        super(null);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Exactly one flag is added per matching change; the branches are checked in order and
        // stop at the first match.
        String uriStr = uri.toString();
        if (uriStr.equalsIgnoreCase(NEED_UPDATE_URI.toString())) {

            callback.addPendingAction(FLAG_NEED_UPDATE);
        } else if (uriStr.equalsIgnoreCase(EFFECT_PATH_URI.toString())) {
            callback.addPendingAction(FLAG_EFFECT_PATH);
        } else if (uriStr.equalsIgnoreCase(UPDATE_MUTE_URI.toString())) {
            callback.addPendingAction(FLAG_MUTE);
        } else if (uriStr.equalsIgnoreCase(UPDATE_VOL_URI.toString())) {
            callback.addPendingAction(FLAG_VOL);
        } else if (uriStr.equalsIgnoreCase(UPDATE_BGM_VOL_URI.toString())) {
            callback.addPendingAction(FLAG_BGM_VOL);
        }

    }
}
