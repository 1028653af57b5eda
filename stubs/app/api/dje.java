// Stand-in for Retrofit 2's retrofit2.converter.gson.GsonConverterFactory (obfuscated name dje): create().
// djb's proxy converts response bodies with its Gson.
package app.api;

import com.google.gson.Gson;

public final class dje {
    final Gson gson;

    private dje(Gson gson) {
        this.gson = gson;
    }

    /** create() */
    public static dje a() {
        return new dje(new Gson());
    }
}
