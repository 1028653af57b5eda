// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (not served): the members the app calls.
package app.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    /** Applies a component's layout params (the background colour it asks for). */
    void applyComponentParams(@NonNull RefreshComponent component, int backgroundColor);
}
