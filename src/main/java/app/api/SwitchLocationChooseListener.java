/*
 * Click listener that opens ChooseLocationActivity for the current item, passing its package and
 * user id and, only when one is stored, its location; the result returns to the activity under
 * request code 1001.
 */
package app.api;

import android.content.Intent;
import android.view.View;

import io.virtualapp.home.location.ChooseLocationActivity;
import io.virtualapp.home.location.SwitchLocationActivity;

public final class SwitchLocationChooseListener implements View.OnClickListener {

    private final SwitchLocationActivity activity;

    public SwitchLocationChooseListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SwitchLocationActivity activity = this.activity;
        Intent intent = new Intent(activity, ChooseLocationActivity.class);
        // currentItem must already be set by the loader, or this dereference throws.
        if (activity.currentItem.location != null) {
            intent.putExtra("virtual_location", activity.currentItem.location);
        }
        intent.putExtra("virtual.extras.package", activity.currentItem.packageName);
        intent.putExtra("virtual.extras.userid", activity.currentItem.userId);
        activity.startActivityForResult(intent, 1001);
    }
}
