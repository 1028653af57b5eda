/*
 * Tip layout for the next-step guide: go_next_guide at TOP gravity with the caller's offset, minus
 * 38 dp more in adjustPosition; the manager argument is not kept.
 */
package app.api;

import android.view.Gravity;

import io.virtualapp.R;
import io.virtualapp.VApp;

public final class NextStepGuideLayout extends GuideLayout {
    public NextStepGuideLayout(GuideManager manager, int offset) {
        super(R.layout.go_next_guide, Gravity.TOP, offset);
    }

    @Override
    public final void adjustPosition(Params params) {
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),38);
        params.offset -=verticalOffset ;
    }
}
