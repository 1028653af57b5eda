package io.virtualapp.splash;

import app.api.LoginCallback;
import app.api.UserStore;
import com.google.gson.JsonElement;

final class SplashLoginCallback implements LoginCallback {
    final SplashActivity activity;

    SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the login result in the user store. onLoginStarted leaves the stored flag as it was.
     */
    @Override
    public final void onSuccess(JsonElement data) {
        UserStore.getInstance(activity.getContext()).setLoggedIn(true);
    }

    @Override
    public final void onLoginStarted() {

    }

    @Override
    public final void onError(String message) {
        UserStore.getInstance(activity.getContext()).setLoggedIn(false);
    }
}
