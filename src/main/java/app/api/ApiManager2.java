package app.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import io.virtualapp.home.net.bean.DeviceInfo;

/**
 * Base of the managers that own one service interface: it builds the service from the ApiClient of
 * the given base URL id and reads the device and app values that the managers send with every
 * request.
 */
public abstract class ApiManager2<S> {
    protected final Context context;
    protected S service;
    protected String imei;
    protected String imsi;
    protected String versionCode;
    protected String versionName;
    protected String channelId;
    protected String channel;
    protected String fromId;
    protected String packageName;
    protected String network;
    protected String networkType;
    protected String carrierId;
    protected String macAddress;
    protected String brand;
    protected String model;
    protected String asdk;
    protected String uuid;
    protected String sign;
    protected String androidId;
    protected String osVersion;
    protected String sdkVersion;
    /**
     * Taken once, when the manager is built.
     */
    protected String timestamp;

    protected ApiManager2(Context context, Class<S> serviceClass, int baseUrlId) {
        this.context = context.getApplicationContext();
        this.service = ApiClient.getInstance(this.context, baseUrlId).retrofit.a(serviceClass);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(this.context);
        imei = deviceInfo.getImei();
        imsi = deviceInfo.getImsi();
        versionCode = deviceInfo.getVersionCode();
        versionName = deviceInfo.getVersionName();
        channelId = deviceInfo.getChannelId();
        // The same values ApiClient's header interceptor sends as channelId and fromId.
        channel = deviceInfo.getChannel(false);
        fromId = deviceInfo.getChannel(true);
        packageName = deviceInfo.getPackageName();
        network = deviceInfo.getNetwork();
        networkType = network;
        carrierId = deviceInfo.getCarrierId();
        macAddress = deviceInfo.getMacAddress();
        brand = deviceInfo.getBrand();
        model = deviceInfo.getModel();
        asdk = deviceInfo.getAsdk();
        uuid = deviceInfo.getUuid(this.context);
        sign = deviceInfo.getSignMd5Str();
        androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        osVersion = deviceInfo.getOSVersion();
        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        timestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Read on every request, because the open id changes when the user logs in.
     */
    protected String getOpenId() {
        return DeviceInfo.getInstance(context).getOpenId();
    }
}
