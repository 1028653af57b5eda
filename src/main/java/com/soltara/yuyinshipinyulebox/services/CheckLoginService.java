/*
 * Runs a repeating 30-second check on whether the signed-in account is in use on another device,
 * and opens KickOutConfirmActivity when the server says so. startIfEnabled starts the service with
 * the timer action only when LoginParams is enabled, and onStartCommand then arms a one-shot
 * wake-up alarm and runs the check. When the alarm fires, AlarmReceiver restarts the service with
 * no action, which re-arms the alarm and checks again, forming a chain. mTimerScheduled keeps
 * later timer-action starts from re-arming within the same service instance.
 */
package com.soltara.yuyinshipinyulebox.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.soltara.yuyinshipinyulebox.home.KickOutConfirmActivity;

import io.virtualapp.VApp;

import app.api.ApiCallback;
import app.api.AuthRequestProvider;
import app.api.LoginParams;
import app.api.UserStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Periodically checks whether the account has been logged in on another device.
 */
public class CheckLoginService extends Service {

    static final String TAG = CheckLoginService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 30,000 ms, so each tick is scheduled 30 seconds after the previous one starts.
     */
    private static final int ALARM_INTERVAL_MS = 1000 * 30;
    private static final String ACTION_CHECK_REPEAT_TIMER=
            "action_check_repeat_timer";
    /**
     * Set once the first alarm is armed and never cleared, so for the life of this instance a
     * timer-action start no longer re-arms.
     */
    private volatile boolean mTimerScheduled = false ;

    /**
     * Uses ACTION_CHECK_REPEAT_TIMER so that onStartCommand can skip the start when a chain is
     * already armed.
     */
    public static void startIfEnabled( Context context ) {
        if ( LoginParams.getInstance().enabled ) {
            final Intent intent = new Intent( context,
                    CheckLoginService.class );
            intent.setAction(ACTION_CHECK_REPEAT_TIMER);
            context.startService( intent );
        }
    }


    /**
     * Target of the alarm PendingIntent; each firing restarts the service with no action, which
     * always counts as a new tick.
     */
    public static class AlarmReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            CheckLoginService.startCheckService( context );
        }
    }

    private static void startCheckService(Context context) {
        Intent service = new Intent(context, CheckLoginService.class);
        context.startService(service);
    }

    private void scheduleAlarm() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(
                Context.ALARM_SERVICE);
        //闹钟唤醒设备并且发送pending intent，在30s后重启alarm接收器执行
        final long targetMillis = SystemClock.elapsedRealtime() +
                ALARM_INTERVAL_MS;
        final Intent alarmIntent = new Intent( this, AlarmReceiver.class );
        // The same request code and an equal Intent return the same PendingIntent, so the set call
        // below replaces any pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, alarmIntent, 0 );
        // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device; set is one-shot,
        // so the next alarm exists only because each tick calls this again.
        alarmManager.set( AlarmManager.ELAPSED_REALTIME_WAKEUP,
                targetMillis, pendingIntent );
        mTimerScheduled = true ;
    }

    private void checkLogin() {
        new AuthRequestProvider(VApp.getApp()).requestAuthCheck(LoginParams.getInstance().appId,
                LoginParams.getInstance(),
                new ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        //kick out
                        JsonElement jsonNode= (JsonElement) obj;
                        try {
                            int ret = jsonNode.getAsJsonObject().get("ret").getAsInt();
                            if (ret==0){
                                JsonObject result = jsonNode.getAsJsonObject().get("result").getAsJsonObject();
                                boolean otherDeviceLogin = result.get("otherDeviceLogin").getAsBoolean();
                                if (otherDeviceLogin){
                                    openKickOutActivity();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void openKickOutActivity() {
        Intent intent=new Intent(this,KickOutConfirmActivity.class);
        // Required because the activity is started from a Service, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, neither arms an alarm nor
        // checks.
        if( intent != null ) {
            String action = intent.getAction();
            // Worked cases: an alarm tick (no action) always proceeds, and a timer-action start
            // proceeds only while mTimerScheduled is still false.
            if ( action == null || !action.equals( ACTION_CHECK_REPEAT_TIMER )
                    || !mTimerScheduled ) {
                scheduleAlarmAndCheck();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Re-arms first, so the next tick is scheduled whether or not the user is a member and however
     * the request ends.
     */
    private void scheduleAlarmAndCheck() {
        //开启闹钟进行登陆检测
        scheduleAlarm();
        //去检查登陆

        if (UserStore.getInstance(VApp.getApp()).isVip()){//仅当前用户是会员，才去检查是否是其他设备登陆
            // The request completes asynchronously, and only onSuccess reacts; onStart and
            // onFinish do nothing.
            new AuthRequestProvider(VApp.getApp()).requestAuthCheck(LoginParams.getInstance().appId,
                    LoginParams.getInstance(),
                    new ApiCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(Object obj) {
                            //kick out
                            JsonElement jsonNode= (JsonElement) obj;
                            try {
                                // Acts only when ret is 0 and result.otherDeviceLogin is true; a
                                // missing field or a non-object body throws inside the try and is
                                // just printed, so a malformed reply never opens the kick-out
                                // screen.
                                int ret = jsonNode.getAsJsonObject().get("ret").getAsInt();
                                if (ret==0){
                                    JsonObject result = jsonNode.getAsJsonObject().get("result").getAsJsonObject();
                                    boolean otherDeviceLogin = result.get("otherDeviceLogin").getAsBoolean();
                                    if (otherDeviceLogin){
                                        openKickOutActivity();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }
}
