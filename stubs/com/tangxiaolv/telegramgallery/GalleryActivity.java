// Stand-in for Telegram gallery's picker (com.tangxiaolv.telegramgallery.GalleryActivity): shows no UI; it
// takes the newest images in MediaStore (as many as the config allows) and returns their file paths.
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class GalleryActivity extends Activity {
    private static final String EXTRA_CONFIG = "GALLERY_CONFIG";

    /** Opens the picker; the result holds "PHOTOS", an ArrayList of image file paths. */
    public static void a(Activity activity, int requestCode, GalleryConfig config) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryConfig config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        int limit = config == null ? 1 : config.singlePhoto ? 1 : Math.max(1, config.limit);
        ArrayList<String> photos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext() && photos.size() < limit) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(path);
                }
            }
        } catch (RuntimeException e) {
            // No media provider (or no permission): nothing to pick.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("PHOTOS", photos));
        }
        finish();
    }
}
