/*
 * Click listener for the location switch that reads the switch's state after the click, then
 * applies or clears the app's virtual location, saves that state in locationPrefs and shows or
 * hides the matching layouts.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.location.SwitchLocationActivity;

public final class SwitchLocationToggleListener implements View.OnClickListener {

    private final SwitchLocationActivity activity;

    public SwitchLocationToggleListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SwitchLocationActivity activity = this.activity;
        if (activity.locationSwitch.isChecked()) {
            activity.applyLocation();
            // The state key uses appName, so appName "Maps" gives "SWITCH_LOCATION_STATE_Maps",
            // one entry shared by every user of an app with that name.
            activity.locationPrefs.put("SWITCH_LOCATION_STATE_" + activity.appName, Boolean.TRUE);
            activity.disabledTip.setVisibility(View.GONE);
            activity.chooseLocationTitle.setVisibility(View.VISIBLE);
            activity.chooseLocationLayout.setVisibility(View.VISIBLE);
            activity.addressLayout.setVisibility(View.VISIBLE);
            activity.locationInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // turning the switch off clears the virtual location of this app
            LocationModeManager.get().setLocation(activity.userId, activity.packageName, null);
            activity.locationPrefs.put("SWITCH_LOCATION_STATE_" + activity.appName, Boolean.FALSE);
            activity.disabledTip.setVisibility(View.VISIBLE);
            activity.locationInfoLayout.setVisibility(View.GONE);
        }
    }
}
