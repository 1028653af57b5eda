/*
 * Runnable that shows whether the current item has a location set; it changes views, so it must
 * run on the UI thread, as the loader posts it.
 */
package app.api;

import io.virtualapp.home.location.SwitchLocationActivity;
import android.view.View;

public final class SwitchLocationRefreshTask implements Runnable {

    private final SwitchLocationActivity activity;

    public SwitchLocationRefreshTask(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SwitchLocationActivity activity = this.activity;
        // The set state needs a current item with a location and a non-empty address; a location
        // with an empty address counts as not set. The unset branch clears only the address text
        // and hides its layout, leaving building and distance as they were.
        if (activity.currentItem != null && activity.currentItem.location != null
                && activity.currentItem.address != null && !activity.currentItem.address.equals("")) {
            activity.statusText.setText("已设置");
            activity.addressText.setText(activity.currentItem.address);
            activity.buildingText.setText(activity.currentItem.building);
            activity.distanceText.setText(activity.currentItem.distance);
            activity.addressLayout.setVisibility(View.VISIBLE);
        } else {
            activity.statusText.setText("当前未设置");
            activity.addressText.setText("");
            activity.addressLayout.setVisibility(View.GONE);
        }
    }
}
