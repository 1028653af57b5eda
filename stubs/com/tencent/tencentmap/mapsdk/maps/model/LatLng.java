// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.LatLng (the Tencent map SDK, see MapView): a point.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
