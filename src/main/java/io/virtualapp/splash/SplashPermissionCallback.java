/*
 * Permission callback that SplashActivity uses. Once the requested device permissions are granted,
 * it moves to the next screen through getLoadingDialog, which also finishes the splash.
 */
package io.virtualapp.splash;

import app.api.PermissionUtils.PermissionCallback;

final class SplashPermissionCallback implements PermissionCallback {
    final SplashActivity activity;

    SplashPermissionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.getLoadingDialog();
    }
}
