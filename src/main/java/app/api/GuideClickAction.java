/*
 * Click wrapper for the setup-finish guide step: it dismisses GuideManager's current guide if one
 * is set, then forwards the view to the wrapped listener, which must not be null.
 */
package app.api;

import android.view.View;

public final class GuideClickAction implements View.OnClickListener {
    final GuideManager manager;
    final View.OnClickListener listener;

    public GuideClickAction(GuideManager manager, View.OnClickListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.manager.currentGuide != null) {
            this.manager.currentGuide.dismiss();
        }

        this.listener.onClick(view);
    }
}
