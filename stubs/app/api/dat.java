// Stand-in for OkHttp 3's okhttp3.CacheControl (obfuscated name dat): the one constant the app reads.
package app.api;

import okhttp3.CacheControl;

public final class dat {
    private dat() {
    }

    /** FORCE_CACHE */
    public static final CacheControl b = CacheControl.FORCE_CACHE;
}
