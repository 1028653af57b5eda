/*
 * Keeps flags and strings in the private preferences file "share_data", opening it by name on
 * every call. putValue stores Booleans as booleans and any other value as its toString text.
 * getValue reads booleans only and returns null for any other default type. Every write ends in
 * ApplyCompat.applyEditor, which runs Editor.apply found by reflection when present and falls back
 * to commit.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class ShareDataStore {
    public static final String KEY_NEED_SHOW_SHORTCUT_TIPS = "sp_key_need_show_shortcut_tips";
    public static final String KEY_NOT_FIRST_NOTIFICATION_MANAGER = "sp_key_not_first_in_notification_manager_act";
    public static final String KEY_NOT_FIRST_FLOAT_WINDOW_MANAGER = "sp_key_not_first_in_float_window_manager_act";
    public static final String PREFS_NAME = "share_data";

    private static void clearAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.clear();
        ApplyCompat.applyEditor(editor);
    }

    private static void removeValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.remove(key);
        ApplyCompat.applyEditor(editor);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value throws NullPointerException here, since only Booleans skip the toString
            // call.
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyEditor(editor);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Object value = null;
        // A non-Boolean default, such as getValue(ctx, key, "x"), returns null even when a string
        // is stored under key.
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return value;
    }

    private static Map<String, ?> getAllValues(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
    }

    private static boolean containsKey(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(key);
    }

    static final class ApplyCompat {
        /**
         * Resolved once when the class is initialized; null means Editor has no public apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private ApplyCompat() {
        }

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void applyEditor(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    // After a successful apply the method returns, so commit is not also run.
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            // Reached when apply is missing or invoking it threw one of the caught exceptions, so
            // the change is still written, synchronously.
            editor.commit();
        }
    }
}
