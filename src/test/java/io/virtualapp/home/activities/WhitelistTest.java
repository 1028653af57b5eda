/*
 * Checks that an app picked on the whitelist screen, opened from the task manager's settings icon,
 * moves to the whitelisted list. The app is saved by name under the user 0 whitelist preference.
 * The cloned app is the only candidate because the device's process list is emptied first.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.api.PreferenceUtils;
import app.api.VirtualAppManager;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.home.DeviceApps;

/** From the task manager's settings icon, an app goes on the whitelist. */
public class WhitelistTest extends AppTest {

    @Test
    public void appPutOnTheWhitelistIsSaved() throws Exception {
        DeviceApps.install("com.example.chat", "Chat");
        VirtualAppManager.get().installPackage("com.example.chat", null);
        // No other app is running on the device.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new ArrayList<>());
        TaskManageActivity tasks = Robolectric.buildActivity(TaskManageActivity.class).setup().get();
        tap(tasks.findViewById(R.id.iv_setting));
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(WhitelistSettingActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<WhitelistSettingActivity> screen = Robolectric.buildActivity(WhitelistSettingActivity.class, open).setup();
        WhitelistSettingActivity whitelist = screen.get();
        RecyclerView others = whitelist.findViewById(R.id.id_rv_not_add_white_list);
        // The candidate list fills asynchronously. Once it holds the one row, the list is laid out
        // so findViewByPosition returns a view to tap.
        waitFor(() -> others.getAdapter().getItemCount() == 1);
        others.measure(0, 0);
        others.layout(0, 0, 1080, 1920);
        tap(others.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_pick));
        assertEquals(1, ((RecyclerView) whitelist.findViewById(R.id.id_rv_add_white_list)).getAdapter().getItemCount());
        // Pausing the screen comes before the preference check, so the save is expected to have
        // happened by the time the activity is paused.
        screen.pause();

        // The app is stored by name, the same form TaskManageTest writes to keep an app from being
        // cleared.
        assertEquals("Chat", PreferenceUtils.get(RuntimeEnvironment.getApplication(), "white_apps_in_userid_0", ""));
    }
}
