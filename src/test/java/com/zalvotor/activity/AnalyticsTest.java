/*
 * Checks what gets logged when HelpOtherActivity is opened, one of its rows is tapped and it is
 * paused, plus one direct StatsReporter event. The entries are expected under the MobclickAgent
 * and PageTracker tags. The assertions read Robolectric's captured log, so it is cleared before
 * each test.
 */
package com.zalvotor.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.api.StatsReporter;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.home.activities.HelpOtherActivity;

/** Page visits and the events of a screen are recorded by the analytics stand-ins (and sent nowhere). */
public class AnalyticsTest extends AppTest {

    @Before
    public void splashHasRun() {
        VApp.APP_STATUS = 1;
        // Clearing keeps entries from earlier tests out of the assertions.
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        // Only message text is kept, so entries are compared as plain strings.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void aVisitAndItsTapsAreRecorded() {
        ActivityController<HelpOtherActivity> controller = Robolectric.buildActivity(HelpOtherActivity.class).setup();
        // The tap on this row is expected to log event 1900 with k1=2.
        tap(controller.get().findViewById(R.id.ll_wenti_2));
        controller.pause();
        // An event sent without a screen, expected in the PageTracker log as event 1114.
        StatsReporter.reportEventWithParams("1114", "VipOpenActivity", null);

        List<String> umeng = logs("MobclickAgent");
        assertTrue(umeng.toString(), umeng.contains("resume " + HelpOtherActivity.class.getName()));
        assertTrue(umeng.toString(), umeng.contains("event 1900 {k1=2}"));
        assertTrue(umeng.toString(), umeng.contains("pause " + HelpOtherActivity.class.getName()));
        List<String> pages = logs("PageTracker");
        // startsWith allows trailing detail after the page name.
        assertTrue(pages.toString(), pages.stream().anyMatch(m -> m.startsWith("page " + HelpOtherActivity.class.getName())));
        assertTrue(pages.toString(), pages.stream().anyMatch(m -> m.startsWith("event 1114 {k1=VipOpenActivity}")));
    }
}
