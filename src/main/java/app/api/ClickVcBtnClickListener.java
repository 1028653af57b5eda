/*
 * Click wrapper for the voice-change button guide: it dismisses GuideManager's current guide if
 * one is set, then passes the click to the supplied listener.
 */
package app.api;

import android.view.View;

public final class ClickVcBtnClickListener implements View.OnClickListener {
    final GuideManager manager;
    final View.OnClickListener listener;

    public ClickVcBtnClickListener(GuideManager manager, View.OnClickListener onClickListener) {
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
