// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served): the members the app calls.
package app.api;

public interface RefreshLayout {
    /** Makes the layout ready to sit in a CoordinatorLayout. */
    void prepareForCoordinator();
}
