/*
 * Reads and writes string values in a private SharedPreferences file picked by name: load falls
 * back to the default when the key is absent, and save puts every map entry through one editor.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key/value pairs in the private SharedPreferences file named by the caller.
 */
public final class StorageHelper {
    public static String load(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void save(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply writes to disk in the background, but a load right after already sees the new
        // values.
        editor.apply();
    }
}
