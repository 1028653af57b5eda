/*
 * Checks that tapping the keep-alive row in the settings starts ForegroundService. Once created
 * and started with the captured intent, the service posts a foreground notification with the
 * running text, and a second tap stops it.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.services.ForegroundService;

/** The keep-alive switch in the settings runs the foreground notice, and stops it. */
public class KeepAliveTest extends AppTest {

    @Test
    public void switchRunsAndStopsTheForegroundNotice() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.notification_alive_layout));
        Intent start = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), start.getComponent().getClassName());

        // Robolectric does not run started services, so the test builds one from the captured
        // intent and drives create and one start command with flags 0 and start id 1.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notice);
        assertEquals("变声分身正在运行", shadowOf(notice).getContentText().toString());

        tap(settings.findViewById(R.id.notification_alive_layout));
        assertEquals(ForegroundService.class.getName(),
                shadowOf(settings.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
