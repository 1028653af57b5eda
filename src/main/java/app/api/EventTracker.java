package app.api;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import io.virtualapp.VApp;

/**
 * Reports an analytics event with up to three labels to Umeng. A null label is left out of the
 * map, so track("1700", null, null, null) sends the event id alone.
 */
public final class EventTracker {

    public static void track(String eventId, String k1, String k2, String k3) {
        HashMap<String, String> params = new HashMap<>();
        if (k1 != null) params.put("k1", k1);
        if (k2 != null) params.put("k2", k2);
        if (k3 != null) params.put("k3", k3);
        MobclickAgent.onEvent(VApp.getApp(), eventId, params);
    }

    /**
     * Same as track.
     */
    public static void report(String eventId, String k1, String k2, String k3) {
        track(eventId, k1, k2, k3);
    }
}
