/*
 * Tip layout for the add-app guide: it inflates add_app_guide with BOTTOM gravity and the caller's
 * offset, and subtracts a further 10 dp from params.offset in adjustPosition.
 */
package app.api;

import android.view.Gravity;

import io.virtualapp.R;
import io.virtualapp.VApp;

public final class AddAppGuideLayout extends GuideLayout {
    private final GuideManager manager;

    public AddAppGuideLayout(GuideManager manager,int offset) {
        super(R.layout.add_app_guide, Gravity.BOTTOM, offset);
        this.manager = manager;
    }

    @Override
    public final void adjustPosition(Params params) {
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),10);
        params.offset -=verticalOffset ;
    }
}
