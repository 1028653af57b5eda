// Stand-in for Gson's com.google.gson.JsonArray (obfuscated name wg): a wrapper that hands on to Gson 2.8.9.
package app.api;

import com.google.gson.JsonElement;

public class wg extends wj {

    protected wg(JsonElement e) {
        super(e);
    }

    /** size() */
    public int a() {
        return e.getAsJsonArray().size();
    }

    /** get(int) */
    public wj a(int index) {
        return of(e.getAsJsonArray().get(index));
    }
}
