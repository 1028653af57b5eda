/*
 * Wraps one named SharedPreferences file, reading through the prefs object and writing through a
 * single Editor created in the constructor and shared by every put method. Each write ends with
 * apply, which updates memory at once and writes to disk in the background; putBoolean uses commit
 * instead and writes synchronously. Getters fall back to -1 for numbers, null or false, or an
 * empty set when a key is absent.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressLint("CommitPrefEdits")
public final class PrefsHelper {

    private SharedPreferences prefs;
    /**
     * Public and shared: a change made on it directly stays pending until the next apply or commit
     * from any method here.
     */
    public Editor editor;

    @SuppressLint("CommitPrefEdits")
    public PrefsHelper(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        this.editor.apply();
    }

    public PrefsHelper(Context context, String name, int mode) {
        this.prefs = context.getSharedPreferences(name, mode);
        this.editor = prefs.edit();
        this.editor.apply();
    }

    private Map<String, ?> getAll() {
        return prefs.getAll();
    }

    private void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public final int getInt(String key) {
        // Because the default is -1, a stored -1 cannot be told apart from a missing key; contains
        // distinguishes them.
        return prefs.getInt(key, -1);
    }

    private void clear() {
        editor.clear().apply();
    }

    private String getString(String key) {
        return getString(key, null);
    }

    private int readInt(String key) {
        return getInt(key);
    }

    private long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    private long getLongValue(String key) {
        return prefs.getLong(key, -1);
    }

    private float getFloat(String key) {
        return prefs.getFloat(key, -1);
    }

    private float getFloatValue(String key) {
        return prefs.getFloat(key, -1);
    }

    private boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    private boolean contains(String key) {
        return prefs.contains(key);
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public final void putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value).apply();
    }

    /**
     * Same as putString, under the name the app-list cache and app-lock store callers use.
     */
    public final void put(String key, String value) {
        putString(key, value);
    }

    /**
     * Same as putStringSet, under the name SplashActivity uses for the blacklist.
     */
    public final void put(String key, Set<String> value) {
        putStringSet(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        // commit blocks the calling thread until the write finishes, and its success flag is
        // discarded here.
        editor.putBoolean(key, value).commit();
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final void remove(String key) {
        editor.remove(key).apply();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public final Set<String> getStringSet(String key) {
        // A new empty HashSet is returned for a missing key. A set returned for a present key must
        // not be modified, since SharedPreferences does not guarantee it is a copy.
        return prefs.getStringSet(key, new HashSet<String>());
    }
}
