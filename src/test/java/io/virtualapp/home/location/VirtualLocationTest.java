/*
 * Walks the virtual location flow for a cloned app. A logged-in user opens it from the settings
 * through its introduction page, picks the app from the location app list, switches location on
 * and taps a point on the map. The chosen point comes back to SwitchLocationActivity as an
 * activity result. LocationDataStore then holds it for the package in user 0, and the status and
 * address labels show it. A second test checks that the map screen refuses to confirm before any
 * point is picked.
 */
package io.virtualapp.home.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrozo.virtual.remote.vloc.VLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.LocationDataStore;
import app.api.UserStore;
import app.api.VirtualAppManager;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.DeviceApps;
import io.virtualapp.home.activities.FunctionIntroductionActivity;
import io.virtualapp.home.activities.SettingActivity;

/** A cloned app's virtual location, reached from the settings, switched on and picked on the map. */
public class VirtualLocationTest extends AccountTest {

    /**
     * Sends a down and an up at the same view coordinates, 50 ms apart, so the view sees a tap at
     * an exact point rather than at its centre.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedPointBecomesTheAppsLocation() throws Exception {
        DeviceApps.install("com.example.maps", "Maps");
        VirtualAppManager.get().installPackage("com.example.maps", null);

        account("13900000081", "secret1");
        logIn("13900000081", "secret1");
        UserStore userStore = UserStore.getInstance(RuntimeEnvironment.getApplication());
        // Waits for the user details to be stored after login, before the settings screen reads
        // them.
        waitFor(() -> !userStore.getUserDetailJson().isEmpty());
        SettingActivity settingsPage = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settingsPage, R.id.virtualLocation);
        FunctionIntroductionActivity page = follow(settingsPage, FunctionIntroductionActivity.class);
        click(page, R.id.tv_bottom_opration);

        LocationSettingsActivity settings = follow(page, LocationSettingsActivity.class);
        ListView list = settings.findViewById(R.id.location_app_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(settings).getNextStartedActivity();

        SwitchLocationActivity app = Robolectric.buildActivity(SwitchLocationActivity.class, open).setup().get();
        // currentItem is set asynchronously, so the status label is only checked once it is.
        waitFor(() -> app.currentItem != null);
        assertEquals("当前未设置", ((TextView) app.findViewById(R.id.location_status)).getText().toString());
        tap(app.findViewById(R.id.switch_location));
        tap(app.findViewById(R.id.choose_location_layout));
        Intent choose = shadowOf(app).getNextStartedActivityForResult().intent;

        ChooseLocationActivity map = Robolectric.buildActivity(ChooseLocationActivity.class, choose).setup().get();
        View mapView = map.findViewById(R.id.map_view);
        mapView.layout(0, 0, 1000, 1000);
        // The 1000 by 1000 map has its centre at (500, 500), so (500, 400) is 100 px above it. The
        // expected coordinates below are those of that point.
        tap(mapView, 500, 400); // 100 px north of the centre
        tap(map.findViewById(R.id.location_confirm));
        // Robolectric does not deliver results between activities, so the map's result intent is
        // handed to the waiting screen by hand.
        shadowOf(app).receiveResult(choose, Activity.RESULT_OK, shadowOf(map).getResultIntent());

        VLocation location = LocationDataStore.get().getLocation("com.example.maps", 0);
        assertNotNull(location);
        assertEquals(39.918823, location.latitude, 1e-6);
        assertEquals(116.39747, location.longitude, 1e-6);
        assertEquals("已设置", ((TextView) app.findViewById(R.id.location_status)).getText().toString());
        assertEquals("39.918823, 116.397470", ((TextView) app.findViewById(R.id.location_address)).getText().toString());
    }

    @Test
    public void confirmingWithoutAPointAsksForOne() {
        ChooseLocationActivity map = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        tap(map.findViewById(R.id.location_confirm));
        assertEquals("请点击地图选择位置", ShadowToast.getTextOfLatestToast());
    }
}
