/*
 * Click listener that finishes the location settings activity it was built with, whichever view
 * was clicked.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.location.LocationSettingsActivity;

public final class LocationSettingsCloseListener implements View.OnClickListener {

    private final LocationSettingsActivity activity;

    public LocationSettingsCloseListener(LocationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
