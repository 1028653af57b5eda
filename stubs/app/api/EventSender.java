// Stand-in for the Alipay security SDK's device-info reporter: there is no risk server to report to, so it
// sends nothing and returns no device token.
package app.api;

import android.content.Context;

public final class EventSender {
    public static String send(Context context) {
        return "";
    }
}
