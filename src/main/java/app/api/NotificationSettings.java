/*
 * Stores an on/off flag in shared preferences and starts or stops ForegroundService to match it.
 * setEnabled writes the flag before switching the service. isEnabled reads the flag back, with
 * false as the default. toggle applies the stored state again.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import io.virtualapp.VApp;
import io.virtualapp.services.ForegroundService;

public class NotificationSettings {
    private static final String PREFS_NAME = "SP_NOTIFICATION";
    private static final String KEY_IS_OPEN = "SP_KEY_IS_OPEN";
    @SuppressLint("StaticFieldLeak")
    private static volatile NotificationSettings instance = null;
    /**
     * Read from VApp.getApp once, when the single instance is constructed.
     */
    private Context context = VApp.getApp();

    private NotificationSettings() {
    }

    public static NotificationSettings getInstance() {
        if (instance == null) {
            synchronized (NotificationSettings.class) {
                if (instance == null) {
                    instance = new NotificationSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Does not flip the stored flag. It starts or stops the service to match the value already
     * stored.
     */
    private void toggle() {
        boolean enabled = this.isEnabled();
        if (enabled) {
            startService();
        } else {
            stopService();
        }
    }

    public final void setEnabled(boolean isEnabled) {
        PreferenceUtils.put(context, PREFS_NAME, KEY_IS_OPEN, isEnabled);
        if (isEnabled) {
            startService();
        } else {
            stopService();
        }
    }

    public final boolean isEnabled() {
        // The cast assumes PreferenceUtils returns a Boolean for a boolean default; false comes
        // back when the key was never written.
        return (boolean) PreferenceUtils.get(context, PREFS_NAME, KEY_IS_OPEN, false);
    }

    public final void startService() {
        Intent intent = new Intent(context, ForegroundService.class);
        // Starting a service that is already running delivers another start request; it does not
        // create a second service.
        context.startService(intent);
    }

    public final void stopService() {
        Intent intent = new Intent(context, ForegroundService.class);
        context.stopService(intent);
    }
}
