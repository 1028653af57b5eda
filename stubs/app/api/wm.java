// Stand-in for Gson's com.google.gson.JsonObject (obfuscated name wm): a wrapper that hands on to Gson 2.8.9.
// The app's readable JsonNode extends it and may hold any JSON value; the object accessors below then behave
// as Gson's getAsJsonObject() does on a non-object (IllegalStateException).
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class wm extends wj {

    protected wm(JsonElement e) {
        super(e);
    }

    /** get(String) */
    public wj b(String name) {
        return of(e.getAsJsonObject().get(name));
    }

    /** getAsJsonArray(String) */
    public wg c(String name) {
        return (wg) of(e.getAsJsonObject().getAsJsonArray(name));
    }

    /** getAsJsonObject(String) */
    public wm d(String name) {
        JsonObject child = e.getAsJsonObject().getAsJsonObject(name);
        return (wm) of(child);
    }
}
