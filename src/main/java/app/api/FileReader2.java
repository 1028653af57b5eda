package app.api;

import android.os.Environment;

import java.io.File;

/**
 * Reads the JSON that ConfigStore.saveJsonValue keeps: the copy in the system property of the same name
 * wins, else the file .SystemConfig/<name> on external storage; null when neither is there.
 */
public final class FileReader2 {
    public static String read(String name) {
        String json = System.getProperty(name);
        if (StringUtil.isEmpty(json) && StorageUtils.isExternalStorageAvailable()) {
            json = FileUtils.readFile(new File(Environment.getExternalStorageDirectory(), ".SystemConfig").getPath(), name);
        }
        return StringUtil.isEmpty(json) ? null : json;
    }
}
