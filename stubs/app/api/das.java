// Stand-in for OkHttp 3's okhttp3.Cache (obfuscated name das), handing on to OkHttp 3.12.13. The shipped code's
// size argument was folded away by the shrinker, so the size is a constant here (an assumption).
package app.api;

import java.io.File;

import okhttp3.Cache;

public final class das {
    static final long MAX_SIZE = 10L * 1024 * 1024;
    final Cache cache;

    public das(File directory) {
        this.cache = new Cache(directory, MAX_SIZE);
    }
}
