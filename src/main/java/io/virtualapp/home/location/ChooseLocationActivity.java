/*
 * Picks a point on a Tencent map and hands it back to the caller as an activity result. onCreate
 * titles the screen from the app's package and user, centres the map on the position passed in,
 * and wires a map tap to choose and the confirm button to confirm. choose takes the point at once
 * and shows its coordinates, then asks Geocoder for a street address inside AsyncResult.call and
 * applies the answer only if no later tap has replaced the point. confirm packs the point,
 * address, building and a distance from the device's last known fix into the result and finishes.
 * The MapView gets the activity's lifecycle calls forwarded.
 */
package io.virtualapp.home.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrozo.virtual.remote.InstalledAppInfo;
import com.elrozo.virtual.remote.vloc.VLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.AsyncResult;
import app.api.ResultCallback;
import app.api.VirtualAppManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Picks a cloned app's virtual position on the map: a tap on the map chooses the point, its
 * address is looked up, and "确定" returns it (virtual_location) with its address, building and
 * distance from the device's last known position. Opened with the app's current position
 * (virtual_location, if any), package (virtual.extras.package) and user (virtual.extras.userid).
 */
public class ChooseLocationActivity extends VActivity {
    /**
     * SwitchLocationActivity.onActivityResult reads the result back under EXTRA_LOCATION,
     * EXTRA_ADDRESS, EXTRA_BUILDING and EXTRA_DISTANCE, so a key changed here must change there
     * too.
     */
    public static final String EXTRA_LOCATION = "virtual_location";
    public static final String EXTRA_PACKAGE = "virtual.extras.package";
    public static final String EXTRA_USER_ID = "virtual.extras.userid";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_BUILDING = "building";
    public static final String EXTRA_DISTANCE = "distance";

    private MapView mapView;
    private TextView addressText;
    /**
     * Stays null until the first tap, and confirm refuses to return while it is null. The lookup
     * callback compares its own point with this field by identity.
     */
    private VLocation location;
    /**
     * address and building start empty and are never set to null, so a returned result always
     * carries strings.
     */
    private String address = "";
    private String building = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra(EXTRA_PACKAGE);
        // With no user extra, user 0 is assumed.
        int userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        // With no package extra the lookup is skipped; info then stays null and the title keeps
        // the layout's text.
        InstalledAppInfo info = packageName == null ? null : VirtualAppManager.get().getInstalledAppInfo(packageName, 0);
        ApplicationInfo applicationInfo = info == null ? null : info.a(userId);
        if (applicationInfo != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(applicationInfo.loadLabel(getPackageManager()));
        }
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressText = (TextView) findViewById(R.id.location_address);
        mapView = (MapView) findViewById(R.id.map_view);
        TencentMap map = mapView.getMap();
        // With no starting position the camera stays wherever the map opens.
        VLocation current = intent.getParcelableExtra(EXTRA_LOCATION);
        if (current != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(current.latitude, current.longitude)));
        }
        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                choose(latLng);
            }
        });
        findViewById(R.id.location_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is paused and destroyed before super, and resumed after it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The tapped point becomes the choice; its address follows when the lookup answers.
     */
    private void choose(final LatLng latLng) {
        // Each tap makes a new object. The lookup answer is applied only while this very object is
        // still the chosen one.
        final VLocation chosen = new VLocation(latLng.latitude, latLng.longitude);
        location = chosen;
        // A placeholder that is shown at once. A tap at 39.9087, 116.3975 shows "39.908700,
        // 116.397500", and this text stays if no address comes back. Locale.US keeps the decimal
        // point a dot.
        address = String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
        // Cleared so the previous point's building is never returned with this one.
        building = "";
        addressText.setText(address);
        AsyncResult.call(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                // With no geocoding backend on the device, the result is null and the coordinates
                // text stays.
                if (!Geocoder.isPresent()) {
                    return null;
                }
                // Asks for at most one address, in Chinese. getFromLocation may throw IOException,
                // which call declares rather than catches.
                List<Address> found = new Geocoder(ChooseLocationActivity.this, Locale.CHINA)
                        .getFromLocation(latLng.latitude, latLng.longitude, 1);
                // A null or empty answer becomes null, which the callback ignores.
                return found == null || found.isEmpty() ? null : found.get(0);
            }
        }).then(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // A later tap has replaced this choice.
                if (result == null || location != chosen) {
                    return;
                }
                Address found = (Address) result;
                // The first address line replaces the coordinates only when there is one and it is
                // not empty.
                if (found.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(found.getAddressLine(0))) {
                    address = found.getAddressLine(0);
                }
                // A missing feature name becomes "" rather than null.
                building = found.getFeatureName() == null ? "" : found.getFeatureName();
                addressText.setText(address);
            }
        });
    }

    private void confirm() {
        if (location == null) {
            Toast.makeText(this, "请点击地图选择位置", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_LOCATION, location);
        data.putExtra(EXTRA_ADDRESS, address);
        data.putExtra(EXTRA_BUILDING, building);
        // The distance is measured at confirm time, from wherever the device last was, not at tap
        // time.
        data.putExtra(EXTRA_DISTANCE, distanceFromHere(location));
        // The back button finishes without setResult, so the caller sees a cancelled result then.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * How far the point is from the device's last known position, or "" when that is unknown.
     */
    private String distanceFromHere(VLocation target) {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location here = null;
        try {
            // GPS is tried first. The network provider is asked only while GPS has given nothing.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (here == null && manager != null) {
                    here = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing location permission or an unknown provider counts as no known position, so
            // the distance becomes "".
            here = null;
        }
        if (here == null) {
            return "";
        }
        float[] meters = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), target.latitude, target.longitude, meters);
        // At 1000 m and above, one decimal of km is shown: 1534.6 m gives "1.5km". Below that,
        // metres are rounded: 999.6 m gives "1000m" and 0.4 m gives "0m".
        return meters[0] >= 1000 ? String.format(Locale.US, "%.1fkm", meters[0] / 1000) : Math.round(meters[0]) + "m";
    }
}
