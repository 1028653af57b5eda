package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The readable name of the Gson JSON object (wm), used as one node type for any JSON value: get(name) gives a
 * node whatever the value is, and the as/getAs methods read it. The nodes handed out are ResponseJson.
 */
public class JsonNode extends wm {

    /**
     * An empty JSON object, to be filled with set and setString.
     */
    public JsonNode() {
        this(new JsonObject());
    }

    JsonNode(JsonElement element) {
        super(element);
    }

    static ResponseJson node(JsonElement element) {
        return element == null ? null : new ResponseJson(element);
    }

    public static JsonNode of(double value) {
        return new JsonNode(new JsonPrimitive(value));
    }

    public JsonNode get(String name) {
        return node(e.getAsJsonObject().get(name));
    }

    public boolean has(String name) {
        return e.getAsJsonObject().has(name);
    }

    public JsonNode getObject(String name) {
        return node(e.getAsJsonObject().getAsJsonObject(name));
    }

    public JsonArray getArray(String name) {
        JsonElement array = e.getAsJsonObject().getAsJsonArray(name);
        return array == null ? null : new ResponseJsonArray(array);
    }

    @Override
    public JsonNode d(String name) {
        return getObject(name);
    }

    public void set(String name, JsonNode value) {
        e.getAsJsonObject().add(name, value == null ? null : value.e);
    }

    public void setString(String name, String value) {
        e.getAsJsonObject().addProperty(name, value);
    }

    public JsonNode asObject() {
        return node(e.getAsJsonObject());
    }

    public JsonNode getObject() {
        return asObject();
    }

    public JsonNode getAsObject() {
        return asObject();
    }

    public JsonNode getAsJsonObject() {
        return asObject();
    }

    public JsonArray asArray() {
        return new ResponseJsonArray(e.getAsJsonArray());
    }

    public String asString() {
        return e.getAsString();
    }

    public String asText() {
        return e.getAsString();
    }

    public String getText() {
        return e.getAsString();
    }

    public String getAsString() {
        return e.getAsString();
    }

    public int asInt() {
        return e.getAsInt();
    }

    public int getAsInt() {
        return e.getAsInt();
    }

    public long asLong() {
        return e.getAsLong();
    }

    public boolean asBoolean() {
        return e.getAsBoolean();
    }

    public boolean getAsBoolean() {
        return e.getAsBoolean();
    }
}
