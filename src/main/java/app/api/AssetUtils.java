package app.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled assets into app storage.
 */
public final class AssetUtils {
    private static final String TAG = AssetUtils.class.getSimpleName();

    /**
     * Copies the asset file or folder at assetPath to destPath. A folder is copied with everything
     * under it, creating the folders on the way; an existing file of the same name is overwritten.
     * A failure is logged and leaves whatever was copied so far.
     */
    public static void copyAssets(Context context, String assetPath, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                // list gives the entries of a folder, and nothing for a file.
                File dir = new File(destPath);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    Log.w(TAG, "cannot create " + destPath);
                    return;
                }
                for (String child : children) {
                    copyAssets(context, assetPath + "/" + child, destPath + File.separator + child);
                }
            } else {
                copyFile(assets, assetPath, new File(destPath));
            }
        } catch (IOException e) {
            Log.w(TAG, "copy of " + assetPath + " failed", e);
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        InputStream in = assets.open(assetPath);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
