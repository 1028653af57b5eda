/*
 * Sets the shared cache directory path c_2.d to an "umeng_cache" folder. The folder goes under
 * external storage, or under the data directory when external storage has no path. It creates the
 * folder if it is missing and then deletes the cached files in it. a_2 orders files by
 * last-modified time so deletion runs oldest first, and c reports available external space in
 * whole megabytes. Any exception from the cleanup is logged through SLog, not thrown.
 */
package com.umeng.socialize.b.b;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class a
{
    static class a_2 implements Comparator
    {

        /**
         * Returns 1 when file is newer than file1, -1 when older and 0 on equal timestamps, so an
         * ascending sort puts the oldest file first.
         */
        public int a(File file, File file1)
        {
            long modified = file.lastModified();
            long modified1 = file1.lastModified();
            if (modified > modified1)
                return 1;
            return modified != modified1 ? -1 : 0;
        }

        public int compare(Object obj, Object obj1)
        {
            return a((File)obj, (File)obj1);
        }

        private a_2()
        {
        }

    }


    public a()
    {
    }

    /**
     * Only delegates to a(), so both entry points set the path and run the cleanup.
     */
    public static void b()
    {
        a();
    }

    public static void a()
    {
        // Both branches end the path with File.separator.
        if (Environment.getExternalStorageDirectory() != null && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getPath()))
            c_2.d = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("umeng_cache").append(File.separator).toString();
        else
            c_2.d = (new StringBuilder()).append(Environment.getDataDirectory().getPath()).append(File.separator).append("umeng_cache").append(File.separator).toString();
        File file = new File(c_2.d);
        // mkdir creates only the last directory and its result is ignored; if the folder still
        // doesn't exist, listFiles gives null and the cleanup returns early.
        if (!file.exists())
            file.mkdir();
        try
        {
            a(c_2.d);
            return;
        }
        catch (Exception exception)
        {
            SLog.error(exception);
        }
    }

    private static int c()
    {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available bytes are block size times free blocks, divided by 1048576 and truncated, e.g.
        // 4096-byte blocks × 10240 free = 41943040 bytes = 40.
        return (int)((double)((long)statfs.getBlockSize() * (long)statfs.getAvailableBlocks()) / 1048576D);
    }

    // Deletes every cached file, oldest first, when the cache is not empty or free space is under 40 MB.
    private static void a(String path)
    {
        File dir = new File(path);
        int i = 0;
        File files[] = dir.listFiles();
        if (files == null || files.length == 0)
            return;
        int totalSize = 0;
        for (int k = 0; k < files.length; k++)
        {
            long length = files[k].length();
            totalSize = (int)((long)totalSize + length);
        }

        // Returns early only when the summed length is zero or less and at least 40 MB are free;
        // e.g. zero-length files with 50 MB free are kept.
        if (totalSize <= 0 && 40 <= c())
            return;
        int count = files.length;
        Arrays.sort(files, new a_2());
        // i is 0, so every entry of the sorted array is deleted.
        for (int index = i; index < count; index++)
            files[index].delete();

    }
}
