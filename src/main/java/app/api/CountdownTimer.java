package app.api;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import io.virtualapp.R;

/**
 * The 60-second lock of a "get verification code" button after a code was sent, as
 * RegisterActivity does it: the button is disabled and counts down each second, then shows
 * "获取验证码" again. One countdown runs at a time; stopCountdown ends it when its screen goes.
 */
public final class CountdownTimer {

    private static final int COUNTDOWN_SECONDS = 60;

    private static Timer timer;
    private static TimerTask timerTask;
    private static int countdown;

    private CountdownTimer() {
    }

    public static void startCountdown(final Activity activity, final TextView button) {
        stopCountdown();
        countdown = COUNTDOWN_SECONDS;
        button.setEnabled(false);
        button.setText(String.valueOf(countdown));
        button.setTextColor(activity.getResources().getColor(R.color.gray_70));
        timer = new Timer();
        // The task runs on the Timer's thread; each tick is posted to the UI thread, so countdown
        // and the button are only touched there.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final TimerTask self = this;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick of a countdown that was stopped or replaced meanwhile is dropped.
                        if (timerTask != self) {
                            return;
                        }
                        countdown--;
                        button.setText(String.valueOf(countdown));
                        if (countdown < 0) {
                            stopCountdown();
                            button.setEnabled(true);
                            button.setText("获取验证码");
                            button.setTextColor(activity.getResources().getColor(R.color.orange));
                        }
                    }
                });
            }
        };
        timerTask = task;
        timer.schedule(task, 1000, 1000);
    }

    /**
     * A no-op when no countdown is running.
     */
    public static void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
