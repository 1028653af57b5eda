// Stand-in for OkHttp 3's okhttp3.Response (obfuscated name dbt): a wrapper over OkHttp 3.12.13's Response whose
// fields a (request) and f (headers) the app reads directly.
package app.api;

import okhttp3.Headers;
import okhttp3.Response;

public final class dbt {
    final Response response;
    /** request */
    public final dbr a;
    /** headers */
    public final Headers f;

    dbt(Response response) {
        this.response = response;
        this.a = new dbr(response.request());
        this.f = response.headers();
    }

    /** newBuilder() */
    public a b() {
        return new a(response.newBuilder());
    }

    /** Response.Builder */
    public static final class a {
        final Response.Builder builder;

        a(Response.Builder builder) {
            this.builder = builder;
        }

        /** header(String, String) */
        public a a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** removeHeader(String) */
        public a a(String name) {
            builder.removeHeader(name);
            return this;
        }

        /** build() */
        public dbt a() {
            return new dbt(builder.build());
        }
    }
}
