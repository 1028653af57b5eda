// Stand-in for OkHttp 3's okhttp3.Interceptor (obfuscated name dbl), handing on to OkHttp 3.12.13. The app
// subclasses it anonymously and overrides a(chain) = intercept(Chain).
package app.api;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class dbl implements Interceptor {

    /** intercept(Chain) */
    public abstract dbt a(a chain) throws IOException;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return a(new a(chain)).response;
    }

    /** Interceptor.Chain */
    public static final class a {
        final Interceptor.Chain chain;

        a(Interceptor.Chain chain) {
            this.chain = chain;
        }

        /** request() */
        public dbr a() {
            return new dbr(chain.request());
        }

        /** proceed(Request) */
        public dbt a(dbr request) throws IOException {
            return new dbt(chain.proceed(request.request));
        }

        /** connection() */
        public Connection b() {
            return chain.connection();
        }
    }
}
