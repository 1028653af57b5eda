/*
 * A no-argument success signal plus a raw Gson JsonArray result.
 */
package app.api;

import com.google.gson.JsonArray;

public interface JsonResultCallback {
    void onSuccess();

    void onResult(JsonArray array);
}
