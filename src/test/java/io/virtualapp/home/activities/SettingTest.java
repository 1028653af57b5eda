/*
 * Checks the settings screen opened from the user centre. The keep-alive switch starts off, and a
 * tap on its row ticks it, enables NotificationSettings and starts ForegroundService. The
 * notification and float window manager rows each start their own screen.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.NotificationSettings;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.UserActivity;
import io.virtualapp.home.activities.floatingwindowmanager.FloatWinowManagerActivity;
import io.virtualapp.home.activities.notificationmanager.NotificationManagerActivity;
import io.virtualapp.services.ForegroundService;

/** The settings rows with handlers: the keep-alive notification switch and the two managers. */
public class SettingTest extends AccountTest {


    @Test
    public void theKeepAliveRowTurnsTheNotificationOnAndTheManagerRowsOpenTheirScreens() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Empties the queue of screens the user centre started during setup, so the next screen
        // checked is the one the click opens.
        while (nextScreen(centre) != null) {
            // screens the user centre opened by itself
        }
        click(centre, R.id.enterSetting);
        assertEquals(SettingActivity.class.getName(), nextScreen(centre));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch keepAlive = settings.findViewById(R.id.switch_notification_alive);
        assertFalse(keepAlive.isChecked());

        // The tap goes to the row layout, not to the Switch itself; the switch state, the stored
        // setting and the service start all follow from it.
        tap(settings.findViewById(R.id.notification_alive_layout));
        assertTrue(keepAlive.isChecked());
        assertTrue(NotificationSettings.getInstance().isEnabled());
        assertEquals(ForegroundService.class.getName(),
                shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());

        // Each tap starts one activity, so getNextStartedActivity reads them in tap order.
        tap(settings.findViewById(R.id.notification_manager_layout));
        assertEquals(NotificationManagerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings.findViewById(R.id.flow_manager_layout));
        assertEquals(FloatWinowManagerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
