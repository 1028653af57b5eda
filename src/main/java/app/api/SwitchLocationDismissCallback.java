/*
 * Result callback that ignores the result value and passes its progress dialog to the activity's
 * static dismissProgressDialog helper, so a finished load closes it.
 */
package app.api;

import android.app.ProgressDialog;

import io.virtualapp.home.location.SwitchLocationActivity;

public final class SwitchLocationDismissCallback implements ResultCallback {

    private final ProgressDialog progressDialog;

    public SwitchLocationDismissCallback(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onResult(Object obj) {
        SwitchLocationActivity.dismissProgressDialog(this.progressDialog);
    }
}
