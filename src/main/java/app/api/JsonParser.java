package app.api;

/**
 * The readable name of Gson (wd): maps JSON text or a JSON node onto a class.
 */
public class JsonParser extends wd {

    public <T> T fromJson(String json, Class<T> cls) {
        return a(json, cls);
    }

    public <T> T fromJson(wj json, Class<T> cls) {
        return a(json, cls);
    }

    public <T> T parse(wj json, Class<T> cls) {
        return a(json, cls);
    }

    public <T> T parse(String json, Class<T> cls) {
        return a(json, cls);
    }
}
