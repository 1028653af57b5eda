/*
 * Adapts a view to the RefreshComponent contract so SmartRefreshLayout can host it. When the
 * wrapped view itself implements RefreshComponent, the lifecycle callbacks are forwarded to it.
 * Otherwise they do nothing, and the wrapper takes its spinner style and component params from the
 * view's SmartRefreshLayout layout params. Every forwarding method checks that the wrapped
 * component is not this wrapper, so wrapping itself cannot recurse.
 */
package app.api;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshComponent {
    /**
     * wrappedView stays null only when the inflation constructor is used, and getView then returns
     * this. spinnerStyle caches the resolved style once it is set.
     */
    protected RefreshComponent wrappedComponent; protected View wrappedView; protected SpinnerStyle spinnerStyle;

    /**
     * Inflation constructor: nothing is wrapped, so each forwarding method falls through to its
     * default.
     */
    protected RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    /**
     * Wraps any view. It also forwards callbacks to the view when that view is a RefreshComponent,
     * and it passes null otherwise.
     */
    protected RefreshComponentWrapper(@NonNull View wrapped) { this(wrapped, wrapped instanceof RefreshComponent ? (RefreshComponent) wrapped : null); }
    private RefreshComponentWrapper(@NonNull View wrappedView, @Nullable RefreshComponent wrappedComponent) {
        // The wrapper takes the wrapped view's context. This constructor does not add the view as
        // a child.
        super(wrappedView.getContext(), null, 0); this.wrappedView = wrappedView; this.wrappedComponent = wrappedComponent;
    }

    /**
     * Returns 0 when there is no other component to forward to.
     */
    @Override public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) { return this.wrappedComponent != null && this.wrappedComponent != this ? this.wrappedComponent.onFinish(refreshLayout, success) : 0; }
    @Override public void onPulling(float percent, int offset, int extendHeight) { if (this.wrappedComponent != null && this.wrappedComponent != this) { this.wrappedComponent.onPulling(percent, offset, extendHeight); } }

    @Override public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // A wrapper that wraps itself counts as having nothing to forward to, so it uses the
        // layout-param path below.
        if (this.wrappedComponent != null && this.wrappedComponent != this) { this.wrappedComponent.onInitialized(kernel, height, extendHeight); }
        else if (this.wrappedView != null) { ViewGroup.LayoutParams layoutParams = this.wrappedView.getLayoutParams();
            // Hands the kernel this wrapper together with the value a from the view's
            // SmartRefreshLayout.LayoutParams. Params of any other type are skipped.
            if (layoutParams instanceof SmartRefreshLayout.LayoutParams) { kernel.applyComponentParams(this, ((SmartRefreshLayout.LayoutParams) layoutParams).a); }
        }
    }

    @Override public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) { if (this.wrappedComponent != null && this.wrappedComponent != this) { this.wrappedComponent.onStartAnimator(layout, height, extendHeight); } }

    @Override public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull PanelState oldState, @NonNull PanelState newState) {
        if (this.wrappedComponent != null && this.wrappedComponent != this) {
            // A header wrapper around a RefreshHeader gets footer states converted with toHeader,
            // and a footer wrapper around a RefreshFooter mirrors this with toFooter. All other
            // combinations pass the states through unchanged.
            if (this instanceof HeaderWrapper && this.wrappedComponent instanceof RefreshHeader) {
                if (oldState.isFooter) { oldState = oldState.toHeader(); } if (newState.isFooter) { newState = newState.toHeader(); }
            } else if (this instanceof FooterWrapper && this.wrappedComponent instanceof RefreshFooter) {
                if (oldState.isHeader) { oldState = oldState.toFooter(); } if (newState.isHeader) { newState = newState.toFooter(); }
            } this.wrappedComponent.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { if (this.wrappedComponent != null && this.wrappedComponent != this) { this.wrappedComponent.onMoving(isDragging, percent, offset, height, maxDragHeight); } }
    /**
     * Returns false when nothing is wrapped.
     */
    @Override public boolean isSupportHorizontalDrag() { return this.wrappedComponent != null && this.wrappedComponent != this && this.wrappedComponent.isSupportHorizontalDrag(); }
    @Override public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) { if (this.wrappedComponent != null && this.wrappedComponent != this) { this.wrappedComponent.onReleased(refreshLayout, height, extendHeight); } }
    /**
     * A wrapper also equals any component whose getView returns the same view as this wrapper's
     * getView.
     */
    @Override public boolean equals(Object obj) { return super.equals(obj) || (obj instanceof RefreshComponent && getView() == ((RefreshComponent) obj).getView()); }

    @NonNull @Override public SpinnerStyle getSpinnerStyle() {
        // Resolution order: the cached style, the wrapped component's style, the style in the
        // SmartRefreshLayout params, then the height rules. Every branch except the forwarded one
        // caches its result.
        if (this.spinnerStyle != null) { return this.spinnerStyle; }
        if (this.wrappedComponent != null && this.wrappedComponent != this) { return this.wrappedComponent.getSpinnerStyle(); }
        if (this.wrappedView != null) { ViewGroup.LayoutParams layoutParams = this.wrappedView.getLayoutParams();
            // The params' spinnerStyle is cached even when it is null. A null falls through to the
            // height rules.
            if (layoutParams instanceof SmartRefreshLayout.LayoutParams) { this.spinnerStyle = ((SmartRefreshLayout.LayoutParams) layoutParams).spinnerStyle; if (this.spinnerStyle != null) { return this.spinnerStyle; } }
            // A height of 0 or MATCH_PARENT gives Scale. A view with WRAP_CONTENT or a fixed 100px
            // height ends at Translate.
            if (layoutParams != null) { if (layoutParams.height == 0 || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) { this.spinnerStyle = SpinnerStyle.Scale; return this.spinnerStyle; } }
        } return (this.spinnerStyle = SpinnerStyle.Translate);
    }

    /**
     * Without a wrapped view, the wrapper itself is the component's view.
     */
    @NonNull @Override public View getView() { return this.wrappedView != null ? this.wrappedView : this; }
    /**
     * Forwards the colours only when another component is wrapped; otherwise it ignores them.
     */
    @Deprecated @Override public void setPrimaryColors(@ColorInt int... colors) { if (this.wrappedComponent != null && this.wrappedComponent != this) { this.wrappedComponent.setPrimaryColors(colors); } }
}
