// Stand-in for the Alipay SDK's internal H5 pay request (H5PayRequest), for H5PayController: there is no
// Alipay server to reach, so send always fails with an IOException and no pay form is ever returned.
package app.api;

import android.app.Activity;

import org.json.JSONObject;

import java.io.IOException;

public final class H5PayRequest {

    /** The server's answer; holds no pay form. */
    public static final class Result {
        public JSONObject getData() {
            return new JSONObject();
        }
    }

    public Result send(Activity activity, String orderInfo) throws IOException {
        throw new IOException("no Alipay server to reach");
    }
}
