package app.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: the views it highlights, the full-screen layout shown over the dim, and
 * whether a tap outside the highlights moves on. setTarget and highlight are addHighlight under
 * other callers' names, setTipLayout is setLayout.
 */
public class HighlightStep {
    /**
     * Whether a tap outside the highlights moves to the next page, or closes the guide after the
     * last one. When false, only a highlight's click listener or a button of the layouts moves on.
     */
    public boolean cancelableEverywhere = true;
    /**
     * GuideManager's name for cancelableEverywhere.
     */
    public boolean dimBackground = true;
    /**
     * VoiceChangeActivity's name for cancelableEverywhere.
     */
    public boolean clickThrough = true;
    /**
     * Told when the page's layout has been inflated, to bind its buttons.
     */
    public GuideViewCallback viewCallback;
    final List<HighlightArea> areas = new ArrayList<>();
    int layoutRes;

    boolean isCancelableEverywhere() {
        return cancelableEverywhere && dimBackground && clickThrough;
    }

    /**
     * Highlights view in shape. round is the corner radius in pixels, padding {left, top, right,
     * bottom} in pixels grows the highlight (negative shrinks it), options may add a tip layout
     * and a click listener. A null view (one not there yet) adds nothing.
     */
    public HighlightStep addHighlight(View view, HighlightShape.Type shape, int round, int[] padding,
                                      GuideStep options) {
        if (view != null) {
            areas.add(new HighlightArea(view, shape, round, padding, options));
        }
        return this;
    }

    public HighlightStep setTarget(View view, HighlightShape.Type shape) {
        return addHighlight(view, shape, 0, null, null);
    }

    public HighlightStep setTarget(View view, HighlightShape.Type shape, int round, int[] padding,
                                   GuideStep options) {
        return addHighlight(view, shape, round, padding, options);
    }

    public HighlightStep highlight(View view, HighlightShape.Type shape) {
        return addHighlight(view, shape, 0, null, null);
    }

    public HighlightStep highlight(View view, HighlightShape.Type shape, int round, int[] padding,
                                   GuideStep options) {
        return addHighlight(view, shape, round, padding, options);
    }

    /**
     * The layout shown full-screen over the dim while this page is up.
     */
    public HighlightStep setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public HighlightStep setTipLayout(int layoutRes) {
        return setLayout(layoutRes);
    }
}
