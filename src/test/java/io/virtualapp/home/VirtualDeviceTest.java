/*
 * Installs a chat app into the virtual environment, opens the device list from the settings and
 * sets a brand and model for that app in the list's dialog. It checks the row text before and
 * after, and reads the saved brand back through VirtualDeviceStore.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.api.VirtualAppManager;
import app.api.VirtualDeviceStore;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.home.activities.SettingActivity;

/** From the settings, the device a cloned app is shown. */
public class VirtualDeviceTest extends AppTest {

    @Test
    public void appIsGivenAVirtualDevice() throws Exception {
        // The package is first made known as a device app and then installed into the virtual
        // environment, which gives the list its single entry.
        DeviceApps.install("com.example.chat", "Chat");
        VirtualAppManager.get().installPackage("com.example.chat", null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.virtualDevice));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(VirtualDeviceListActivity.class.getName(), open.getComponent().getClassName());

        VirtualDeviceListActivity devices = Robolectric.buildActivity(VirtualDeviceListActivity.class, open).setup().get();
        RecyclerView list = devices.findViewById(R.id.device_app_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying out in a 1080 by 1920 frame makes the RecyclerView bind its rows,
        // so findViewByPosition(0) returns a view. It is repeated after saving so the row shows
        // the new value.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("未设置", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.device)).getText().toString());

        tap(list.getLayoutManager().findViewByPosition(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_brand)).setText("HUAWEI");
        ((EditText) dialog.findViewById(R.id.device_model)).setText("P30");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs pending main-thread work, so the positive button's save
        // finishes before the store is read.
        shadowOf(Looper.getMainLooper()).idle();

        VirtualDeviceStore store = new VirtualDeviceStore(devices);
        assertEquals("HUAWEI", store.getVirtualDevice("com.example.chat").a("BRAND"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // After saving, the row shows the brand and model joined by a hyphen.
        assertEquals("HUAWEI-P30", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.device)).getText().toString());
    }
}
