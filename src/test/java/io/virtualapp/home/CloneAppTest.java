/*
 * Tests cloning a device app into the space. Home's add button starts ListAppActivity for a
 * result, and the picker lists the backend's recommended apps above the other installed apps.
 * Clicking a row finishes the picker with RESULT_OK and a result holding the chosen apps. Passing
 * that result back to home installs the app, after which exactly one app is in the space.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.api.VirtualAppManager;
import backend.AppRoutes;
import io.virtualapp.AppTest;
import io.virtualapp.R;
import me.yokeyword.indexablerv.IndexableLayout;

/** Home's add button, the app picker (recommended apps first), back home, the app is cloned. */
public class CloneAppTest extends AppTest {

    @Test
    public void pickedAppIsClonedIntoTheSpace() throws Exception {
        DeviceApps.install("com.example.chat", "Chat");
        DeviceApps.install("com.example.game", "Game");
        // Game is recommended, so it sits in the recommended section and leaves Chat as the only
        // other app, at position 3.
        backend.recommendApps.add(new AppRoutes.RecommendApp("com.example.game", "Game"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_add_app).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ListAppActivity.class.getName(), pick.getComponent().getClassName());

        ActivityController<ListAppActivity> picker = Robolectric.buildActivity(ListAppActivity.class, pick).setup();
        RecyclerView list = ((IndexableLayout) picker.get().findViewById(R.id.select_app_indexable_view)).getRecyclerView();
        // "推荐应用", the recommended Game, "更多应用", then the other apps (Chat).
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Measuring and laying out by hand lets the layout manager create row views without a
        // window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View chat = list.getLayoutManager().findViewByPosition(3);
        chat.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        Intent result = shadowOf(picker.get()).getResultIntent();
        assertNotNull(result.getParcelableArrayListExtra("va.extra.APP_INFO_LIST"));
        // The test delivers the picker's result to home itself through receiveResult.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);

        // Waiting for installing to clear as well makes sure home has finished before the
        // installed count is checked.
        waitFor(() -> VirtualAppManager.get().isInstalled("com.example.chat") && !home.installing);
        assertTrue(VirtualAppManager.get().getInstalledApps().size() == 1);
    }
}
