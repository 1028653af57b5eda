/*
 * Pairs the app picker's presenter, which can load recommendations, with its view, which shows a
 * loading state, a flat app list or app lists grouped under integer keys.
 */
package app.api;

import android.util.SparseArray;

import java.util.List;

final class SelectAppContract {
    interface SelectAppPresenter extends Callback {
        void loadRecommend();
    }

    interface SelectAppView extends ActivityHost<SelectAppPresenter> {
        void showAppList(List<AppEntry> entryList);

        void showRecommended(SparseArray<List<AppEntry>> appEntries);

        void showLoading();
    }
}
