package app.api;

import android.os.Environment;

public final class StorageUtils {
    /**
     * True only while external storage is mounted read-write.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
