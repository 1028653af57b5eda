/*
 * Result callback that receives the loaded items, closes the progress dialog, shows or hides the
 * activity's empty view and gives the list to the adapter.
 */
package app.api;

import android.app.ProgressDialog;

import io.virtualapp.home.location.LocationSettingsActivity;

import java.util.List;
import android.view.View;

public final class LocationSettingsLoadCallback implements ResultCallback {

    private final LocationSettingsActivity activity;
    private final ProgressDialog progressDialog;

    public LocationSettingsLoadCallback(LocationSettingsActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onResult(Object obj) {
        LocationSettingsActivity activity = this.activity;
        ProgressDialog progressDialog = this.progressDialog;
        // A non-List obj fails this cast before the dialog is dismissed; a null obj passes the
        // cast but fails at size() below.
        List list = (List) obj;
        progressDialog.dismiss();
        // An empty list shows the empty view yet is still handed to the adapter and a refresh is
        // requested.
        if (list.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
        activity.adapter.setData(list);
        activity.adapter.notifyDataSetChanged();
    }
}
