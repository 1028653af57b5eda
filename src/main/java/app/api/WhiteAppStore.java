package app.api;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The task manager's whitelist: the apps it never ends, as WhitelistSettingActivity stores them
 * (their names joined by '#', under "white_apps_in_userid_0").
 */
public final class WhiteAppStore {
    private static final String KEY = "white_apps_in_userid_0";
    private static final String SEPARATOR = "#";

    private final Activity activity;

    public WhiteAppStore(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<String> getWhiteApps() {
        String joined = (String) PreferenceUtils.get(activity, KEY, "");
        ArrayList<String> apps = new ArrayList<>();
        if (!TextUtils.isEmpty(joined)) {
            apps.addAll(Arrays.asList(joined.split(SEPARATOR)));
        }
        return apps;
    }
}
