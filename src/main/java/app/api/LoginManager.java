/*
 * Singleton entry point for login. It asks LoginPlatformHelper for the current platform and hands
 * it the activity and callback. When the platform string is null or empty, it reports "empty
 * platform" through onError instead.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class LoginManager {
    private static volatile LoginManager instance; private Context appContext; private LoginPlatformHelper platformHelper;
    /**
     * The instance holds the application context rather than the passed context.
     */
    private LoginManager(Context context) { this.appContext = context.getApplicationContext(); this.platformHelper = LoginPlatformHelper.getInstance(this.appContext); }

    public static LoginManager getInstance(Context context) {
        if (instance == null) { synchronized (LoginManager.class) { if (instance == null) { instance = new LoginManager(context); } } } return instance;
    }

    public final void login(Activity activity, LoginCallback loginCallback) {
        String scope = this.platformHelper.getPlatform(); if (TextUtils.isEmpty(scope)) { loginCallback.onError("empty platform"); return; }
        this.platformHelper.login(activity, scope, loginCallback);
    }
}
