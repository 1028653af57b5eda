/*
 * Reads and writes string settings encrypted by CipherUtils with the key from
 * CipherUtils.getKey(). The Context-based pair stores values through StorageHelper under a named
 * store. The JSON pair keeps all keys of a store in one JSON object, read through FileReader2. A
 * JSON save merges the new key into that object, copies the JSON into a system property, and
 * writes it to a file under .SystemConfig on external storage. All four methods swallow every
 * error: loads return null and saves stop without a signal.
 */
package app.api;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * Returns null for a null context, an empty store or key name, a missing entry or a failed
     * decrypt; otherwise it returns the decrypted text.
     */
    public static String loadValue(Context context, String KEY_NAME, String key) {
        if (context == null || StringUtil.isEmpty(KEY_NAME) || StringUtil.isEmpty(key))
            return null;
        String value = null;
        try {
            // The empty default means an absent key skips decryption and returns null.
            String cipherValue = StorageHelper.load(context, KEY_NAME, key, "");
            if (!StringUtil.isEmpty(cipherValue)) {
                value = CipherUtils.decrypt(CipherUtils.getKey(), cipherValue);
            }
        } catch (Throwable ignored) {
        }
        return value;
    }

    public static String loadJsonValue(String KEY_NAME, String key) {
        // Locking on ConfigStore.class stops a save's read-merge-write from interleaving with
        // another JSON save or load in this process.
        synchronized (ConfigStore.class) {
            if (StringUtil.isEmpty(KEY_NAME) || StringUtil.isEmpty(key))
                return null;
            String value = null;
            try {
                String dbJson = FileReader2
                        .read(KEY_NAME);
                if (!StringUtil.isEmpty(dbJson)) {
                    JSONObject jsonObject = new JSONObject(dbJson);
                    // getString throws for a missing key, and the catch turns that into null like
                    // any other failure.
                    String databaseValue = jsonObject.getString(key);
                    if (!StringUtil.isEmpty(databaseValue)) {
                        value = CipherUtils.decrypt(CipherUtils.getKey(), databaseValue);
                    }
                }
            } catch (Throwable ignored) {
            }
            return value;
        }
    }

    public static void saveValue(Context context, String KEY_NAME, String key, String value) {
        if (StringUtil.isEmpty(KEY_NAME) || StringUtil.isEmpty(key))
            return;

        if (context == null)
            return;

        // The value is encrypted, then handed to StorageHelper as a one-entry map.
        try {
            String cipherValue = CipherUtils.encrypt(CipherUtils.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, cipherValue);
            StorageHelper.save(context, KEY_NAME, map);
        } catch (Throwable ignored) {
        }
    }

    public static void saveJsonValue(String KEY_NAME, String key, String value) {
        synchronized (ConfigStore.class) {
            if (StringUtil.isEmpty(KEY_NAME) || StringUtil.isEmpty(key))
                return;
            String cipherValue;
            try {
                String json = FileReader2.read(KEY_NAME);
                // Starts from the existing JSON so other keys survive. Content that cannot be
                // parsed is replaced by an empty object, which drops the old keys.
                JSONObject jsonObject = new JSONObject();
                if (StringUtil.isNotEmpty(json)) {
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (Exception ex) {
                        jsonObject = new JSONObject();
                    }
                }
                cipherValue = CipherUtils.encrypt(CipherUtils.getKey(), value);
                jsonObject.put(key, cipherValue);
                json = jsonObject.toString();
                try {
                    // The system property is set before the storage check, so it is updated even
                    // when no file gets written.
                    if (!StringUtil.isEmpty(json))
                        System.setProperty(KEY_NAME, json);
                } catch (Throwable ignored) {
                }
                if (!StorageUtils.isExternalStorageAvailable()) {
                    return;
                }

                // The target is <external storage>/.SystemConfig/<KEY_NAME>. The parent folder is
                // created when the file is absent, and FileWriter with append false replaces the
                // whole file.
                String path = ".SystemConfig" + File.separator + KEY_NAME;

                try {
                    if (StorageUtils.isExternalStorageAvailable()) {
                        File file = new File(Environment.getExternalStorageDirectory(), path);
                        if (!file.exists())
                            file.getParentFile().mkdirs();
                        String filePath = file.getAbsolutePath();
                        File f = new File(filePath);
                        FileWriter fileWriter = null;
                        try {
                            fileWriter = new FileWriter(f, false);
                            fileWriter.write(json);
                        } catch (Exception ignored) {
                        } finally {
                            // Closing in finally releases the writer even when write throws.
                            if (fileWriter != null) {
                                try {
                                    fileWriter.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
