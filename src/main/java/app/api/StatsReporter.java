/*
 * Wraps PageTracker for event statistics. init stores the application context and configures
 * PageTracker with the "stat_id.json" file and interval uploads. Every report helper funnels into
 * reportEventWithParams, which packs up to two optional values under the keys k1 and k2.
 */
package app.api;

import android.content.Context;

import java.util.HashMap;

public final class StatsReporter {
    public static Context appContext = null;

    /**
     * Initializes the stats system
     * @param context used to get app variables
     */
    private static void  init(Context context, String accountId) {
        String platformId = "";

        appContext              = context.getApplicationContext();
        PageTracker.init(context, accountId, "stat_id.json");
        PageTracker.setUploadPolicy(PageTracker.UploadPolicy.UPLOAD_POLICY_INTERVAL);
        PageTracker.setPlatformId(platformId);
    }

    private static void reportEvent(String eventId) {
        reportEventWithParams(eventId, null, null);
    }

    private static void reportEventWithKey(String eventId, String k1) {
        reportEventWithParams(eventId, k1, null);
    }

    public static void reportEventWithParams(String eventId, String k1, String k2) {
        try {
            HashMap<String, String> param = new HashMap<>();
            if (k1 != null) param.put("k1", k1);
            if (k2 != null) param.put("k2", k2);
            // Any Throwable from building or tracking the event is swallowed, so reporting never
            // fails the caller.
            PageTracker.trackEvent(eventId, param);
        } catch (Throwable t) {
        }
    }

    private static String deviceInfo() {
        // Joins brand, model and SDK level with underscores; for example, brand B, model M and SDK
        // 28 give "B_M_28".
        return android.os.Build.BRAND + "_"
               + android.os.Build.MODEL + "_"
               + android.os.Build.VERSION.SDK_INT;
    }

    private static void reportLog(String log, String eMethod, String callback) {
        // log becomes the event id, eMethod becomes k1 and callback becomes k2.
        reportEventWithParams(log, eMethod, callback);
    }
    
    private static void reportLogAlt(String log, String eMethod, String callback) {
        reportEventWithParams(log, eMethod, callback);
    }

    private static void flushStats() {
        PageTracker.flush();
    }
}
