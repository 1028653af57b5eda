/*
 * Checks the launcher entry. SplashActivity requests permissions including RECORD_AUDIO, shows its
 * own dialog when they are denied, and asks again from the dialog's positive button. Once they are
 * granted, it starts the intro, finishes and caches the fake backend's blacklist. When the Once
 * intro tag is done and permissions are already granted, it goes straight home. launch resolves
 * the launcher intent and starts the splash with it, and answer plays the user's reply to the
 * latest request.
 */
package io.virtualapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.api.AppListCache;
import io.virtualapp.AppTest;
import io.virtualapp.home.HomeActivity;
import jonathanfinerty.once.Once;

/**
 * The launcher icon opens the splash, which asks for the device permissions, keeps the backend's
 * blacklist and goes on to the first-run intro, or home once the intro is done.
 */
public class SplashTest extends AppTest {

    @After
    public void forgetTheBlacklist() {
        // The backend blacklist is shared state, so it is emptied after each test to keep its
        // entries out of the next one.
        backend.blacklistApps.clear();
    }

    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is first checked to resolve to SplashActivity, so the test also
        // proves the manifest makes it the entry point.
        Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(icon, 0).get(0).activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, icon).setup().get();
    }

    /** The user answers the system's permission request. */
    private static void answer(SplashActivity splash, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            // Grants the permissions on the shadow application too, so later permission checks by
            // the splash see them as held.
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the main-looper work the result callback queued, such as showing the dialog or
        // starting the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunAsksPermissionsKeepsTheBlacklistAndOpensTheIntro() throws Exception {
        backend.blacklistApps.add("com.example.cheat");
        SplashActivity splash = launch();
        assertTrue(java.util.Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));

        // Denied: the app's own dialog asks again.
        answer(splash, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请允许读取手机状态和录音权限，否则无法正常使用",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Idles the looper after the button so that any request it triggers is recorded before
        // answer reads the latest one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answer(splash, true);

        assertEquals(SplashListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        AppListCache cache = AppListCache.getInstance(splash);
        waitFor(() -> Collections.singleton("com.example.cheat").equals(cache.prefs.getStringSet("black_list")));
    }

    @Test
    public void opensHomeOnceTheIntroIsDone() {
        Once.markDone("Should show splash");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = launch();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
