package app.api;

import android.app.Activity;

/**
 * GuideOverlay under VoiceChangeActivity's names: key for label, cancelable for alwaysShow and
 * addHighlight for addPage.
 */
public class GuideOverlayBuilder extends GuideOverlay {
    public String key;
    public boolean cancelable;

    public GuideOverlayBuilder(Activity activity) {
        super(activity);
    }

    public GuideOverlayBuilder addHighlight(HighlightStep page) {
        addPage(page);
        return this;
    }

    @Override
    String resolvedLabel() {
        return key != null ? key : super.resolvedLabel();
    }

    @Override
    boolean showsAlways() {
        return cancelable || super.showsAlways();
    }
}
