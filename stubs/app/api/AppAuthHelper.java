// Stand-in for the Alipay SDK's internal client sign-in helper (AppAuthHelper), for H5PayController: no
// Alipay app answers here, so auth always reports "failed" and the caller falls back to H5 payment.
package app.api;

import android.app.Activity;

public final class AppAuthHelper {

    /** What the helper tells its caller while the client page is up. */
    public interface Callback {
    }

    public AppAuthHelper(Activity activity, Callback callback) {
    }

    public String auth(String authInfo) {
        return "failed";
    }
}
