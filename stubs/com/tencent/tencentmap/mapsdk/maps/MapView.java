// Stand-in for com.tencent.tencentmap.mapsdk.maps.MapView (the Tencent map SDK, a host that is not served): a
// plain view over the map's visible area. It draws no tiles; a tap reports the point under the finger to the
// map's click listener, the view's centre being the camera target and each pixel a fixed span of degrees.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MapView extends FrameLayout {
    /** Degrees of latitude and longitude per pixel. */
    private static final double DEGREES_PER_PIXEL = 0.0001;

    private final TencentMap map = new TencentMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LatLng center = map.target;
            double latitude = center.latitude - (event.getY() - getHeight() / 2f) * DEGREES_PER_PIXEL;
            double longitude = center.longitude + (event.getX() - getWidth() / 2f) * DEGREES_PER_PIXEL;
            map.click(new LatLng(latitude, longitude));
        }
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
