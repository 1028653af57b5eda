// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served): the pull states, each header state followed by its footer twin.
package app.api;

public enum PanelState {
    None(false, false),
    PullDownToRefresh(true, false), PullUpToLoad(false, true),
    ReleaseToRefresh(true, false), ReleaseToLoad(false, true),
    Refreshing(true, false), Loading(false, true),
    RefreshFinish(true, false), LoadFinish(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    PanelState(boolean isHeader, boolean isFooter) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }

    /** The header state matching a footer state; any other state is returned as it is. */
    public PanelState toHeader() {
        return isFooter ? values()[ordinal() - 1] : this;
    }

    /** The footer state matching a header state; any other state is returned as it is. */
    public PanelState toFooter() {
        return isHeader ? values()[ordinal() + 1] : this;
    }
}
