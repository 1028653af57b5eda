package app.api;

import com.google.gson.JsonElement;

/**
 * Another name of JsonArray, for the arrays read from a response; every array the network layer hands out is
 * one.
 */
public class ResponseJsonArray extends JsonArray {

    ResponseJsonArray(JsonElement element) {
        super(element);
    }
}
