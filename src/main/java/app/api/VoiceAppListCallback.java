/*
 * Turns a loaded app list into rows for the voice change screen. It toggles the list, empty and
 * tips views by result size, builds a MenuItem for each PackageItem, and installs a new
 * VoiceAppAdapter. That adapter's switch listener shares the same item list.
 */
package app.api;

import android.graphics.drawable.Drawable;
import android.view.View;

import io.virtualapp.home.VoiceChangeActivity;
import io.virtualapp.home.VoiceAppSwitchListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VoiceAppListCallback implements ResultCallback {
    private final VoiceChangeActivity activity;

    public VoiceAppListCallback(VoiceChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        List<MenuItem> items = new ArrayList<>();
        List appInfos = (List) result;

        // Visibility follows the raw result size, not the number of rows built. A non-empty result
        // with no PackageItem therefore shows the list area with no rows.
        if (appInfos.size() <= 0) {
            this.activity.listScrollView.setVisibility(View.GONE);
            this.activity.listEmptyLayout.setVisibility(View.VISIBLE);
            this.activity.appSwitchTips.setVisibility(View.GONE);
        } else {
            this.activity.listScrollView.setVisibility(View.VISIBLE);
            this.activity.listEmptyLayout.setVisibility(View.GONE);
            this.activity.appSwitchTips.setVisibility(View.VISIBLE);
        }

        Iterator appIterator = appInfos.iterator();

        while (appIterator.hasNext()) {
            // Every element is cast to AppInfo2 before the PackageItem test, so the result must
            // hold only AppInfo2 objects. Entries that are not PackageItem are skipped.
            AppInfo2 appInfo = (AppInfo2) appIterator.next();
            if (appInfo instanceof PackageItem) {

                String appName = appInfo.getName();
                String packageName = appInfo.getPackageName();
                Drawable icon = appInfo.getIcon();
                MenuItem appItem = new MenuItem();
                appItem.title = appName;
                appItem.icon = icon;
                // The package name is the row tag and also the key for both the install check and
                // the preference lookup below.
                appItem.tag = packageName;
                appItem.subtitle = "请安装并加载到三小虎助手中运行";
                // selected means the package is cloned (VirtualAppManager). hidden is set only for
                // installed packages, from the preference for this package and settings id.
                // Uninstalled rows keep hidden's default.
                if (VirtualAppManager.getInstance().isInstalled(packageName)) {
                    appItem.selected = true;
                    if(PreferenceStore.getInstance().isEnabled(packageName,this.activity.presenter.settings.getUserId())){
                        appItem.hidden = true;
                    }else {
                        appItem.hidden = false;
                    }

                } else {
                    appItem.selected = false;
                }
                items.add(appItem);
            }

        }
        VoiceAppAdapter adapter = new VoiceAppAdapter(activity, items);
        // The listener gets the same items list as the adapter, so both act on the same MenuItem
        // objects.
        adapter.listener = new VoiceAppSwitchListener(activity, items);
        this.activity.appList.setAdapter(adapter);
    }

}
