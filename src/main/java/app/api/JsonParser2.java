package app.api;

/**
 * The readable name of Gson's JsonParser: parse(text) gives the JSON tree as a node.
 */
public final class JsonParser2 {

    private JsonParser2() {
    }

    public static JsonNode parse(String json) {
        return JsonNode.node(com.google.gson.JsonParser.parseString(json));
    }
}
