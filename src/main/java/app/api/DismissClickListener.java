package app.api;

import android.view.View;

/**
 * The share panel's close area: closes the panel.
 */
public final class DismissClickListener implements View.OnClickListener {
    private final SharePopup sharePopup;

    public DismissClickListener(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View v) {
        sharePopup.dismiss();
    }
}
