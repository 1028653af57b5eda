/*
 * Tip layout for the start-app guide: it inflates start_app_guide with BOTTOM gravity, subtracts
 * 90 dp more from params.offset, and wires the i_know_finish button once the view is ready.
 */
package app.api;

import android.view.Gravity;
import android.view.View;

import io.virtualapp.R;
import io.virtualapp.VApp;

public final class FinishButtonGuideLayout extends GuideLayout {
    final GuideManager manager;
    final View.OnClickListener listener;

    public FinishButtonGuideLayout(GuideManager manager,int offset,View.OnClickListener onClickListener) {
        super(R.layout.start_app_guide, Gravity.BOTTOM, offset);
        this.manager = manager;
        this.listener=onClickListener;
    }

    @Override
    public final void onViewReady(View view, Guide guide) {
        // The caller's listener reaches the button only through FinishButtonClickListener, which
        // first dismisses the guide passed in here.
        view.findViewById(R.id.i_know_finish).setOnClickListener(new FinishButtonClickListener(this, guide));
    }

    @Override
    public final void adjustPosition(Params params) {
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),90);
        params.offset -=verticalOffset ;
    }
}
