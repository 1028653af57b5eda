package app.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns pictures into the JPEG bytes and files the app uploads (avatar, praise screenshot).
 */
public final class ImageEncoder {
    /**
     * compressToFile lowers the JPEG quality until the picture fits in this many bytes.
     */
    private static final int MAX_UPLOAD_BYTES = 200 * 1024;

    private ImageEncoder() {
    }

    /**
     * The picture as JPEG bytes at full quality.
     */
    public static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the picture to the file as a full-quality JPEG, creating its folder when missing.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            IoUtils2.closeQuietly(out);
        }
    }

    /**
     * Writes the picture to the file as a JPEG small enough to upload: the quality steps down by
     * 10 from 90 until the bytes fit MAX_UPLOAD_BYTES, or 10 is reached.
     */
    public static void compressToFile(Bitmap bitmap, File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_UPLOAD_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fileOut = new FileOutputStream(file);
        try {
            out.writeTo(fileOut);
            fileOut.flush();
        } finally {
            IoUtils2.closeQuietly(fileOut);
        }
    }

    /**
     * Frees the picture's pixels; null or an already freed picture is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
