/*
 * Load-more callback: it increments the activity's pageIndex, then requests that page with false;
 * for example, page 1 becomes 2.
 */
package io.virtualapp.home;

import app.api.StartListener;

final class LoadMoreListener implements StartListener {
    final DealRecordActivity activity;

    LoadMoreListener(DealRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.pageIndex++;
        activity.presenter.loadTradeRecords(false, activity.pageIndex);
    }
}
