/*
 * Wraps a click listener so that a click first dismisses any guide GuideManager currently holds,
 * then forwards the same view to the wrapped listener.
 */
package app.api;

import android.view.View;

public final class AddAppClickListener implements View.OnClickListener {
    final GuideManager manager;
    final View.OnClickListener listener;

    public AddAppClickListener(GuideManager manager, View.OnClickListener listener) {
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
