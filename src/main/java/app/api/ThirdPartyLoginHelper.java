/*
 * Starts a third-party sign-in by passing the caller's Activity and callback to the shared
 * LoginPlatformHelper, with "QQ" or "WEIXIN" as the platform key; it holds no state beyond that
 * helper.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

public final class ThirdPartyLoginHelper {

    private LoginPlatformHelper loginClient;

    public ThirdPartyLoginHelper(Context ctx) {
        loginClient = LoginPlatformHelper.getInstance(ctx.getApplicationContext());
    }

    public final void loginWithQq(Activity act, LoginCallback callback) {
        loginClient.login(act, "QQ", callback);
    }

    public final void loginWithWeixin(Activity act, LoginCallback callback) {
        loginClient.login(act, "WEIXIN", callback);
    }



}
