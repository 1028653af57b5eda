/*
 * Exercises UserStatusManager.checkStatus against the test backend. On success the returned info
 * is held by the VApp instance and saved in UserStore, and the request carries the package name
 * and device fields. With no active network, the callback gets the app's own message instead. The
 * callbacks write into the error and status fields, and checkStatus polls them.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import io.virtualapp.AppTest;
import io.virtualapp.VApp;
import io.virtualapp.home.net.bean.CheckStatusInfo;

public class NetworkTest extends AppTest {

    /**
     * The callback fills these one-element arrays. JUnit builds a new test instance per test, so
     * each test starts with both empty.
     */
    private final String[] error = new String[1];
    private final CheckStatusInfo[] status = new CheckStatusInfo[1];

    private void checkStatus() throws InterruptedException {
        UserStatusManager.getInstance(RuntimeEnvironment.getApplication()).checkStatus(new CheckStatusCallback() {
            @Override
            public void onSuccess(CheckStatusInfo info) {
                status[0] = info;
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        // Answers arrive on the main thread, so waitFor pumps the looper until either callback has
        // fired.
        waitFor(() -> status[0] != null || error[0] != null);
    }

    @Test
    public void checkStatusGoesThroughTheInterceptorsToTheBackendAndIsKept() throws Exception {
        checkStatus();

        // Any error text becomes the failure message.
        assertNotNull(error[0], status[0]);
        // This compares identity, not equality: the app must hold the very object it passed to the
        // callback.
        assertTrue(VApp.getVApp().getChckStatus() == status[0]);
        assertEquals("{\"bindStatus\":0,\"loginStatus\":0,\"payStatus\":0}",
                UserStore.getInstance(RuntimeEnvironment.getApplication()).getUserStatus());
        // lastParams maps a request path to the parameters of its latest request.
        Map<String, String> sent = backend.lastParams.get("/sxhzs/user/checkStatus");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get("packageName"));
        assertTrue(sent.containsKey("imei") && sent.containsKey("uuid") && sent.containsKey("s"));
    }

    @Test
    public void withoutNetworkTheCallerGetsTheAppsOwnMessage() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is how the shadowed ConnectivityManager reports no connection.
        shadowOf(manager).setActiveNetworkInfo(null);

        checkStatus();

        assertEquals("当前无网络 请检查网络连接", error[0]);
    }
}
