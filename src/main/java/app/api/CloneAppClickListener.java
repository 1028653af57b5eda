/*
 * Carries the adapter, the bound AppEntry and its row position from CloneAppAdapter2's binding
 * into a click handler for that row.
 */
package app.api;

import android.view.View;

final class CloneAppClickListener implements View.OnClickListener {
    private final CloneAppAdapter2 adapter;
    private final AppEntry info;
    private final int position;

    CloneAppClickListener(CloneAppAdapter2 adapter, AppEntry info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

    }
}
