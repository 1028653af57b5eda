// Stand-in for Gson's com.google.gson.JsonElement (obfuscated name wj): a wrapper that hands on to Gson 2.8.9
// (JsonObject and JsonArray are final, so the three JSON adapters are wrappers). Every JSON value the adapters
// hand out is made by of(): arrays as the app's ResponseJsonArray, everything else as its ResponseJson, the most
// derived classes of the app's readable aliases, so that the casts the app makes (to wm, JsonNode,
// ResponseJson, wg, JsonArray) all hold.
package app.api;

import com.google.gson.JsonElement;

public class wj {
    /** The wrapped Gson element. */
    public final JsonElement e;

    protected wj(JsonElement e) {
        this.e = e;
    }

    static wj of(JsonElement e) {
        if (e == null) {
            return null;
        }
        return e.isJsonArray() ? new ResponseJsonArray(e) : new ResponseJson(e);
    }

    /** getAsString() */
    public String c() {
        return e.getAsString();
    }

    /** getAsInt() */
    public int i() {
        return e.getAsInt();
    }

    /** getAsBoolean() */
    public boolean m() {
        return e.getAsBoolean();
    }

    /** getAsJsonObject() */
    public wm o() {
        return (wm) of(e.getAsJsonObject());
    }

    /** getAsJsonArray() */
    public wg p() {
        return (wg) of(e.getAsJsonArray());
    }

    /** The JSON text, as Gson prints it (a string value keeps its quotes). */
    @Override
    public String toString() {
        return e.toString();
    }
}
