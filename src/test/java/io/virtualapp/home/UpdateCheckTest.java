package io.virtualapp.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import io.virtualapp.R;

/** "check for updates" in the user centre asks Bugly's upgrade service, which finds no newer version. */
public class UpdateCheckTest extends AccountTest {

    @Test
    public void theCheckIsRecordedAndTheUserStaysOnThePage() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        while (nextScreen(centre) != null) {
            // screens the centre opened by itself
        }
        ShadowLog.clear();

        click(centre, R.id.enterVersion);

        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.equals("event 1408 {}")));
        assertNull(nextScreen(centre));
    }
}
