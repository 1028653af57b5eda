package app.api;

/**
 * How a tooltip bubble looks and what it shows: white, rounded, with the voice-change hint page
 * inside, placed over its anchor as the builder says.
 */
public class DefaultTooltipStyle {
    public int color = 0xFFFFFFFF;
    /**
     * Corner radius and arrow size, in dp.
     */
    public int cornerRadius = 8;
    public int arrowSize = 8;

    /**
     * The page shown inside the bubble; popup is the tooltip it belongs to.
     */
    public GuidePage createPage(TooltipPopup popup) {
        return new VoiceChangeGuidePage();
    }

    /**
     * Whether the bubble is centred in the window rather than placed over its anchor. The arrow
     * still points at the anchor.
     */
    public boolean centeredInWindow() {
        return false;
    }
}
