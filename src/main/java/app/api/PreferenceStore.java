package app.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.virtualapp.VApp;
import io.virtualapp.home.models.VoiceTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user voice settings in the voice settings database (KeyValueDbHelper): string values by
 * user id and key in tb_key_value (the same rows ParamContentProvider serves to the voice
 * process), the user's saved voice presets in tb_voiceType and the apps the voice change is on
 * for in tb_open_voice_app. The callers name the same get and put under several names; they all
 * read and write the one key/value store.
 */
public class PreferenceStore {
    /** Key of the user's current voice type (its name). */
    private static final String KEY_VOICE_TYPE = "voiceType";

    private static volatile PreferenceStore instance;

    public SQLiteDatabase database;

    private PreferenceStore() {
        database = KeyValueDbHelper.getInstance().getWritableDatabase();
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * The value stored for the user under key, or "" when there is none.
     */
    public String getString(String userId, String key) {
        Cursor cursor = database.query(KeyValueDbHelper.TABLE_KEY_VALUE, new String[]{"v"}, "uid = ? and k = ?",
                new String[]{String.valueOf(userId), key}, null, null, "_id DESC", "1");
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    public String get(String userId, String key) {
        return getString(userId, key);
    }

    public String getValue(String userId, String key) {
        return getString(userId, key);
    }

    /**
     * Stores value for the user under key, replacing the earlier value.
     */
    public synchronized void putString(String userId, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("v", value);
        int updated = database.update(KeyValueDbHelper.TABLE_KEY_VALUE, values, "uid = ? and k = ?",
                new String[]{String.valueOf(userId), key});
        if (updated == 0) {
            values.put("uid", String.valueOf(userId));
            values.put("k", key);
            database.insert(KeyValueDbHelper.TABLE_KEY_VALUE, null, values);
        }
    }

    public void put(String userId, String key, String value) {
        putString(userId, key, value);
    }

    public void putValue(String userId, String key, String value) {
        putString(userId, key, value);
    }

    public void putFlag(String userId, String key, String value) {
        putString(userId, key, value);
    }

    public void save(String userId, String key, String value) {
        putString(userId, key, value);
    }

    /**
     * Saves a voice preset of the user under name; a preset of the same name is replaced.
     */
    public synchronized void saveCustomVoiceType(String userId, String name, int pitch, int rate, int smooth, int mode, int quality) {
        database.delete(KeyValueDbHelper.TABLE_VOICE_TYPE, "userId = ? and typeName = ?", new String[]{userId, name});
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("typeName", name);
        values.put("pitch", pitch);
        values.put("rate", rate);
        values.put("smooth", smooth);
        values.put("mode", mode);
        values.put("quality", quality);
        database.insert(KeyValueDbHelper.TABLE_VOICE_TYPE, null, values);
    }

    /**
     * Whether the user has a saved preset of this name.
     */
    public boolean hasValue(String userId, String typeName) {
        Cursor cursor = database.query(KeyValueDbHelper.TABLE_VOICE_TYPE, new String[]{"_id"}, "userId = ? and typeName = ?",
                new String[]{userId, typeName}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The user's saved presets, oldest first. A preset keeps the effect (rate) and slider layout
     * (quality) of the voice it was made from; pitch, rate and smooth are the slider values. Like
     * every voice type not from the built-in list it is locked (mode 1) for users without VIP.
     */
    public List<VoiceTypeInfo> getCustomVoiceTypes(String userId) {
        List<VoiceTypeInfo> list = new ArrayList<>();
        Cursor cursor = database.query(KeyValueDbHelper.TABLE_VOICE_TYPE,
                new String[]{"typeName", "pitch", "rate", "smooth", "mode", "quality"}, "userId = ?",
                new String[]{String.valueOf(userId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new VoiceTypeInfo(0, cursor.getString(0), 0, cursor.getInt(4), cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<VoiceTypeInfo> hasValueList(String userId) {
        return getCustomVoiceTypes(userId);
    }

    public List<VoiceTypeInfo> getList(String userId) {
        return getCustomVoiceTypes(userId);
    }

    public List<VoiceTypeInfo> getEnabledApps(String userId) {
        return getCustomVoiceTypes(userId);
    }

    /**
     * Makes info the user's current voice type.
     */
    public void saveVoiceType(String userId, VoiceTypeInfo info) {
        putString(userId, KEY_VOICE_TYPE, info.name);
    }

    /**
     * The user's current voice type: a built-in one or a saved preset, by the stored name. The
     * original voice when none is stored or the preset was deleted.
     */
    public VoiceTypeInfo getCurrentVoiceType(String userId) {
        String name = getString(userId, KEY_VOICE_TYPE);
        VoiceTypeManager manager = VoiceTypeManager.getInstance(VApp.getApp());
        for (VoiceTypeInfo info : manager.voiceTypes) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        for (VoiceTypeInfo info : getCustomVoiceTypes(userId)) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        return manager.currentVoiceType;
    }

    public VoiceTypeInfo getVoiceType(String userId) {
        return getCurrentVoiceType(userId);
    }

    /**
     * Whether the voice change is on for the app for this user.
     */
    public boolean isEnabled(String packageName, String userId) {
        Cursor cursor = database.query(KeyValueDbHelper.TABLE_OPEN_VOICE_APP, new String[]{"_id"}, "appPackage = ? and userId = ?",
                new String[]{packageName, String.valueOf(userId)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns the voice change on for the app, with the voice type it was turned on with.
     */
    public synchronized void saveVoiceApp(String userId, String appName, String packageName, VoiceTypeInfo voiceType) {
        database.delete(KeyValueDbHelper.TABLE_OPEN_VOICE_APP, "appPackage = ? and userId = ?",
                new String[]{packageName, String.valueOf(userId)});
        ContentValues values = new ContentValues();
        values.put("userId", String.valueOf(userId));
        values.put("appName", appName);
        values.put("appPackage", packageName);
        values.put("voiceType", voiceType == null ? "" : voiceType.name);
        database.insert(KeyValueDbHelper.TABLE_OPEN_VOICE_APP, null, values);
    }

    /**
     * A newly cloned app has the voice change on, with the current voice type.
     */
    public void saveInstallInfo(String userId, String appName, String packageName, VoiceTypeInfo voiceType) {
        saveVoiceApp(userId, appName, packageName, voiceType);
    }
}
