/*
 * Switches the ringer to silent and mutes the music stream, or restores both, through the
 * AudioManager of the stored context. On Android N and later, requestNotificationPolicy opens the
 * notification policy access settings screen when that access has not been granted.
 */
package app.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

public final class SilentModeManager {
    private Context context;

    private SilentModeManager(Context context) {
        this.context = context;
    }

    private void requestNotificationPolicy() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                context.startActivity(intent);
            }
        }
    }

    private void muteRinger() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            // Both the ringer mode and the music stream are changed, and unmuteRinger reverses
            // both.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

        }
    }

    private void unmuteRinger() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The ringer is set to normal rather than to whatever mode it had before muteRinger
            // ran.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
}
