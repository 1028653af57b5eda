/*
 * Failure callback that ignores the failure value and hands its progress dialog to the activity's
 * static dismissDialog helper, so a failed load still closes it.
 */
package app.api;

import android.app.ProgressDialog;

import io.virtualapp.home.location.LocationSettingsActivity;

public final class LocationSettingsDismissCallback implements FailureCallback {

    private final ProgressDialog progressDialog;

    public LocationSettingsDismissCallback(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(Object obj) {
        LocationSettingsActivity.dismissDialog(this.progressDialog);
    }
}
