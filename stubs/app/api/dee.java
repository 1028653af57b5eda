// Stand-in for OkHttp 3's okhttp3.logging.HttpLoggingInterceptor (obfuscated name dee), handing on to
// logging-interceptor 3.12.13. b is its Logger, a its Level (the app names only BODY, under a mangled name).
package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class dee implements Interceptor {
    final HttpLoggingInterceptor interceptor;

    public dee(final b logger) {
        interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.a(message);
            }
        });
    }

    /** setLevel(Level) */
    public dee a(a level) {
        interceptor.setLevel(level.level);
        return this;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }

    /** HttpLoggingInterceptor.Logger */
    public interface b {
        /** log(String) */
        void a(String message);
    }

    /** HttpLoggingInterceptor.Level */
    public enum a {
        BODY$2dc28571(HttpLoggingInterceptor.Level.BODY);

        final HttpLoggingInterceptor.Level level;

        a(HttpLoggingInterceptor.Level level) {
            this.level = level;
        }
    }
}
