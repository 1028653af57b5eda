package io.virtualapp.home.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.LoginPlatforms;

/**
 * Local receiver of the third-party login's notices. On ACTION_IS_WNBSQ_USER (the account is a user
 * of the partner app 万能变声器) it tells the callback; other actions are ignored.
 */
public class ThirdLoginListenerBroadcast extends BroadcastReceiver {

    public interface Callback {
        void onWnbsqUser();
    }

    private final Callback callback;

    public ThirdLoginListenerBroadcast(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && LoginPlatforms.ACTION_IS_WNBSQ_USER.equals(intent.getAction()) && callback != null) {
            callback.onWnbsqUser();
        }
    }
}
