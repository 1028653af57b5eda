/*
 * Groups the two interfaces that tie the launcher's app list together: a presenter that the view
 * calls with user actions and lifecycle events, and a view that the presenter drives to show
 * loading, errors, banners and per-app install or launch state. The view is an ActivityHost
 * parameterised by the presenter type, and the presenter extends Callback, so each side is reached
 * through a typed reference to the other.
 */
package app.api;

import android.net.Uri;

import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.net.bean.BannerInfo;

import java.util.List;

public final class AppListContract {
    /**
     * Package-private constructor; the class has no members besides the nested interfaces and
     * serves only as their namespace.
     */
    AppListContract() {}

    public interface AppListPresenter extends Callback {
        void loadBanner();

        void setProgress(int progress);

        void openUri(Uri uri);

        void installApps(List<AppInfoLite> apps);

        void onViewHolderLongClick(LauncherAdapter.AppViewHolder holder);

        void onViewHolderClick(LauncherAdapter.AppViewHolder holder);

        void installApp(AppInfoLite app);

        void onAppClick(AppInfo2 item);

        void refresh();

        void launchApp(AppInfo2 item);

        /**
         * Progress here is keyed by package name, unlike setProgress, which takes only the value.
         */
        void setAppProgress(String packageName, int progress);

        void onDestroy();

        void removeApp(AppInfo2 item);

        void onResume();

        void updateItems(List<AppInfo2> items);

        void deleteApp(String packageName);

        boolean isInstalled(String packageName);

        void renameApp(String packageName, String newName);

        boolean isEmpty();

        int getViewType(int position);

        void reload();

        boolean isRunning();

        void loadApp(String packageName);
    }

    public interface AppListView extends ActivityHost<AppListPresenter> {
        void hideDialog();

        void showError(Throwable error);

        void setRefreshing(boolean refreshing);

        void onRefreshDone();

        void highlightItem(LauncherAdapter.AppViewHolder holder);

        void showRecommend(List<AppInfo2> items);

        void updateApp(AppInfo2 item);

        void unhighlightItem(LauncherAdapter.AppViewHolder holder);

        void showLoading();

        void scrollToTop();

        void showEmpty();

        LauncherAdapter getAdapter();

        void showApp(AppInfo2 item);

        void showAppDetail(AppInfo2 item);

        void showItems(List<AppInfo2> items);

        void clearItems();

        void hideEmpty();

        void showInstalling(AppInfo2 item);

        void showInstalled(AppInfo2 item);

        void hideBanner();

        void hideRefresh();

        void showBanner(List<BannerInfo> banners, List<String> titles, List<String> urls);

        void appendItems(List<AppInfo2> items);
    }
}
