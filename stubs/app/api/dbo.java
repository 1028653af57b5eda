// Stand-in for OkHttp 3's okhttp3.OkHttpClient (obfuscated name dbo) and its Builder, handing on to OkHttp
// 3.12.13. The shipped code's timeout amounts were folded away by the shrinker, so they are constants here
// (an assumption).
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class dbo {
    static final long CONNECT_TIMEOUT = 20;
    static final long READ_TIMEOUT = 20;
    static final long WRITE_TIMEOUT = 20;

    final OkHttpClient client;

    dbo(OkHttpClient client) {
        this.client = client;
    }

    /** OkHttpClient.Builder */
    public static final class a {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** cache(Cache) */
        public a a(das cache) {
            builder.cache(cache.cache);
            return this;
        }

        /** connectTimeout(N, unit) */
        public a a(TimeUnit unit) {
            builder.connectTimeout(CONNECT_TIMEOUT, unit);
            return this;
        }

        /** readTimeout(N, unit) */
        public a b(TimeUnit unit) {
            builder.readTimeout(READ_TIMEOUT, unit);
            return this;
        }

        /** writeTimeout(N, unit) */
        public a c(TimeUnit unit) {
            builder.writeTimeout(WRITE_TIMEOUT, unit);
            return this;
        }

        /** addInterceptor(Interceptor) */
        public a a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        /** addNetworkInterceptor(Interceptor) */
        public a b(Interceptor interceptor) {
            builder.addNetworkInterceptor(interceptor);
            return this;
        }

        /** build() */
        public dbo a() {
            return new dbo(builder.build());
        }
    }
}
