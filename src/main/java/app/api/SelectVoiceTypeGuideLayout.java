/*
 * Tip layout for the select-type guide: it inflates select_voice_type_guide at TOP gravity with
 * the caller's offset and subtracts 94 dp more from params.offset in adjustPosition.
 */
package app.api;

import android.view.Gravity;

import io.virtualapp.R;
import io.virtualapp.VApp;

public final class SelectVoiceTypeGuideLayout extends GuideLayout {
    final GuideManager manager;

    public SelectVoiceTypeGuideLayout(GuideManager manager,int offset) {
        super(R.layout.select_voice_type_guide, Gravity.TOP, offset);
        this.manager = manager;
    }

    @Override
    public final void adjustPosition(Params params) {
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),94);
        params.offset -=verticalOffset ;
    }
}
