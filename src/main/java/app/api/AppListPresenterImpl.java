package app.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.net.bean.BannerInfo;
import io.virtualapp.home.net.bean.RecommAppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

/**
 * Presenter of the home screen. It loads the cloned apps (in the order of the grid,
 * "sp_launch_index"), the banner and the recommended apps, installs picked apps into the virtual
 * space and starts, renames and removes cloned apps.
 */
public final class AppListPresenterImpl implements AppListContract.AppListPresenter {
    private static final String LAUNCH_INDEX = "sp_launch_index";
    /**
     * Package name of the tutorial tile, which LauncherAdapter shows as "使用教程".
     */
    private static final String COURSE_PACKAGE = "com.course";

    AppListContract.AppListView view;
    Context context;
    AppRepository appRepository;
    boolean installing;
    private final Activity activity;
    private final ActionBarHelper launchIndexStore;
    /**
     * The installs of the running batch, in order (BatchInstallTask adds one per app).
     */
    private final List<PendingInstall> pendingInstalls = new ArrayList<>();
    /**
     * Tiles still shown as loading, by package name.
     */
    private final Map<String, PackageItem> loadingItems = new LinkedHashMap<>();
    private boolean destroyed;

    public AppListPresenterImpl(AppListContract.AppListView view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.context = view.getContext();
        this.appRepository = new AppRepository(context);
        this.launchIndexStore = ActionBarHelper.getInstance(context);
        this.view.deliver(this);
    }

    /**
     * After an install: the tile of the app now in the virtual space.
     */
    static void addApp(InstallData installData, AppInfoLite app) {
        installData.item = PackageHelper.getInstance().getPackageItem(app.packageName);
    }

    /**
     * The result needs no handling.
     */
    static void doNothing() {
    }

