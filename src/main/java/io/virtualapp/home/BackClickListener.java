/*
 * Click listener that closes the FloatViewSettingActivity it holds by finishing it; that screen
 * uses it for its back icon.
 */
package io.virtualapp.home;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final FloatViewSettingActivity activity;

    BackClickListener(FloatViewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
