package app.api;

/**
 * The name the login and customer-service presenters use for EventTracker.
 */
public final class StatisticsHelper {

    public static void track(String eventId, String k1, String k2, String k3) {
        EventTracker.track(eventId, k1, k2, k3);
    }
}
