package app.api;

import android.view.View;

/**
 * Builds a TooltipPopup: a bubble anchored to a view, above it (alignTop) or below it, offset
 * pixels away, centred on it or lined up with its left edge, optionally with an arrow pointing at
 * it (or at config.focusView when that is set). build() may run once.
 */
public class TooltipBuilder {

    public interface Listener {

        void onShow();

        void onDismiss();
    }

    public static class Config {
        View anchor;
        /**
         * The view the arrow points at, when it is not the anchor.
         */
        public View focusView;
        boolean arrow;
        int offset;
        boolean alignTop;
        boolean centerHorizontal;
        boolean cancelable = true;
    }

    public final Config config = new Config();
    public boolean created;
    Listener listener;
    DefaultTooltipStyle style;
    DismissDelegate delegate;
    boolean delegateEnabled;

    public TooltipBuilder anchorTo(View anchor) {
        if (created) {
            throw new BuilderException("Already created. rebuild a new one.");
        }
        if (anchor == null) {
            throw new BuilderException("Illegal view.");
        }
        config.anchor = anchor;
        return this;
    }

    public TooltipBuilder arrow() {
        config.arrow = true;
        return this;
    }

    public TooltipBuilder offset(int offset) {
        config.offset = offset;
        return this;
    }

    public TooltipBuilder alignTop() {
        config.alignTop = true;
        return this;
    }

    public TooltipBuilder centerHorizontal() {
        config.centerHorizontal = true;
        return this;
    }

    /**
     * When false, a touch outside the bubble does not close it.
     */
    public TooltipBuilder setCancelable(boolean cancelable) {
        config.cancelable = cancelable;
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStyle(DefaultTooltipStyle style) {
        this.style = style;
    }

    public void setDelegate(DismissDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * From now on a tap on the bubble goes to the delegate instead of closing it.
     */
    public void enableDelegate() {
        delegateEnabled = true;
    }

    public TooltipPopup build() {
        if (created) {
            throw new BuilderException("Already created. rebuild a new one.");
        }
        if (config.anchor == null) {
            throw new BuilderException("Illegal view.");
        }
        created = true;
        return new TooltipPopup(this);
    }
}
