/*
 * Builds and caches one API client per base-URL type, each wrapping a djb built over a single
 * OkHttpClient that all of them share. getInstance stores the application context in a static
 * field before constructing, and the constructor relies on that: createHttpClient reads the cache
 * directory from it, and the interceptors read network state and device data through it. Every
 * call passes through the cache interceptor, which forces cached answers when offline and rewrites
 * Cache-Control. It also passes through the header interceptor, which appends device fields as
 * query parameters, and debug builds add a logging interceptor.
 */
package app.api;

import android.content.Context;
import android.util.SparseArray;

import io.virtualapp.home.net.bean.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    /**
     * Built once in the constructor; ApiManager creates its service interfaces from this field.
     */
    public final djb retrofit;
    /**
     * Static and overwritten by every getInstance call, so all instances and interceptors read the
     * context passed most recently.
     */
    private static Context appContext;
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Shared by every ApiClient whatever its type; volatile for the double-checked creation in
     * createHttpClient.
     */
    private static volatile OkHttpClient okHttpClient;
    /**
     * 172800 seconds is two days.
     */
    private static final long CACHE_MAX_AGE_SECONDS = 172800L;

    private static final String OFFLINE_CACHE_CONTROL = "only-if-cached, max-stale=" + CACHE_MAX_AGE_SECONDS;
    private static final String NO_CACHE_CONTROL = "max-age=0";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes for the on-disk response cache.
     */
    private static final long HTTP_CACHE_SIZE = 10L * 1024 * 1024;
    /**
     * Applied to the connect, read and write timeouts alike.
     */
    private static final long TIMEOUT_SECONDS = 20;

    // Forces cached responses while offline and rewrites the cache headers of every response.
    private final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            // Offline, the request is restricted to the cache, so it is answered from a stored
            // response; if nothing is stored, OkHttp returns a 504 instead of connecting.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }

            Response response = chain.proceed(request);
            Response rewritten;
            // Network state is checked again after the call, so the header written follows the
            // state when the response arrives.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                String cacheControl = request.cacheControl().toString();
                rewritten = response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
            } else {
                // Offline, stored responses are marked usable for up to 172800 seconds past their
                // expiry.
                rewritten = response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=172800").removeHeader("Pragma").build();
            }
            return rewritten;
        }
    };

    private final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            // 数据请求
            Request request = chain.request();
            long startNs = System.nanoTime();
            String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers());

            Response response = chain.proceed(request);
            // Elapsed nanoseconds divided by 1E06 give milliseconds, e.g. 25,300,000 ns becomes
            // 25.3 ms.
            double tookMs = (System.nanoTime() - startNs) / 1E06;
            String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s", response.request().url(), tookMs, response.headers());
            return response;
        }
    };

    // Appends the device parameters to the query of every request.
    private final Interceptor headerInterceptor = new Interceptor() {
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(appContext);
            Request request = chain.request();
            // The device fields are appended after any parameters already in the URL;
            // addQueryParameter adds another value and does not replace one of the same name.
            HttpUrl.Builder urlBuilder = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host())
                    .addQueryParameter(DeviceParams.IMEI, deviceInfo.getImei())
                    .addQueryParameter(DeviceParams.VERSION_CODE, deviceInfo.getVersionCode())
                    .addQueryParameter(DeviceParams.CHANNEL_ID, deviceInfo.getChannelId())
                    .addQueryParameter(DeviceParams.FROM_ID, deviceInfo.getChannel(true))
                    .addQueryParameter(DeviceParams.PACKAGE_NAME, deviceInfo.getPackageName())
                    .addQueryParameter(DeviceParams.NETWORK, deviceInfo.getNetwork())
                    .addQueryParameter(DeviceParams.IMSI, deviceInfo.getImsi())
                    .addQueryParameter(DeviceParams.CARRIER_ID, deviceInfo.getCarrierId())
                    .addQueryParameter(DeviceParams.MAC_ADDRESS, deviceInfo.getMacAddress())
                    .addQueryParameter(DeviceParams.BRAND, deviceInfo.getBrand())
                    .addQueryParameter(DeviceParams.MODEL, deviceInfo.getModel())
                    .addQueryParameter(DeviceParams.UUID, deviceInfo.getUuid(appContext))
                    .addQueryParameter(DeviceParams.OPEN_ID, deviceInfo.getOpenId())
                    .addQueryParameter(DeviceParams.SIGN, deviceInfo.getSignMd5Str());

            // Method and body are copied so a POST keeps its payload; only the URL changes.
            Request.Builder requestBuilder = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(urlBuilder.build());
            Request request2 = requestBuilder.build();

            deviceInfo.getUuid(appContext);
            return chain.proceed(request2);
        }
    };

    private static SparseArray<ApiClient> instances = new SparseArray<>(1);

    /**
     * Assembles the djb from a builder given the dje.a() value, the base URL that BaseUrlProvider
     * maps type to, the shared OkHttpClient and the yy.a() value; the final a() call returns the
     * result.
     */
    private ApiClient(int type) {
        djb.a builder = new djb.a();
        builder.a(dje.a());
        this.retrofit = builder.a(BaseUrlProvider.getBaseUrl(type))
                .a(this.createHttpClient())
                .a(yy.a())
                .a();
    }

    /**
     * Synchronized on the class, so the lookup in instances and the insert into it cannot race.
     * The context is stored before construction because the constructor's createHttpClient reads
     * appContext. A repeat call with the same type returns the cached instance but still replaces
     * the static context.
     */
    public static synchronized ApiClient getInstance(Context context, int type) {
        ApiClient instance = instances.get(type);
        appContext = context.getApplicationContext();

        if (instance == null) {
            instance = new ApiClient(type);
            instances.put(type, instance);
        }

        return instance;
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the client exists, and
     * the test inside the lock keeps two racing callers from both building one. The cache
     * interceptor runs first among the application interceptors, so offline requests are
     * restricted before the device parameters are added. It is also registered as a network
     * interceptor, so responses fetched from the network get the rewritten headers before OkHttp's
     * cache stores them.
     */
    private OkHttpClient createHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {

                File httpCacheDirectory = new File(appContext.getCacheDir(), "HttpCache");
                Cache cache = new Cache(httpCacheDirectory, HTTP_CACHE_SIZE);
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cache(cache)
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .addInterceptor(cacheInterceptor)
                            .addInterceptor(headerInterceptor)
                            .addNetworkInterceptor(cacheInterceptor);

                    // Only debug builds add request logging, at BODY level.
                    if (DeviceInfo.isApkInDebug(appContext)) {
                        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                            @Override
                            public final void log(String str) {

                            }
                        }).setLevel(HttpLoggingInterceptor.Level.BODY);

                        builder.addInterceptor(loggingInterceptor);
                    }

                    okHttpClient = builder.build();
                }
            }

        }
        return okHttpClient;
    }



    private djb getRetrofit() {
        return this.retrofit;
    }
}
