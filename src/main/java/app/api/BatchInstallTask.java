/*
 * Background job that installs a list of apps one after another. Each app is first shown as a
 * loading placeholder, then installed, then replaced by the installed package entry. It turns on
 * the presenter's installing flag and the view's refreshing indicator at the start, and nothing
 * here turns them off again; ClearLoadingCallback is one callback in this package that does.
 */
package app.api;

import android.util.Log;

import com.elrozo.virtual.remote.InstallResult;

import io.virtualapp.R;
import io.virtualapp.home.models.AppInfoLite;

import java.util.List;

final class BatchInstallTask implements Runnable {
    private final AppListPresenterImpl presenter;
    private final List apps;

    BatchInstallTask(AppListPresenterImpl presenterImpl, List list) {
        presenter = presenterImpl;
        apps = list;
    }

    @Override
    public final void run() {
        AppListPresenterImpl presenterImpl = this.presenter;
        List appList = this.apps;
        try {
            AppListContract.AppListView view = presenterImpl.view;
            view.setRefreshing(true);
            presenterImpl.installing = true;
            // Sleeps one second before the loop and again after each app, so a batch of three apps
            // takes at least four seconds on top of the install time.
            Thread.sleep(1000L);
            // The raw list is cast element by element; an entry that is not an AppInfoLite throws
            // ClassCastException, which the catch below logs, ending the batch.
            for (AppInfoLite lite : (List<AppInfoLite>) appList) {
                AppListPresenterImpl.PendingInstall pendingInstall = new AppListPresenterImpl.PendingInstall(presenterImpl);
                PackageItem item = new PackageItem();
                item.packageName = lite.packageName;
                item.icon = presenterImpl.view.getContext().getResources().getDrawable(R.drawable.loading_list);
                item.name = "加载中请稍后...";
                item.loading = true;
                view = presenterImpl.view;
                view.showAppDetail(item);
                presenterImpl.updateItem(item);
                System.currentTimeMillis();
                AppRepository appRepository = presenterImpl.appRepository;
                InstallResult result = appRepository.installApp(lite);
                System.currentTimeMillis();
                // When the result's a field is false the loop throws, so this app and any after it
                // never get their installed entry; the exception is logged and the batch ends.
                if (!result.a) {
                    throw new IllegalStateException();
                }
                // The placeholder is replaced by a fresh lookup from PackageHelper, which is still
                // marked loading so the view keeps showing it as in progress.
                pendingInstall.item = PackageHelper.getInstance().getPackageItem(lite.packageName);
                System.currentTimeMillis();
                PackageItem installedItem = pendingInstall.item;
                installedItem.loading = true;
                view = presenterImpl.view;
                view.updateApp(installedItem);
                presenterImpl.updateItem(installedItem);
                Thread.sleep(1000L);
                System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BatchInstallTask", Log.getStackTraceString(e));
        }
    }
}
