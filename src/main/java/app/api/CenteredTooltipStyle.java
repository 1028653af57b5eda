package app.api;

/**
 * A bubble centred in the window, showing the "next" page whose OK button closes the tooltip.
 */
public class CenteredTooltipStyle extends DefaultTooltipStyle {

    @Override
    public GuidePage createPage(final TooltipPopup popup) {
        return new GuideNextPage(new GuideNextPage.GuideNextListener() {
            @Override
            public void onNextClicked() {
                popup.dismiss();
            }
        });
    }

    @Override
    public boolean centeredInWindow() {
        return true;
    }
}
