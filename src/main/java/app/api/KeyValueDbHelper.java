package app.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.virtualapp.VApp;

import java.util.Arrays;
import java.util.List;

/**
 * The voice settings database: the per-user key/value table behind ParamContentProvider and
 * PreferenceStore (tb_key_value), the user's saved voice presets (tb_voiceType) and the apps the
 * voice change is on for (tb_open_voice_app). The database is opened on first use, so the
 * provider can take the helper before the Application has started.
 */
public final class KeyValueDbHelper {
    private static final String DB_NAME = "voice_settings.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_KEY_VALUE = "tb_key_value";
    public static final String TABLE_VOICE_TYPE = "tb_voiceType";
    public static final String TABLE_OPEN_VOICE_APP = "tb_open_voice_app";

    /**
     * The settings every user starts with ("0" = not set yet): volume, mix type, the voice types
     * and effects shown in the float panel, and the two values the float panel pushes to the
     * voice process (needUpdate, ef_path).
     */
    public static final List<String> CONFIG_KEYS = Arrays.asList("vol", "m_s", "v_s", "e_s", "needUpdate", "ef_path");

    private static volatile KeyValueDbHelper instance;
    private OpenHelper openHelper;

    private KeyValueDbHelper() {
    }

    public static KeyValueDbHelper getInstance() {
        if (instance == null) {
            synchronized (KeyValueDbHelper.class) {
                if (instance == null) {
                    instance = new KeyValueDbHelper();
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    private synchronized OpenHelper helper() {
        if (openHelper == null) {
            openHelper = new OpenHelper(VApp.getApp());
        }
        return openHelper;
    }

    static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_KEY_VALUE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, k TEXT, v TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_VOICE_TYPE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, typeName TEXT, pitch INTEGER,"
                    + " rate INTEGER, smooth INTEGER, mode INTEGER, quality INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_OPEN_VOICE_APP
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, appName TEXT, appPackage TEXT,"
                    + " voiceType TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
