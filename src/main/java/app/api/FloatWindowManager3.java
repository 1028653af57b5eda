/*
 * Switches the float window service on and off and charges a non-VIP user's trial for the time the
 * window stayed on. start() records the start time in the SP_FLOAT preferences, starts
 * FloatMonkService and sets key_is_last_visit. stop() stops the service, takes the elapsed time
 * off the stored trial, submits the new value and clears the key. The running flag makes each call
 * act only on a real change of state, so repeated starts or stops do nothing.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.virtualapp.floatwindow.service.FloatMonkService;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatWindowManager3 {

    private static final String TAG = FloatWindowManager3.class.getSimpleName();

    public static final String oldUserLastVisitKey = "key_old_user_is_last_visit";
    public static final String lastVisitKey = "key_is_last_visit";

    private ServiceConnection serviceConnection;

    /**
     * Held in memory only; a fresh process starts with it false, so stop() does nothing until
     * start() has run in that process.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    private boolean bound = false;

    private FloatMonkService.LocalBinder serviceState = new FloatMonkService.LocalBinder();

    private FloatWindowManager3() {
    }

    public static FloatWindowManager3 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static void saveUseTime(Context context, long time) {
        PreferenceUtils.put(context, prefName, usageKey, time);
    }

    private boolean isRunning() {
        return running.get();
    }

    private static long loadUseTime(Context context) {
        return (Long) PreferenceUtils.get(context, prefName, usageKey, 0L);
    }

    public final void start(Context context) {
        if (context == null) {
            return;
        }
        if (!running.compareAndSet(false, true)) {
            return;
        }
        // The moment the float window went on, for the trial count when it goes off.
        saveUseTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, FloatMonkService.class);
        context.startService(intent);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(lastVisitKey, true).apply();
    }

    public final void stop(Context context) {
        if (!running.compareAndSet(true, false)) {
            return;
        }
        Intent intent = new Intent(context, FloatMonkService.class);
        context.stopService(intent);
        // A user without VIP has the time the float window was on taken off the trial, here and on the server.
        UserStore userStore = UserStore.getInstance(context);
        if (!userStore.isVip()) {
            // The result is clamped at 0: with 600000 left and the window on for 200000 since the
            // saved start, 400000 is stored; with 100000 left, 0 is stored.
            long left = Math.max(0L, userStore.getTrail() - (System.currentTimeMillis() - loadUseTime(context)));
            userStore.prefs.putLong("trail", left);
            TrialSubmitApi.getInstance(context).submitTrial(userStore.getUserId(), left);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().remove(lastVisitKey).apply();
    }

    static final class InstanceHolder {
        private static final FloatWindowManager3 INSTANCE = new FloatWindowManager3();

        private InstanceHolder() {
        }
    }

    private static final String prefName = "SP_FLOAT";

    private static final String usageKey = "F_USE";
}
