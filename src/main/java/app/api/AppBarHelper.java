/*
 * Forwards AppBarLayout offset changes to a ScrollStateListener. addOffsetListeners scans only the
 * direct children of the given group, from the last child to the first, and registers one offset
 * listener on each AppBarLayout it finds. setupCoordinator does this only for a CoordinatorLayout,
 * after calling prepareForCoordinator on the kernel's refresh layout, and discards any Throwable
 * raised along the way.
 */
package app.api;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

public final class AppBarHelper {
    public static void addOffsetListeners(ViewGroup viewGroup, final ScrollStateListener scrollStateListener) {
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) { View view = viewGroup.getChildAt(i);
            if (view instanceof AppBarLayout) { ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                /** AppBarLayout偏移监听回调
                 * @param appBarLayout AppBarLayout
                 * @param verticalOffset AppBarLayout滚动位移
                 */ @Override public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Top is an offset of 0 or more. Bottom is range plus offset at or below 0;
                    // for example, a range of 200 and an offset of -200 gives 0, fully collapsed.
                    scrollStateListener.onOffset(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                }
            });
            }
        }
    }

    private static void setupCoordinator(View coordinator, RefreshKernel kernel, ScrollStateListener scrollStateListener) {
        try { if (coordinator instanceof CoordinatorLayout) {
            kernel.getRefreshLayout().prepareForCoordinator();
            addOffsetListeners((ViewGroup) coordinator, scrollStateListener);
        } } catch (Throwable throwable) { }
    }
}
