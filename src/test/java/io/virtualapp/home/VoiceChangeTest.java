package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.PreferenceStore;
import app.api.UserStore;
import app.api.VirtualAppManager;
import io.virtualapp.R;

/** Real-time voice change is turned on per cloned app; the float switch and "finish" sit behind VIP or trial. */
public class VoiceChangeTest extends VoiceTest {

    @Test
    public void voiceChangeIsTurnedOnForAClonedApp() throws Exception {
        loggedIn("13700000721");
        DeviceApps.install("com.example.chat", "Chat");
        VirtualAppManager.get().installPackage("com.example.chat", "/data/app/com.example.chat/base.apk");
        String userId = UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserId();

        VoiceChangeActivity page = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        RecyclerView apps = page.findViewById(R.id.app_list);
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1);
        Switch appSwitch = cell(apps, 0).findViewById(R.id.app_switch);
        assertTrue(appSwitch.isEnabled());
        tap(appSwitch);
        assertTrue(PreferenceStore.getInstance().isEnabled("com.example.chat", userId));
        tap(appSwitch);
        assertFalse(PreferenceStore.getInstance().isEnabled("com.example.chat", userId));

        // Without VIP and without trial time the float panel cannot be turned on, and finishing leads to the VIP page.
        assertFalse(page.findViewById(R.id.float_switch).isEnabled());
        Button finish = page.findViewById(R.id.finishBtn);
        assertEquals("试用时间已用完 请开通VIP使用", finish.getText().toString());
        tap(finish);
        assertEquals(VipOpenActivity.class.getName(), nextScreen(page));
    }
}
