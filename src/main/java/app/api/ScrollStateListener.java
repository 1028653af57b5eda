package app.api;

/**
 * Receives AppBarLayout offset changes as two flags: fully expanded and fully collapsed.
 */
public interface ScrollStateListener {
    /**
     * AppBar偏移状态变化
     * @param isAppBarTop AppBar完全展开（偏移量为0）
     * @param isAppBarBottom AppBar完全折叠
     */
    void onOffset(boolean isAppBarTop, boolean isAppBarBottom);
}
