// Stand-in for OkHttp 3's okhttp3.Request (obfuscated name dbr): a wrapper over OkHttp 3.12.13's Request whose
// fields a (url), b (method), c (headers) and d (body) the app reads directly.
package app.api;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class dbr {
    final Request request;
    /** url */
    public final dbk a;
    /** method */
    public final String b;
    /** headers */
    public final Headers c;
    /** body */
    public final RequestBody d;

    dbr(Request request) {
        this.request = request;
        this.a = new dbk(request.url());
        this.b = request.method();
        this.c = request.headers();
        this.d = request.body();
    }

    /** newBuilder() */
    public a a() {
        return new a(request.newBuilder());
    }

    /** cacheControl() */
    public CacheControl b() {
        return request.cacheControl();
    }

    /** Request.Builder */
    public static final class a {
        final Request.Builder builder;

        a(Request.Builder builder) {
            this.builder = builder;
        }

        /** cacheControl(CacheControl) */
        public a a(CacheControl cacheControl) {
            builder.cacheControl(cacheControl);
            return this;
        }

        /** method(String, RequestBody) */
        public a a(String method, RequestBody body) {
            builder.method(method, body);
            return this;
        }

        /** url(HttpUrl) */
        public a a(dbk url) {
            builder.url(url.url);
            return this;
        }

        /** build() */
        public dbr a() {
            return new dbr(builder.build());
        }
    }
}
