package app.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a preferences file, typed after the value (put) or the default
 * (get): String, Integer, Boolean, Float and Long are kept as such, anything else as its text.
 * Without a file name the "share_data" file is used.
 */
public final class PreferenceUtils {
    private static final String DEFAULT_FILE = "share_data";

    private PreferenceUtils() {
    }

    public static void put(Context context, String key, Object value) {
        put(context, DEFAULT_FILE, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, DEFAULT_FILE, key, defaultValue);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value, or defaultValue when the key is absent. A null default reads a String.
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context, fileName);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
