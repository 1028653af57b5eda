/*
 * Tip layout for the setup-finish guide: it inflates guide_setting_finish with TOP gravity and the
 * caller's offset, and subtracts a further 27 dp from params.offset in adjustPosition.
 */
package app.api;

import android.view.Gravity;

import io.virtualapp.R;
import io.virtualapp.VApp;

public final class GuideOffsetAction extends GuideLayout {
    final GuideManager manager;

    public GuideOffsetAction(GuideManager manager,int offset) {
        super(R.layout.guide_setting_finish, Gravity.TOP, offset);
        this.manager = manager;
    }

    @Override
    public final void adjustPosition(Params params) {
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),27);
        params.offset -=verticalOffset ;
    }
}
