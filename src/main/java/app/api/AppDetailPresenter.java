/*
 * Drives an app detail screen that downloads an APK, registers it with the launcher store and
 * opens it. run() requests the detail for the view's package and asks the launcher store for its
 * app list. CheckInstalledCallback scans that list and sets the button to state 4 or 0 and the
 * installed flag. onDetailLoaded picks its action from the view's current button state: download,
 * cancel, launch, or register the downloaded archive. The inner DownloadListener moves the button
 * through states 0, 2 and 4 and records downloadedPath, which state 4 reads.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.net.bean.AppDetail;

import java.io.File;
import java.util.List;

public class AppDetailPresenter implements AppDetailContract.Presenter {
    private static final String TAG = AppDetailPresenter.class.getSimpleName();

    AppApi apkStore;
    AppDetailContract.View2 view;
    /**
     * Set by CheckInstalledCallback when the store already lists this package. onDetailLoaded
     * clears it after acting on it once.
     */
    boolean installed = false;
    /**
     * The matching store entry, read only while installed is true.
     */
    AppEntry installedInfo;
    /**
     * Written by DownloadListener on progress and on completion. It stays null until the first
     * such event.
     */
    private String downloadedPath;
    private LauncherStore launcherStore;
    private Activity activity;

    public AppDetailPresenter(AppDetailContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        launcherStore = ActionBarHelper.getInstance(activity);
        ApiManager apiManager = ApiManager.getInstance();
        Context cc = view.getContext().getApplicationContext();
        // The AppApi service is created once and cached in the shared ApiManager's smsApi field,
        // so later presenters reuse it.
        if (apiManager.smsApi == null) {
            cc = cc.getApplicationContext();
            apiManager.smsApi = ApiClient.getInstance(cc, 13).retrofit.create(AppApi.class);
        }
        apkStore = apiManager.smsApi;

    }

    /**
     * Same scan as CheckInstalledCallback. A key equal to the view's package sets state 4 with the
     * 安装 (install) label, marks installed and keeps the entry. With no match the button goes to
     * state 0 with 下载 (download). Loading is dismissed on both paths.
     */
    private void checkInstalled(List<AppEntry> data) {
        for (AppEntry entry : data) {
            if (entry.key.equals(view.getAppPackageName())) {
                view.setButtonState(4);
                view.setButtonText("安装");
                view.dismissLoading();
                installed = true;
                installedInfo = entry;
                return;
            }
        }
        view.dismissLoading();
        view.setButtonText("下载");
        view.setButtonState(0);
    }

    @Override
    public final void run() {
        String pkgId = view.getAppPackageName();
        loadDetail(pkgId);
        view.showLoading();
        // The launcher lookup reports to CheckInstalledCallback, which ends the loading state that
        // showLoading just began.
        launcherStore.loadApps(activity).onSuccess(new CheckInstalledCallback(this));
    }

    @Override
    public final void onDetailLoaded(AppDetail detail) {
        // A null detail counts as bad data: show a toast and close the screen.
        if (detail == null) {
            Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        // When the package was found in the store, it is re-added as an AppInfoLite and the button
        // switches to state 5 with 打开 (open). installed is reset so the next call goes through the
        // switch.
        if (installed) {
            view.showLoading();
            launcherStore.addApp(new AppInfoLite(installedInfo.key, installedInfo.path, "", installedInfo.checked, new String[0]));
            view.setButtonText("打开");
            view.setButtonState(5);
            installed = false;
            view.dismissLoading();
            return;
        }

        // States 0 and 2 download the detail's link. State 1 cancels the task whose id
        // DownloadHelper.taskId holds. State 5 launches the package. State 4 registers the
        // downloaded archive. Any other value does nothing.
        switch (view.getButtonState()) {
            case 0: {
                downloadApk(detail.getDownloadLink());
            }
            break;

            case 1: {
                DownloadManager.getInstance().cancel(DownloadHelper.taskId);
            }
            break;

            case 2: {
                downloadApk(detail.getDownloadLink());
            }
            break;

            case 5: {
                ProcessRegistry.get().launchApp(0, detail.getPackageName());
            }
            break;

            // Same steps as installApk, but on downloadedPath and with loading shown first.
            case 4: {
                view.showLoading();
                String filepath = downloadedPath;
                File file = new File(filepath);
                PackageInfo packageInfo = null;
                // getPackageArchiveInfo returns null for an unreadable archive, so the field
                // writes throw; the catch logs that and the null check reports bad data. Pointing
                // sourceDir and publicSourceDir at the file lets loadIcon and loadLabel read
                // resources from the archive.
                try {
                    packageInfo = activity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                    packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
                } catch (Exception e) {
                    Log.w(TAG, Log.getStackTraceString(e));
                }
                if (packageInfo == null) {
                    Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                    view.dismissLoading();
                    break;
                }

                PackageManager pm = activity.getPackageManager();
                ApplicationInfo ai = packageInfo.applicationInfo;
                // publicSourceDir was just set, so path is the archive path. sourceDir is only a
                // fallback.
                String path = ai.publicSourceDir != null ? ai.publicSourceDir : ai.sourceDir;
                AppEntry data = new AppEntry();
                data.key = packageInfo.packageName;
                data.checked = false;
                data.path = path;
                data.icon = ai.loadIcon(pm);
                data.label = ai.loadLabel(pm);
                // Registers the package with the launcher store, then passes the entry with its
                // real icon and label to the view.
                launcherStore.addApp(new AppInfoLite(data.key, data.path, "label", data.checked, new String[]{""}));
                view.showApkInfo(data);
                view.dismissLoading();
            }

            break;
        }
    }

    @Override
    public final void loadDetail(String packageName) {
        AppDetailService.getInstance(activity).fetchAppDetail(packageName, new AppDetailCallback() {
            @Override
            public final void onSuccess(AppDetail detail) {
                view.showDetail(detail);
            }

            @Override
            public final void onError(String errMsg) {
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void downloadApk(String url) {
        // path keeps the leading slash. For a url ending in /files/app.apk, path is /app.apk and
        // fullPath is <external storage>/download/app.apk. A url with no slash makes lastIndexOf
        // return -1, and substring throws.
        String path = url.substring(url.lastIndexOf("/"), url.length());
        new StringBuilder("url = ").append(url).append(" path = ").append(path);
        DownloadListener mainListener = new DownloadListener();

        String dir = Environment.getExternalStorageDirectory().getPath() + "/download";
        int callbackProgressInterval = 300;
        String fullPath = dir + path;
        DownloadManager manager = DownloadManager.getInstance();
        // The new task id goes into the static DownloadHelper.taskId so that state 1 can cancel
        // it. Each new download overwrites it, so only the latest task can be cancelled.
        DownloadHelper.taskId = manager.newTask(url)
                .setPath(fullPath, false)
                .setCallbackInterval(callbackProgressInterval)
                .build()
                .setTag(path)
                .setListener(mainListener)
                .start();
    }

    /**
     * Reads the APK at filepath the same way as state 4 of onDetailLoaded, without showing loading
     * first. If no package info can be read, it only toasts and returns.
     */
    @Override
    public final void installApk(String filepath) {

        File file = new File(filepath);
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
            packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        if (packageInfo == null) {
            Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager pm = activity.getPackageManager();
        ApplicationInfo ai = packageInfo.applicationInfo;
        String path = ai.publicSourceDir != null ? ai.publicSourceDir : ai.sourceDir;
        AppEntry data = new AppEntry();

        data.key = packageInfo.packageName;
        data.checked = false;
        data.path = path;
        data.icon = ai.loadIcon(pm);
        data.label = ai.loadLabel(pm);
        launcherStore.addApp(new AppInfoLite(data.key, data.path, "label", data.checked, new String[]{""}));

        view.showApkInfo(data);
        view.dismissLoading();
    }

    /**
     * Reports download events to the view. Each callback sets the button state and label, and the
     * progress and completion callbacks also record downloadedPath.
     */
    final class DownloadListener extends DownloadAdapter {

        @Override
        public final void onProgress(DownloadEngine task, int soFarBytes, int totalBytes) {
            new StringBuilder("soFarBytes = ").append(soFarBytes).append(" totalBytes = ").append(totalBytes);
            downloadedPath = task.q();
            // The 100L factor forces long arithmetic. For example, 30,000,000 of 60,000,000 bytes
            // gives 3,000,000,000, past the int range, divided by 60,000,000 = 50.
            int progress = (int) (soFarBytes * 100L / totalBytes);
            view.showProgress(progress);
        }

        @Override
        public final void onError(DownloadEngine task, Throwable e) {
            Log.e(AppDetailPresenter.TAG, Log.getStackTraceString(e));
            view.setButtonText("下载");
            view.setButtonState(0);
        }

        @Override
        public final void onPaused(DownloadEngine task) {
            // State 2 is handled like state 0, so resuming calls downloadApk again.
            view.setButtonText("暂停");
            view.setButtonState(2);
        }

        @Override
        public final void onCompleted(DownloadEngine task) {
            // State 4 makes the next onDetailLoaded register the file at downloadedPath.
            downloadedPath = task.q();
            view.setButtonState(4);
            view.setButtonText("安装");
        }

    }

}
