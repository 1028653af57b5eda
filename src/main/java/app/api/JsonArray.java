package app.api;

import com.google.gson.JsonElement;

/**
 * The readable name of the Gson JSON array (wg). Its items are JsonNode.
 */
public class JsonArray extends wg {

    /**
     * An empty JSON array, to be filled with add.
     */
    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    JsonArray(JsonElement element) {
        super(element);
    }

    public void add(JsonNode item) {
        e.getAsJsonArray().add(item == null ? null : item.e);
    }

    public JsonNode get(int index) {
        return JsonNode.node(e.getAsJsonArray().get(index));
    }

    public int size() {
        return e.getAsJsonArray().size();
    }
}
