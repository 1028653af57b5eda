/*
 * Once the add-button guide's view is ready, wires its fab view to a FabClickListener tied to that
 * guide and to the listener the caller supplied.
 */
package app.api;

import android.view.View;

import io.virtualapp.R;

public final class FabGuideViewCallback implements GuideViewCallback {
    final GuideManager manager;
    final View.OnClickListener listener;

    public FabGuideViewCallback(GuideManager manager, View.OnClickListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onViewReady(View view, Guide guide) {
        view.findViewById(R.id.fab).setOnClickListener(new FabClickListener(this, guide));
    }
}
