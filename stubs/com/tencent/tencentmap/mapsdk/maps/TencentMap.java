// Stand-in for com.tencent.tencentmap.mapsdk.maps.TencentMap (the Tencent map SDK, see MapView): the camera
// target and the click listener.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class TencentMap {
    /** The SDK's first camera target: Tian'anmen, Beijing. */
    LatLng target = new LatLng(39.908823, 116.39747);
    private OnMapClickListener onMapClickListener;

    TencentMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    void click(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
