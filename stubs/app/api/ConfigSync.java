// Stand-in for the Alipay SDK's internal config sync (ConfigSync), for H5PayController: there is no
// Alipay server to fetch a config from, so sync does nothing.
package app.api;

import android.content.Context;

public final class ConfigSync {
    private static final ConfigSync instance = new ConfigSync();

    private ConfigSync() {
    }

    public static ConfigSync getInstance() {
        return instance;
    }

    public void sync(Context context) {
    }
}
