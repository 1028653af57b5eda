/*
 * Adds a typed handle and short setter names to GuideStep's builder.
 */
package app.api;

import android.view.View;

/**
 * GuideStep under SelectAppFragment's names; its Builder is GuideStep.Builder with config for
 * options.
 */
public class HighlightConfig extends GuideStep {

    public static class Builder extends GuideStep.Builder {
        public final HighlightConfig config;

        public Builder() {
            this(new HighlightConfig());
        }

        /**
         * config and the inherited options are the same object, so values set through either
         * builder's setters are read from config.
         */
        private Builder(HighlightConfig config) {
            super(config);
            this.config = config;
        }

        /**
         * Delegates to the inherited setter but returns this Builder type, so relativeGuide and
         * clickListener can be chained together.
         */
        public Builder relativeGuide(GuideLayout relativeGuide) {
            setRelativeGuide(relativeGuide);
            return this;
        }

        public Builder clickListener(View.OnClickListener listener) {
            setOnClickListener(listener);
            return this;
        }
    }
}
