package app.api;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A tip page shown next to an anchor: its view, the anchor side (1 left, 2 top, 3 right,
 * 4 bottom), how it lines up along that side (16 start, 32 end, 48 centre) and a shift in dp.
 * TooltipPopup shows these inside its bubble.
 */
public interface GuidePage {

    int getAnchor();

    View getView(LayoutInflater inflater);

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
