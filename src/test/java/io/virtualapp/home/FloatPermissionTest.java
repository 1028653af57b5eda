/*
 * Checks what the float switch does away from the normal path. On one phone brand a tip leads to
 * help pages. Without overlay permission the switch refuses, explains why, and can open the system
 * overlay setting or be declined. Build.BRAND is changed by reflection and restored in a finally
 * block, so later tests see the real value.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.api.FloatWindowManager3;
import io.virtualapp.R;

/** Help when the float window does not show (per phone brand), and asking for the overlay permission. */
public class FloatPermissionTest extends VoiceTest {

    @Test
    public void vivoUsersAreShownTheHelpPages() throws Exception {
        vipLoggedIn("13700000771");
        String brand = Build.BRAND;
        // BRAND is a static final field, so it is written by reflection. Its value selects the tip
        // dialog path.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        try {
            ShadowSettings.setCanDrawOverlays(true);
            VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
            Switch floatSwitch = page.findViewById(R.id.float_switch);
            tap(floatSwitch);
            // This tip is a support-library dialog, so it is read through ShadowDialog and not
            // ShadowAlertDialog.
            android.support.v7.app.AlertDialog tip = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            tap(tip.getButton(DialogInterface.BUTTON_POSITIVE));
            // Idling runs any work the button posted before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent help = shadowOf(page).getNextStartedActivity();
            assertEquals(NoFloatWindowActivity.class.getName(), help.getComponent().getClassName());
            tap(floatSwitch);

            NoFloatWindowActivity helpPage = Robolectric.buildActivity(NoFloatWindowActivity.class, help).setup().get();
            // The help entry opens WebActivity and passes the page's url and title as extras.
            tap(helpPage.findViewById(R.id.xiaomi_layout));
            Intent web = shadowOf(helpPage).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://203.0.113.10:8999/yyb/1008.html", web.getStringExtra("url"));
            assertEquals("小米手机无悬浮窗显示解决办法", web.getStringExtra("title"));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    @Test
    public void withoutOverlayPermissionThePanelStaysOffAndSettingsOpen() throws Exception {
        vipLoggedIn("13700000772");
        Application app = RuntimeEnvironment.getApplication();
        // With overlay drawing refused, the switch must show a toast and stay unchecked instead of
        // starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        Switch floatSwitch = page.findViewById(R.id.float_switch);
        tap(floatSwitch);
        assertEquals("没有悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertFalse(floatSwitch.isChecked());

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请授予我们悬浮窗权限", shadowOf(ask).getTitle().toString());
        // The positive button leads to the system overlay setting for this package, as the action
        // and the "package:" data checked below show.
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // This activity start is recorded on the application, not on the page.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void decliningTheOverlayPermissionLeavesThePanelOff() throws Exception {
        vipLoggedIn("13700000773");
        ShadowSettings.setCanDrawOverlays(false);
        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        tap(page.findViewById(R.id.float_switch));
        // The negative button declines the request.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // Declining must leave no float window running.
        assertFalse(FloatWindowManager3.getInstance().running.get());
    }
}
