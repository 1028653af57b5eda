// Stand-in for Gson's com.google.gson.Gson (obfuscated name wd), handing on to Gson 2.8.9. Its Gson also reads
// and writes the JSON wrappers (wj and every subclass), so a bean field or a target class of the wrapper
// types is filled with a wrapped tree.
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class wd {
    static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(wj.class, new TypeAdapter<wj>() {
        @Override
        public void write(JsonWriter out, wj value) throws IOException {
            new Gson().toJson(value == null ? JsonNull.INSTANCE : value.e, out);
        }

        @Override
        public wj read(JsonReader in) throws IOException {
            return wj.of(JsonParser.parseReader(in));
        }
    }).create();

    /** fromJson(JsonElement, Class) */
    public <T> T a(wj json, Class<T> cls) {
        return json == null ? null : GSON.fromJson(json.e, cls);
    }

    /** fromJson(String, Class) */
    public <T> T a(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
