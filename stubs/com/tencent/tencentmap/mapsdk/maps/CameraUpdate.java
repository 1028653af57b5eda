// Stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdate (the Tencent map SDK, see MapView): where the
// camera moves to.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
