// Stand-in for the Alipay SDK's internal stats recorder (StatsRecorder), for H5PayController: sends
// nothing; each record is written to the log under the tag "StatsRecorder".
package app.api;

import android.content.Context;
import android.util.Log;

public final class StatsRecorder {
    private static final String TAG = "StatsRecorder";

    private StatsRecorder() {
    }

    public static void init(Context context) {
    }

    public static void recordException(String category, Throwable e) {
        Log.w(TAG, category, e);
    }

    public static void recordEvent(String category, String name, Throwable e) {
        Log.w(TAG, category + " " + name, e);
    }

    public static void submit(Context context, String order) {
    }
}
