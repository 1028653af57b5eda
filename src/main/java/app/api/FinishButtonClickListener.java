/*
 * Dismisses its own guide on click, then calls the owner layout's listener unless it is null, so a
 * null listener only closes the guide.
 */
package app.api;

import android.view.View;

final class FinishButtonClickListener implements View.OnClickListener {
    final FinishButtonGuideLayout owner;
    final Guide guide;

    FinishButtonClickListener(FinishButtonGuideLayout owner, Guide guide) {
        this.owner = owner;
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        this.guide.dismiss();
        if (this.owner.listener != null) {
            this.owner.listener.onClick(view);
        }

    }
}
