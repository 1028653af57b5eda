/*
 * Keeps a floating window on screen for as long as the service lives, and redraws it when the
 * stored conversion mode changes. onCreate reads the mode flag from preferences, registers
 * modeReceiver on the local broadcast bus for SWITCH_CONV_MODE_ACTION, creates the binder and
 * shows the window. onDestroy unregisters the receiver and hides the window. The receiver ignores
 * the intent's extras and rereads the same preference, so that value must be written before the
 * broadcast is sent.
 */
package io.virtualapp.floatwindow.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import io.virtualapp.floatwindow.FloatWindowManager;

import app.api.PreferenceUtils;

public class FloatMonkService extends Service {

    private static final String TAG = FloatMonkService.class.getSimpleName();

    /**
     * 切换转化方法
     */
    public static final String SWITCH_CONV_MODE_ACTION = "ACTION_SWITCH_CONV_MODE";

    public static final String CONV_MODE_KEY = "cvtmode";

    public static final String USE_OLD_MODE_KEY = "useoldmode";

    /**
     * Mode the window is currently shown for; each broadcast compares the stored value against it.
     */
    private boolean currentMode;

    private LocalBinder binder;

    public static final class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentMode = (boolean) PreferenceUtils.get(getApplicationContext(), CONV_MODE_KEY, USE_OLD_MODE_KEY, false);

        IntentFilter filter = new IntentFilter();
        filter.addAction(SWITCH_CONV_MODE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(modeReceiver, filter);

        this.binder = new LocalBinder();

        showFloatWindow();
    }




    /**
     * 转化模式变化时重新显示悬浮窗
     */
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean newMode = (boolean) PreferenceUtils.get(getApplicationContext(), CONV_MODE_KEY, USE_OLD_MODE_KEY, false);
            // A broadcast whose stored mode equals currentMode leaves the window untouched; only a
            // real change hides it, records the new mode and shows it again.
            if (newMode != currentMode) {
                hideFloatWindow();
                currentMode = newMode;
                showFloatWindow();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(modeReceiver);
        hideFloatWindow();
    }

    /**
     * 创建浮动窗口。
     */
    private void showFloatWindow() {
        FloatWindowManager.show(this);
    }

    /**
     * 将悬浮窗从屏幕上移除。
     */
    private void hideFloatWindow() {
        FloatWindowManager.hide(this);
    }

}
