package app.api;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * Both states are annotated non-null. Use is restricted to library code and subclasses.
 */
public interface StateChangeListener {
    /**
     * 状态改变事件
     * @param refreshLayout RefreshLayout
     * @param oldState 改变之前的状态
     * @param newState 改变之后的状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull PanelState oldState, @NonNull PanelState newState);
}
