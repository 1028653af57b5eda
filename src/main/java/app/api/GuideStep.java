package app.api;

import android.view.View;

/**
 * Options of one highlight: the tip layout placed next to it and the listener a tap on it calls.
 * Builder fills them; GuideStepBuilder and HighlightConfig.Builder are Builder under other
 * callers' names.
 */
public class GuideStep {
    public GuideLayout relativeGuide;
    public View.OnClickListener onClickListener;

    public static class Builder {
        /**
         * The options being built; read it once the setters have run.
         */
        public final GuideStep options;

        public Builder() {
            this(new GuideStep());
        }

        protected Builder(GuideStep options) {
            this.options = options;
        }

        public Builder setRelativeGuide(GuideLayout relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }
    }

    /**
     * Builder under GuideManager's and VoiceChangeActivity's names; step is options.
     */
    public static class GuideStepBuilder extends Builder {
        public final GuideStep step = options;

        public GuideStepBuilder setLayout(GuideLayout relativeGuide) {
            setRelativeGuide(relativeGuide);
            return this;
        }

        public GuideStepBuilder withOffset(GuideLayout relativeGuide) {
            return setLayout(relativeGuide);
        }

        public GuideStepBuilder setClickListener(View.OnClickListener listener) {
            setOnClickListener(listener);
            return this;
        }

        public GuideStepBuilder withClick(View.OnClickListener listener) {
            return setClickListener(listener);
        }
    }
}
