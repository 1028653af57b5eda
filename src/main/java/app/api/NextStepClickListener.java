/*
 * Click wrapper for the next-step guide: it dismisses GuideManager's current guide if set, then
 * forwards the click, so the listener runs after the dismissal.
 */
package app.api;

import android.view.View;

public final class NextStepClickListener implements View.OnClickListener {
    final GuideManager manager;
    final View.OnClickListener listener;

    public NextStepClickListener(GuideManager manager, View.OnClickListener onClickListener) {
        this.manager = manager;
        this.listener=onClickListener;
    }

    @Override
    public final void onClick(View view) {
        if (this.manager.currentGuide != null) {
            this.manager.currentGuide.dismiss();
        }
        this.listener.onClick(view);
    }
}
