package app.api;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Page and event statistics of the base activities and StatsReporter. There is no statistics
 * service to send them to, so each page visit (with its time on screen) and each event is written
 * to the log under the tag "PageTracker".
 */
public final class PageTracker {
    private static final String TAG = "PageTracker";

    /**
     * When collected statistics are sent; only the interval policy is used.
     */
    public enum UploadPolicy {
        UPLOAD_POLICY_INTERVAL
    }

    private static String appKey;
    private static String platformId;
    private static UploadPolicy uploadPolicy = UploadPolicy.UPLOAD_POLICY_INTERVAL;
    private static String currentPage;
    private static long pageStart;

    public static void init(Context context, String key, String configFile) {
        appKey = key;
        Log.i(TAG, "init " + key + " " + configFile);
    }

    public static void setPlatformId(String id) {
        platformId = id;
    }

    public static void setUploadPolicy(UploadPolicy policy) {
        uploadPolicy = policy;
    }

    public static synchronized void pageIn(Activity activity) {
        currentPage = activity.getClass().getName();
        pageStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the page begun by the last pageIn and logs how long it was shown.
     */
    public static synchronized void pageOut() {
        if (currentPage == null) {
            return;
        }
        Log.i(TAG, "page " + currentPage + " " + (SystemClock.elapsedRealtime() - pageStart) + " ms");
        currentPage = null;
    }

    public static void resume(Activity activity) {
        pageIn(activity);
    }

    public static void pause() {
        pageOut();
    }

    public static void trackEvent(String eventId, HashMap<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params + " (app " + appKey + ", platform " + platformId
                + ", " + uploadPolicy + ")");
    }

    /**
     * Everything is logged as it happens, so nothing is left to send.
     */
    public static void flush() {
    }
}
