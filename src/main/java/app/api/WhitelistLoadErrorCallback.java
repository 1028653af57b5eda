/*
 * Failure callback for the whitelist load. It ignores its argument and shows a short load-failure
 * toast on WhitelistSettingActivity.
 */
package app.api;

import android.widget.Toast;

import io.virtualapp.home.activities.WhitelistSettingActivity;

public final class WhitelistLoadErrorCallback implements FailureCallback {
    private final WhitelistSettingActivity activity;

    public WhitelistLoadErrorCallback(WhitelistSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Object apps) {
        Toast.makeText(activity, "加载失败，请稍后重试....", Toast.LENGTH_SHORT).show();
    }
}
