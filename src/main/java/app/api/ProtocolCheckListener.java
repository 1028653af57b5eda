/*
 * Checkbox listener that recolours the protocol activity's agree button to match the checkbox
 * state.
 */
package app.api;

import android.graphics.Color;
import android.widget.CompoundButton;

import io.virtualapp.home.UserProtocolActivity;

public final class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final UserProtocolActivity activity;

    public ProtocolCheckListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked paints the background orange (255,136,0) and unchecked paints it grey
        // (168,171,173); this listener never enables or disables the button.
        if(isChecked){
            activity.agreeButton.setBackgroundColor(Color.rgb(255,136,0));
        }else {
            activity.agreeButton.setBackgroundColor(Color.rgb(168,171,173));
        }
    }
}
