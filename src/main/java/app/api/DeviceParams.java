package app.api;

import android.content.Context;

import io.virtualapp.home.net.bean.DeviceInfo;

/**
 * Names of the query parameters that ApiClient's header interceptor attaches to each request, plus
 * a private constructor that binds an application context and the ApiClient for one base-URL type.
 */
public class DeviceParams {
    public static final String IMEI = "imei";
    public static final String VERSION_CODE = "versionCode";
    public static final String CHANNEL_ID = "channelId";
    public static final String FROM_ID = "fromId";
    public static final String PACKAGE_NAME = "packageName";
    public static final String NETWORK = "network";
    public static final String IMSI = "imsi";
    public static final String CARRIER_ID = "carrierId";
    public static final String MAC_ADDRESS = "macAddress";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String UUID = "uuid";
    public static final String OPEN_ID = "openid";
    /**
     * The signature value is sent under the one-letter name s.
     */
    public static final String SIGN = "s";
    private static final String TAG = DeviceParams.class.getSimpleName();
    protected Context appContext;
    private ApiClient client;
    private static volatile DeviceParams instance = null;

    /**
     * Keeps the application context rather than the passed one. It then fetches the ApiClient for
     * baseUrlId, which also sets the static context that ApiClient uses.
     */
    private DeviceParams(Context context, int baseUrlId) {
        this.appContext = context.getApplicationContext();
        this.client = ApiClient.getInstance(this.appContext, baseUrlId);
    }

    /**
     * Reads the open id from DeviceInfo for the stored context on each call rather than keeping a
     * copy.
     */
    private String getOpenId2() {
        return DeviceInfo.getInstance(this.appContext).getOpenId();
    }

}
