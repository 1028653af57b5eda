/*
 * Checks that tapping a cloned app's row on the notification manager screen, opened from the
 * settings, flips FloatWindowManager2.isEnable for that app in user 0 from true to false. A second
 * tap flips it back.
 */
package io.virtualapp.home.activities.notificationmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.FloatWindowManager2;
import app.api.VirtualAppManager;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.home.DeviceApps;
import io.virtualapp.home.activities.SettingActivity;

/** From the settings, a cloned app's notifications are switched off and on again. */
public class NotificationSwitchTest extends AppTest {

    @Test
    public void switchTurnsTheAppsNotificationsOffAndOn() throws Exception {
        DeviceApps.install("com.example.chat", "Chat");
        VirtualAppManager.get().installPackage("com.example.chat", null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.notification_manager_layout));
        Intent open = shadowOf(settings).getNextStartedActivity();

        NotificationManagerActivity screen = Robolectric.buildActivity(NotificationManagerActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_apps_notification);
        // The list loads asynchronously, so the wait comes first. Layout is then needed before
        // findViewByPosition can return the row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Notifications start enabled for a newly cloned app.
        assertTrue(FloatWindowManager2.get().isEnable(0, "com.example.chat"));

        tap(list.getLayoutManager().findViewByPosition(0));
        assertFalse(FloatWindowManager2.get().isEnable(0, "com.example.chat"));
        // Lays the list out again so position 0 has a view after the first toggle, before the
        // second tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tap(list.getLayoutManager().findViewByPosition(0));
        assertTrue(FloatWindowManager2.get().isEnable(0, "com.example.chat"));
    }
}
