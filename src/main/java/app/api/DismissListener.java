package app.api;

import android.widget.PopupWindow;

/**
 * Runs when the share panel closes, by a choice, the close area, back or an outside touch: the
 * panel forgets its window, so a closed panel holds no view of the page.
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    private final SharePopup sharePopup;

    public DismissListener(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onDismiss() {
        sharePopup.popupWindow = null;
    }
}
