/*
 * Click handler for the agree button on the protocol screen. It opens the home screen and finishes
 * the activity only when the agree checkbox is ticked; otherwise it shows a short toast and leaves
 * the screen open.
 */
package app.api;

import android.view.View;
import android.widget.Toast;

import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.UserProtocolActivity;

import jonathanfinerty.once.Once;

public final class ProtocolClickListener implements View.OnClickListener {
    private final UserProtocolActivity activity;

    public ProtocolClickListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.agreeCheckBox.isChecked()) {
            // Records the agreement under the same Once tag that the splash start button sets,
            // before leaving the screen.
            Once.markDone("Should show splash");
            HomeActivity.goHome(this.activity.getContext());
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, "请选择同意", Toast.LENGTH_SHORT).show();
        }
    }

}
