// Stand-in for the Alipay security SDK's device-info holder that UtdInfo fills (utdid, tid, userId).
package app.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CallbackHost {
    private static CallbackHost instance;
    final Map<String, String> params = new HashMap<String, String>();

    public static synchronized CallbackHost getInstance(Context context) {
        if (instance == null) {
            instance = new CallbackHost();
        }
        return instance;
    }

    public synchronized void update(Map<String, String> newParams) {
        params.putAll(newParams);
    }
}
