/*
 * Refresh callback that passes each reset to its DealRecordActivity, which sets pageIndex back to
 * 1 and reloads.
 */
package io.virtualapp.home;

import app.api.ResetListener;

/**
 * Pull-to-refresh reloads from page 1 through loadFirstPage.
 */
final class RefreshListener implements ResetListener {
    final DealRecordActivity activity;

    RefreshListener(DealRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        activity.loadFirstPage();
    }
}
