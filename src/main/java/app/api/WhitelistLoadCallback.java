/*
 * Splits a loaded app list between the whitelist and non-whitelist adapters of
 * WhitelistSettingActivity. An app goes to whiteApps when its name equals a whitelistPackages
 * entry, otherwise to unWhiteApps, in input order. The empty layout shows only for a zero-size
 * result, and getAccountManager() runs at the end in every case.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.activities.WhitelistSettingActivity;

import java.util.List;

public final class WhitelistLoadCallback implements ResultCallback {
    private final WhitelistSettingActivity activity;

    public WhitelistLoadCallback(WhitelistSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object apps) {
        List appInfos = (List) apps;
        if (appInfos.size() == 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);

        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        // With an empty whitelist every app goes to unWhiteApps, and whiteApps is cleared so stale
        // entries are not shown.
        if (this.activity.whitelistPackages.size() <= 0) {
            this.activity.whiteApps.clear();
            this.activity.whiteAdapter.notifyDataSetChanged();
            this.activity.unWhiteApps.clear();
            this.activity.unWhiteApps.addAll(appInfos);
            this.activity.unWhiteAdapter.notifyDataSetChanged();
        } else {
            int size = appInfos.size();
            this.activity.whiteApps.clear();
            this.activity.unWhiteApps.clear();
            for (int i = 0; i < size; i++) {
                // Matching uses the app name from getName(). For whitelist [A] and apps A, B, app
                // A goes to whiteApps and B to unWhiteApps.
                String appName = ((AppInfo2) appInfos.get(i)).getName();
                int whitelistSize = this.activity.whitelistPackages.size();
                boolean b = false;
                for (int j = 0; j < whitelistSize; ++j) {
                    if (this.activity.whitelistPackages.get(j).equals(appName)) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    ((List) this.activity.whiteApps).add(appInfos.get(i));
                    this.activity.whiteAdapter.notifyDataSetChanged();
                } else {
                    ((List) this.activity.unWhiteApps).add(appInfos.get(i));
                    this.activity.unWhiteAdapter.notifyDataSetChanged();
                }
            }

        }
        this.activity.getAccountManager();
    }
}
