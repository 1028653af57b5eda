/*
 * Opens WebActivity with a url and title and checks the title bar, the loaded url and the error
 * panel's retry. It then calls the page's JsBridge for the VIP page twice. The first call, made
 * without a login, starts DialogLoginActivity for a result. The second, made after the gate
 * finishes, starts VipOpenActivity.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soltara.yuyinshipinyulebox.home.DialogLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.virtualapp.R;
import io.virtualapp.js.JsBridge;

/** A page opens with its title; the page's call for the VIP page meets the login gate, and after a login opens it. */
public class WebTest extends AccountTest {

    @Test
    public void thePagesVipCallPassesTheLoginGateFirst() throws Exception {
        // The activity takes both the page to load and its header text from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://help.example/pageCode/36").putExtra("title", "QQ电话实时变声");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("QQ电话实时变声", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://help.example/pageCode/36", shadowOf(web.webView).getLastLoadedUrl());
        // The error panel shows only when the page fails, and its retry hides it again.
        assertFalse(web.findViewById(R.id.error_layout).isShown());
        // Reports a host lookup failure through the WebViewClient the activity installed, as the
        // WebView would when offline.
        shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline",
                "http://help.example/pageCode/36");
        tap(web.findViewById(R.id.retry_tv));
        assertFalse(web.findViewById(R.id.error_layout).isShown());

        // The bridge is fetched under the name the page's script uses, "JsBridge".
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("JsBridge");
        bridge.goPayAct("vip");
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(DialogLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login gate is started for a result with request code 293.
        assertEquals(293, login.requestCode);

        // The gate is built with the very intent the web page sent, extras included.
        DialogLoginActivity gate = Robolectric.buildActivity(DialogLoginActivity.class, login.intent).setup().get();
        click(gate, R.id.iv_login_wechat);
        // The login is asynchronous, so the test polls until the gate has finished itself.
        waitFor(gate::isFinishing);
        bridge.goPayAct("vip");
        // Once logged in, the same bridge call goes straight to the VIP page.
        assertEquals(VipOpenActivity.class.getName(), nextScreen(web));
    }
}
