/*
 * Adds a cancelable switch to a highlight page and keeps addHighlight returning this subtype for
 * chaining.
 */
package app.api;

import android.view.View;

/**
 * HighlightStep under SelectAppFragment's names: cancelable for cancelableEverywhere.
 */
public class GuidePageSpec extends HighlightStep {
    public boolean cancelable = true;

    @Override
    boolean isCancelableEverywhere() {
        // cancelable can only turn tap-outside off; the parent's three flags still all have to be
        // true.
        return cancelable && super.isCancelableEverywhere();
    }

    @Override
    public GuidePageSpec addHighlight(View view, HighlightShape.Type shape, int round, int[] padding,
                                      GuideStep options) {
        // The override exists only to narrow the return type, so chained calls keep the subtype.
        super.addHighlight(view, shape, round, padding, options);
        return this;
    }
}
