/*
 * Checks the task manager screen against a cloned app launched in virtual user 0. It lists the app
 * by name, and the clear button ends it and shows the empty view. An app named in the whitelist
 * preference survives the clear, and a toast is shown instead. runningChat sets up that state and
 * returns the screen once its list holds the one row.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.PreferenceUtils;
import app.api.ProcessRegistry;
import app.api.VirtualAppManager;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import io.virtualapp.home.DeviceApps;

/** The task manager lists the running cloned apps and ends those not on the whitelist. */
public class TaskManageTest extends AppTest {

    /**
     * Installs the package on the device, clones it and launches it for user 0. The screen's list
     * is filled asynchronously, hence the wait for one row.
     */
    private static TaskManageActivity runningChat() throws Exception {
        DeviceApps.install("com.example.chat", "Chat");
        VirtualAppManager.get().installPackage("com.example.chat", null);
        ProcessRegistry.get().launchApp(0, "com.example.chat");
        TaskManageActivity tasks = Robolectric.buildActivity(TaskManageActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        return tasks;
    }

    @Test
    public void clearEndsTheRunningApp() throws Exception {
        TaskManageActivity tasks = runningChat();
        ListView list = tasks.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.item_app_name)).getText().toString());

        tap(tasks.findViewById(R.id.iv_clear));
        // Advances the main looper clock by one second so delayed work posted by the clear runs
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void whitelistedAppIsKept() throws Exception {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "white_apps_in_userid_0", "Chat");
        TaskManageActivity tasks = runningChat();
        tap(tasks.findViewById(R.id.iv_clear));

        assertEquals("没有非白名单的应用正在运行", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) tasks.findViewById(R.id.list)).getAdapter().getCount());
    }
}
