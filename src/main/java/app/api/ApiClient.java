package app.api;

import android.content.Context;
import android.util.SparseArray;

import io.virtualapp.home.net.bean.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * One instance per base URL type, each with its own retrofit. All of them share one static
 * okHttpClient.
 */
public class ApiClient {

    public final djb retrofit;
    /**
     * Overwritten on every getInstance call with the caller's application context.
     */
    private static Context appContext;
    private static final String TAG = ApiClient.class.getSimpleName();

    private static volatile dbo okHttpClient;
    /**
     * 172800 seconds is 48 hours, the longest stale cached response accepted while offline.
     */
    private static final long CACHE_MAX_AGE_SECONDS = 172800L;

    private static final String OFFLINE_CACHE_CONTROL = "only-if-cached, max-stale=" + CACHE_MAX_AGE_SECONDS;
    private static final String NO_CACHE_CONTROL = "max-age=0";

    // Forces cached responses while offline and rewrites the cache headers of every response.
    private final dbl cacheInterceptor = new dbl() {
        @Override
        public final dbt a(dbl.a chain) throws IOException {
            dbr request = chain.a();

            // While offline, the request is rebuilt before it proceeds.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                request = request.a().a(dat.b).a();
                String str = TAG;
            }

            dbt response = chain.a(request);
            dbt rewritten;
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                String cacheControl = request.b().toString();
                rewritten = response.b().a("Cache-Control", cacheControl).a("Pragma").a();
            } else {
                rewritten = response.b().a("Cache-Control", "public, only-if-cached, max-stale=172800").a("Pragma").a();
            }
            return rewritten;
        }
    };

    private final dbl loggingInterceptor = new dbl() {
        @Override
        public final dbt a(dbl.a chain) throws IOException {
            // 数据请求
            dbr request = chain.a();
            long startNs = System.nanoTime();
            String str = TAG;
            String.format("Sending request %s on %s%n%s", request.a, chain.b(), request.c);

            dbt response = chain.a(request);
            // Nanoseconds divided by 1E06 give milliseconds, for example 2,500,000 ns gives 2.5
            // ms.
            double tookMs = (System.nanoTime() - startNs) / 1E06;
            String str2 = TAG;
            String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s", response.a.a, tookMs, response.f);
            return response;
        }
    };

    // Appends the device parameters to the query of every request.
    private final dbl headerInterceptor = new dbl() {
        @Override
        public final dbt a(dbl.a chain) throws IOException {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(appContext);
            dbr request = chain.a();
            // The URL is rebuilt from the original request and the device values are added as
            // query parameters under the DeviceParams keys.
            dbk.a urlBuilder = request.a.h()
                    .a(request.a.k)
                    .b(request.a.l)
                    .a(DeviceParams.IMEI, deviceInfo.getImei())
                    .a(DeviceParams.VERSION_CODE, deviceInfo.getVersionCode())
                    .a(DeviceParams.CHANNEL_ID, deviceInfo.getChannelId())
                    .a(DeviceParams.FROM_ID, deviceInfo.getChannel(true))
                    .a(DeviceParams.PACKAGE_NAME, deviceInfo.getPackageName())
                    .a(DeviceParams.NETWORK, deviceInfo.getNetwork())
                    .a(DeviceParams.IMSI, deviceInfo.getImsi())
                    .a(DeviceParams.CARRIER_ID, deviceInfo.getCarrierId())
                    .a(DeviceParams.MAC_ADDRESS, deviceInfo.getMacAddress())
                    .a(DeviceParams.BRAND, deviceInfo.getBrand())
                    .a(DeviceParams.MODEL, deviceInfo.getModel())
                    .a(DeviceParams.UUID, deviceInfo.getUuid(appContext))
                    .a(DeviceParams.OPEN_ID, deviceInfo.getOpenId())
                    .a(DeviceParams.SIGN, deviceInfo.getSignMd5Str());

            // Keeps the original method and body and swaps in only the new URL.
            dbr.a requestBuilder = request.a()
                    .a(request.b, request.d)
                    .a(urlBuilder.b());
            dbr request2 = requestBuilder.a();

            deviceInfo.getUuid(appContext);
            return chain.a(request2);
        }
    };

    /**
     * Keyed by base URL type. Each type is built once and then reused.
     */
    private static SparseArray<ApiClient> instances = new SparseArray<>(1);

    private ApiClient(int type) {
        djb.a builder = new djb.a();
        builder.a(dje.a());
        this.retrofit = builder.a(BaseUrlProvider.getBaseUrl(type))
                .a(this.createHttpClient())
                .a(yy.a())
                .a();
    }

    /**
     * Synchronized so that concurrent first calls for the same type build one client.
     */
    public static synchronized ApiClient getInstance(Context context, int type) {
        ApiClient instance = instances.get(type);
        // Set before construction because createHttpClient reads appContext for the cache
        // directory.
        appContext = context.getApplicationContext();

        if (instance == null) {
            instance = new ApiClient(type);
            instances.put(type, instance);
        }

        return instance;
    }

    private dbo createHttpClient() {
        // Built once for all types. Later ApiClient instances reuse the first client and its
        // interceptors.
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {

                // The response cache lives in the HttpCache folder under the app's cache
                // directory.
                File httpCacheDirectory = new File(appContext.getCacheDir(), "HttpCache");
                das cache = new das(httpCacheDirectory);
                if (okHttpClient == null) {
                    dbo.a builder = new dbo.a()
                            .a(cache)
                            .a(TimeUnit.SECONDS)
                            .b(TimeUnit.SECONDS)
                            .c(TimeUnit.SECONDS)
                            .a(cacheInterceptor)
                            .a(headerInterceptor)
                            .b(cacheInterceptor);

                    // Body logging is added only for debug builds of the APK.
                    if (DeviceInfo.isApkInDebug(appContext)) {
                        dee loggingInterceptor = new dee(new dee.b() {
                            @Override
                            public final void a(String str) {

                            }
                        }).a(dee.a.BODY$2dc28571);

                        builder.a(loggingInterceptor);
                    }

                    okHttpClient = builder.a();
                }
            }

        }
        return okHttpClient;
    }



    private djb getRetrofit() {
        return this.retrofit;
    }
}
