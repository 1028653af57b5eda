/*
 * Fills an umeng_cache directory on external storage with two files, calls a.b(), and expects the
 * directory afterward to exist and be empty.
 */
package com.umeng.socialize.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;

import io.virtualapp.AppTest;

/** Umeng's share cache on external storage is emptied. */
public class UmengCacheCleanTest extends AppTest {

    @Test
    public void theCachedFilesAreDeleted() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "umeng_cache");
        // mkdirs returns false when the directory already exists, so either branch passes.
        assertTrue(cache.isDirectory() || cache.mkdirs());
        for (String name : new String[] {"share1.jpg", "share2.jpg"}) {
            try (FileWriter writer = new FileWriter(new File(cache, name))) {
                writer.write("image");
            }
        }

        a.b();

        // list() returns null for a missing directory, so this check also needs the directory to
        // remain.
        assertEquals(0, cache.list().length);
    }
}
