/*
 * Click listener that finishes the switch-location activity it holds, whichever view was clicked.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.location.SwitchLocationActivity;

public final class SwitchLocationCloseListener implements View.OnClickListener {

    private final SwitchLocationActivity activity;

    public SwitchLocationCloseListener(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
