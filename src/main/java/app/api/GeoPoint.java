package app.api;

/**
 * Holds an address with its latitude and longitude as doubles.
 */
public final class GeoPoint {
    private String address;
    private double latitude;
    private double longitude;
}
