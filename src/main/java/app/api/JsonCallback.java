/*
 * Receives a no-argument success signal and a raw Gson JsonArray result.
 */
package app.api;

import com.google.gson.JsonArray;

public interface JsonCallback {
    void onSuccess();
    void onResult(JsonArray array);
}
