/*
 * Supplies a guide page with no interaction: a view inflated from voice_change_guid0, plus fixed
 * values for the anchor, fit position and x offset, and no y offset.
 */
package app.api;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.virtualapp.R;

public final class VoiceChangeGuidePage implements GuidePage {

    @Override
    public int getAnchor() {

        return 3;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.voice_change_guid0,null);
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 6;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
