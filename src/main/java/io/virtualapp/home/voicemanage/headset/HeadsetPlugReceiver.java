/*
 * Reports whether headphones are available, once when it is built and again whenever it receives a
 * broadcast carrying an int "state" extra. The constructor calls getHeadsetState and at once calls
 * onPlugged for any positive result, wired or Bluetooth, and onUnplugged otherwise. After that,
 * onReceive maps state 0 to onUnplugged and 1 to onPlugged. The receiver does not register itself
 * for broadcasts.
 */
package io.virtualapp.home.voicemanage.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 接收耳机插拔的广播，通过回调通知耳机状态
 *
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    private HeadsetStateListener listener;


    public static interface HeadsetStateListener {
        /**
         * 当有耳机插入的时候的回调
         */
        public void onPlugged();
        /**
         * 当有耳机拔出的时候的回调
         */
        public void onUnplugged();
    }

    /**
     * The listener is called here without a null check, so it must be non-null, although onReceive
     * tolerates null.
     */
    public HeadsetPlugReceiver(Context context, HeadsetStateListener listener){
        this.listener = listener;
        // A positive result covers 1 (wired) and 2 (Bluetooth); both -1 and -2 count as unplugged.
        if (getHeadsetState(context) > 0) {
            listener.onPlugged();
        }else {
            listener.onUnplugged();
        }
    }

    /**
     * 获取当前耳机插入状态
     * @param context
     * @return  1 : 有线耳机插入
     *          2 : 蓝牙耳机已连接
     *         -1 : 蓝牙不可用
     *         -2 : 蓝牙未打开或没有已连接的蓝牙耳机
     */
    public static int getHeadsetState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Wired is checked first, so when wired and Bluetooth headsets are both present the result
        // is 1.
        if (audioManager.isWiredHeadsetOn()) {
            return 1;
        }
        // Returns null on devices without Bluetooth support, which gives -1.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            // 蓝牙不可用
            return -1;
        }
        if (defaultAdapter.isEnabled()) {
            // Any one of the three profiles being connected counts. For example, A2DP disconnected
            // and HEADSET connected sets adopState to STATE_CONNECTED, which is not -1, so the
            // method returns 2.
            int a2dp = defaultAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            // 蓝牙状态
            int adopState = -1;
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                adopState = a2dp;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                adopState = headset;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                adopState = health;
            }
            if (adopState != -1) {
                // 蓝牙连接可用，表示耳机插入
                return 2;
            }
        }
        // 蓝牙未打开或蓝牙连接不可用
        return -2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断intent中是否有耳机状态这个变量
        if (intent.hasExtra("state")){
            // Only 0 and 1 trigger a callback; any other state value is ignored.
            if (intent.getIntExtra("state", 0) == 0) {
                // 耳机已经拔出,调用回调函数
                if (listener != null) {
                    listener.onUnplugged();
                }
            }else if (intent.getIntExtra("state", 0) == 1){
                // 耳机已经插入,调用回调函数
                if (listener != null) {
                    listener.onPlugged();
                }
            }
        }
    }

}
