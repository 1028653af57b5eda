package app.api;

import com.google.gson.JsonElement;

/**
 * Another name of JsonNode, for the root of a response and the nodes read from it; every node the network
 * layer hands out is one.
 */
public class ResponseJson extends JsonNode {

    ResponseJson(JsonElement element) {
        super(element);
    }

    @Override
    public ResponseJson get(String name) {
        return (ResponseJson) super.get(name);
    }

    @Override
    public ResponseJson getObject(String name) {
        return (ResponseJson) super.getObject(name);
    }

    @Override
    public ResponseJson asObject() {
        return (ResponseJson) super.asObject();
    }

    @Override
    public ResponseJsonArray asArray() {
        return (ResponseJsonArray) super.asArray();
    }
}
