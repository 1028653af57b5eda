package app.api;

import com.google.gson.JsonArray;

/**
 * A raw response array, or a failure with no detail.
 */
public interface JsonListCallback {
    void onFailure();

    void onResult(JsonArray array);
}
