/*
 * Checks what a tap on a home grid tile does. homeWith installs an app on the device, clones it
 * through VirtualAppManager, opens home and waits for the single tile. tile forces a layout so the
 * tile's view holder can be fetched. A plain tap starts the clone, a locked app first opens
 * AppLockActivity, and a dangerous permission goes through PermissionRequestActivity, where a
 * denial stops the launch.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.AppLockManager;
import app.api.VirtualAppManager;
import io.virtualapp.AppTest;
import io.virtualapp.R;

/** A tap on a cloned app in the home grid starts it; locked apps and missing permissions first ask. */
public class LaunchAppTest extends AppTest {

    static HomeActivity homeWith(String packageName, String label, String... permissions) throws Exception {
        // The app must be on the device first, because the clone is made from its package name.
        DeviceApps.install(packageName, label, permissions);
        VirtualAppManager.get().installPackage(packageName, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The grid fills asynchronously. Exactly one tile is expected because each test clones one
        // app.
        waitFor(() -> home.adapter.getAppCount() == 1);
        return home;
    }

    static View tile(HomeActivity home, int index) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.home_launcher);
        // The grid is measured and laid out at 1080 by 1920 by hand so the adapter's view holder
        // exists before its item view is clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return home.adapter.getViewHolder(index).itemView;
    }

    @Test
    public void tapStartsTheClonedApp() throws Exception {
        HomeActivity home = homeWith("com.example.chat", "Chat");
        tile(home, 0).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.chat", started.getComponent().getPackageName());
        // The same b(0) check is asserted false in the denial test, where the app never starts.
        assertTrue(VirtualAppManager.get().getInstalledAppInfo("com.example.chat", 0).b(0));
    }

    @Test
    public void lockedAppAsksForThePinFirst() throws Exception {
        // The lock is set before home is built, so the tile's click already sees the app as
        // locked.
        new AppLockManager(RuntimeEnvironment.getApplication()).setAppLocked("com.example.chat", true);
        HomeActivity home = homeWith("com.example.chat", "Chat");
        tile(home, 0).performClick();

        // The lock screen is started for a result from home and carries the flag
        // "app_lock_flag_entryApp".
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppLockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("app_lock_flag_entryApp", started.getStringExtra("flag"));
    }

    @Test
    public void deniedPermissionMeansTheAppDoesNotStart() throws Exception {
        // Registering CAMERA as a dangerous permission, which the app then requests through
        // DeviceApps.install, is what sends the tap to the request screen.
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(camera);
        HomeActivity home = homeWith("com.example.camera", "Camera", Manifest.permission.CAMERA);
        tile(home, 0).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The request screen is started from the application context, not from home.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), ask.getComponent().getClassName());
        PermissionRequestActivity request = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        // The user denies the permission.
        request.onRequestPermissionsResult(995, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The failure toast is the app label followed by 启动失败.
        assertEquals("Camera启动失败", ShadowToast.getTextOfLatestToast());
        // After a denial the request screen finishes itself.
        assertTrue(request.isFinishing());
        // Never started, so still shown as new.
        assertFalse(VirtualAppManager.get().getInstalledAppInfo("com.example.camera", 0).b(0));
    }
}