    static void hideProgress(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void showProgress(ProgressDialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Nothing is kept between runs, so there is nothing to reset.
     */
    static void reset() {
    }

    /**
     * A failed background step leaves nothing to resume.
     */
    static void resume() {
    }

    /**
     * Records the tile now shown for its package: a loading tile is followed until its install
     * ends.
     */
    void updateItem(PackageItem item) {
        synchronized (loadingItems) {
            if (item.loading) {
                loadingItems.put(item.packageName, item);
            } else {
                loadingItems.remove(item.packageName);
            }
        }
    }

    /**
     * Loads the banner and the recommended apps; the cloned apps load in onResume, each time the
     * screen shows.
     */
    @Override
    public final void run() {
        loadBanner();
        new RegisterCallbackTask(this).run();
    }

    @Override
    public final void loadBanner() {
        BannerService.getInstance(context).loadBanners(new BannerCallback() {
            @Override
            public void onSuccess(List<BannerInfo> bannerList, List<String> imageUrls, List<String> titles) {
                if (destroyed) {
                    return;
                }
                if (bannerList.isEmpty()) {
                    view.hideBanner();
                } else {
                    view.showBanner(bannerList, titles, imageUrls);
                }
            }

            @Override
            public void onError(String error) {
                if (!destroyed) {
                    view.hideBanner();
                }
            }
        });
    }

    /**
     * Shows the progress on every tile still loading. Main thread only.
     */
    @Override
    public final void setProgress(int progress) {
        List<String> packages;
        synchronized (loadingItems) {
            packages = new ArrayList<>(loadingItems.keySet());
        }
        for (String packageName : packages) {
            setAppProgress(packageName, progress);
        }
    }

    /**
     * Installs the APK file the uri points to.
     */
    @Override
    public final void openUri(Uri uri) {
        String path = uri.getPath();
        PackageInfo packageInfo = path == null ? null : context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (packageInfo == null) {
            view.showError(new IllegalArgumentException("无法识别的安装包"));
            return;
        }
        installApp(new AppInfoLite(packageInfo.packageName, path, "", false, new String[0]));
    }

    /**
     * Installs the apps one after the other (BatchInstallTask), each shown as a loading tile
     * first; then the tiles are marked installed and the list reloads. Apps that did not install
     * are reported.
     */
    @Override
    public final void installApps(final List<AppInfoLite> apps) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        installing = true;
        AsyncResult.run(new BatchInstallTask(this, apps))
                .then(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        finishPendingInstalls(apps);
                    }
                })
                .then(new ClearLoadingCallback(this))
                .then(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        reload();
                    }
                })
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure(Object error) {
                        installing = false;
                        ErrorCallback.create(view).onFailure(error);
                    }
                });
    }

    @Override
    public final void onViewHolderLongClick(LauncherAdapter.AppViewHolder holder) {
        view.highlightItem(holder);
    }

    @Override
    public final void onViewHolderClick(LauncherAdapter.AppViewHolder holder) {
        view.unhighlightItem(holder);
    }

    /**
     * Installs one app (InstallAppTask); its tile then appears, marked installed.
     */
    @Override
    public final void installApp(final AppInfoLite app) {
        final InstallData installData = new InstallData();
        installing = true;
        view.setRefreshing(true);
        AsyncResult.run(new InstallAppTask(this, app))
                .then(new AddAppCallback(installData, app))
                .then(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (installData.item != null) {
                            view.showApp(installData.item);
                            new InstallStatusCallback(AppListPresenterImpl.this, installData.item).accept(result);
                        }
                    }
                })
                .then(new ClearLoadingCallback(this))
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure(Object error) {
                        installing = false;
                        view.setRefreshing(false);
                        view.showError(new IllegalStateException("应用添加失败：" + app.packageName));
                    }
                });
    }

    @Override
    public final void onAppClick(AppInfo2 item) {
        if (!item.isLoading()) {
            launchApp(item);
        }
    }

    @Override
    public final void refresh() {
        reload();
    }

    /**
     * Starts the cloned app (LaunchAppTask); once started it is no longer shown as new. A tile
     * that is not a cloned app, or is still installing, is ignored.
     */
    @Override
    public final void launchApp(AppInfo2 item) {
        if (item == null || !item.canLaunch() || item.isLoading()) {
            return;
        }
        try {
            new LaunchAppTask(this, item).run();
        } catch (RuntimeException e) {
            view.hideDialog();
            view.showError(e);
            return;
        }
        if (item instanceof PackageItem) {
            ((PackageItem) item).firstOpen = false;
        } else if (item instanceof InstalledAppItem) {
            ((InstalledAppItem) item).firstOpen = false;
        }
        view.hideDialog();
        view.updateApp(item);
    }

    /**
     * Shows the progress ring of the package's tile, if it is on screen. Main thread only.
     */
    @Override
    public final void setAppProgress(String packageName, int progress) {
        LauncherAdapter adapter = view.getAdapter();
        if (adapter == null || adapter.items == null) {
            return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            if (packageName.equals(adapter.items.get(i).getPackageName())) {
                LauncherAdapter.AppViewHolder holder = adapter.getViewHolder(i);
                if (holder != null && holder.iconView != null) {
                    holder.iconView.setProgress(progress, true);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
    }

    @Override
    public final void removeApp(AppInfo2 item) {
        deleteApp(item.getPackageName());
    }

    /**
     * Reloads the list when the screen comes back, unless an install is still running.
     */
    @Override
    public final void onResume() {
        if (!installing) {
            reload();
        }
    }

    @Override
    public final void updateItems(List<AppInfo2> items) {
        view.showItems(items);
    }

    /**
     * Removes the cloned app from the virtual space (it is stopped first) and reloads.
     */
    @Override
    public final void deleteApp(final String packageName) {
        AsyncResult.call(new Callable<Object>() {
            @Override
            public Object call() {
                if (!appRepository.uninstallApp(packageName)) {
                    throw new IllegalStateException("删除失败，请稍后重试");
                }
                PackageHelper.getInstance().setName(packageName, null);
                return null;
            }
        }).then(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                reload();
                launchIndexStore.refresh();
            }
        }).onFailure(ErrorCallback.create(view));
    }

    @Override
    public final boolean isInstalled(String packageName) {
        return VirtualAppManager.get().isInstalled(packageName);
    }

    /**
     * Shows the cloned app under a new name; an empty name restores its own label.
     */
    @Override
    public final void renameApp(String packageName, String newName) {
        PackageHelper.getInstance().setName(packageName, newName);
        reload();
        launchIndexStore.refresh();
    }

    /**
     * No cloned app on the grid.
     */
    @Override
    public final boolean isEmpty() {
        LauncherAdapter adapter = view.getAdapter();
        return adapter == null || adapter.getAppCount() == 0;
    }

    @Override
    public final int getViewType(int position) {
        return view.getAdapter().getItemViewType(position);
    }

    /**
     * Loads the cloned apps in grid order and shows them, or the empty hint.
     */
    @Override
    public final void reload() {
        launchIndexStore.loadIndex(activity, LAUNCH_INDEX)
                .onSuccess(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (destroyed) {
                            return;
                        }
                        List<AppInfo2> apps = (List<AppInfo2>) result;
                        view.showItems(apps);
                        if (apps.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.hideEmpty();
                        }
                    }
                })
                .onFailure(ErrorCallback.create(view));
    }

    @Override
    public final boolean isRunning() {
        return installing;
    }

    /**
     * Shows an app that was added to the virtual space elsewhere (the app-details screen).
     */
    @Override
    public final void loadApp(String packageName) {
        PackageItem item = PackageHelper.getInstance().getPackageItem(packageName);
        if (item != null) {
            view.showApp(item);
            view.hideEmpty();
            new InstallStatusCallback(this, item).accept(null);
        }
    }

    /**
     * The batch ended: the tiles of the installed apps are marked installed, and the apps that did
     * not install are reported.
     */
    private void finishPendingInstalls(List<AppInfoLite> apps) {
        List<PendingInstall> pending;
        synchronized (pendingInstalls) {
            pending = new ArrayList<>(pendingInstalls);
            pendingInstalls.clear();
        }
        for (PendingInstall pendingInstall : pending) {
            if (pendingInstall.item != null) {
                new InstallStatusCallback(this, pendingInstall.item).accept(null);
                updateItem(pendingInstall.item);
            }
        }
        // What is still loading now belongs to an app that did not install; the reload after the
        // batch drops its tile.
        synchronized (loadingItems) {
            loadingItems.clear();
        }
        List<String> failed = new ArrayList<>();
        for (AppInfoLite app : apps) {
            if (!VirtualAppManager.get().isInstalled(app.packageName)) {
                failed.add(app.label == null || app.label.isEmpty() ? app.packageName : app.label);
            }
        }
        if (!failed.isEmpty()) {
            view.showError(new IllegalStateException("应用添加失败：" + TextUtils.join("，", failed)));
        }
    }

    /**
     * One app of a batch install. It joins the presenter's list of pending installs when made;
     * item is its tile once the app is in the virtual space.
     */
    static final class PendingInstall {
        PackageItem item;

        PendingInstall(AppListPresenterImpl presenter) {
            synchronized (presenter.pendingInstalls) {
                presenter.pendingInstalls.add(this);
            }
        }
    }

    /**
     * Receives /sxhzs/recommendDownloadApp/list: the recommended apps become tiles after the
     * cloned apps, followed by the tutorial tile. Without data only the tutorial tile shows.
     */
    static final class RecommendFetchCallback implements JsonCallback {
        private final AppListPresenterImpl presenter;

        RecommendFetchCallback(AppListPresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess() {
            show(new ArrayList<AppInfo2>());
        }

        @Override
        public void onResult(JsonArray array) {
            List<AppInfo2> recommends = new ArrayList<>();
            Gson parser = new Gson();
            for (int i = 0; i < array.size(); i++) {
                RecommAppInfo info = parser.fromJson(array.get(i), RecommAppInfo.class);
                if (info != null && info.getPackageName() != null) {
                    recommends.add(info);
                }
            }
            show(recommends);
        }

        private void show(List<AppInfo2> recommends) {
            if (presenter.destroyed) {
                return;
            }
            recommends.add(new RecommAppInfo(COURSE_PACKAGE, "使用教程", null));
            presenter.view.showRecommend(recommends);
        }
    }
}
