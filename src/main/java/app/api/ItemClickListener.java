/*
 * Forwards a click on one launcher grid cell to the adapter's selection listener, passing the
 * holder and item that were bound when the listener was created.
 */
package app.api;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final LauncherAdapter adapter;
    private final LauncherAdapter.AppViewHolder holder;
    private final AppInfo2 item;

    ItemClickListener(LauncherAdapter adapter, LauncherAdapter.AppViewHolder holder, AppInfo2 item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read when the click happens, so one set after binding still receives
        // clicks.
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(holder, item);
        }
    }

}
