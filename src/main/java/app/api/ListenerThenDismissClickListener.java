/*
 * Calls the wrapped listener first and dismisses GuideManager's current guide only afterwards. The
 * listener therefore acts while that guide is not yet dismissed, and a null listener throws before
 * any dismissal.
 */
package app.api;

import android.view.View;

public final class ListenerThenDismissClickListener implements View.OnClickListener {
    final GuideManager manager;
    final View.OnClickListener listener;

    public ListenerThenDismissClickListener(GuideManager manager, View.OnClickListener onClickListener) {
        this.manager = manager;
        this.listener=onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(view);
        if (this.manager.currentGuide != null) {
            this.manager.currentGuide.dismiss();
        }
    }
}
