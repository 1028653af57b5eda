// Stand-in for OkHttp 3's okhttp3.HttpUrl (obfuscated name dbk): a wrapper over OkHttp 3.12.13's HttpUrl whose
// fields k (scheme) and l (host) the app reads directly; it sets them back on a builder of the same URL.
package app.api;

import okhttp3.HttpUrl;

public final class dbk {
    final HttpUrl url;
    /** scheme */
    public final String k;
    /** host */
    public final String l;

    dbk(HttpUrl url) {
        this.url = url;
        this.k = url.scheme();
        this.l = url.host();
    }

    /** newBuilder() */
    public a h() {
        return new a(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** HttpUrl.Builder */
    public static final class a {
        final HttpUrl.Builder builder;

        a(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        /** scheme(String) */
        public a a(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        /** host(String) */
        public a b(String host) {
            builder.host(host);
            return this;
        }

        /** addQueryParameter(String, String) */
        public a a(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        /** build() */
        public dbk b() {
            return new dbk(builder.build());
        }
    }
}
