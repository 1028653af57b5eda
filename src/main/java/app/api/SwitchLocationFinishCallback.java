/*
 * Failure callback that ignores the failure value and passes its progress dialog to the activity's
 * static dismissDialog helper, so a failed load closes it.
 */
package app.api;

import android.app.ProgressDialog;

import io.virtualapp.home.location.SwitchLocationActivity;

public final class SwitchLocationFinishCallback implements FailureCallback {

    private final ProgressDialog progressDialog;

    public SwitchLocationFinishCallback(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(Object obj) {
        SwitchLocationActivity.dismissDialog(this.progressDialog);
    }
}
