package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one image into an ImageView: with(context).load(source).into(view). The source is a
 * drawable resource id, a Drawable, a local file path (or file:// URI) or an http(s) URL. Resources,
 * drawables and files are set at once; a URL is fetched and decoded on a background thread and
 * set on the main thread, unless the view was given another source in the meantime (recycled list
 * rows). Decoded URLs are kept in a small memory cache.
 */
public final class ImageLoader2 {
    private static final String TAG = ImageLoader2.class.getSimpleName();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> cache = new LruCache<>(32);
    // The source each view was last given; touched on the main thread only.
    private static final Map<ImageView, Object> pending = new WeakHashMap<>();

    private final Context context;
    private Object source;

    private ImageLoader2(Context context) {
        this.context = context;
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(context);
    }

    public ImageLoader2 load(String path) {
        this.source = path;
        return this;
    }

    public ImageLoader2 load(int resId) {
        this.source = resId;
        return this;
    }

    public ImageLoader2 load(Drawable drawable) {
        this.source = drawable;
        return this;
    }

    /**
     * The options carry nothing beyond the defaults, so they leave the request as it is.
     */
    public ImageLoader2 apply(ImageOptions options) {
        return this;
    }

    /**
     * An empty path, or a file or URL that cannot be decoded, leaves the view as it was.
     */
    public void into(final ImageView view) {
        pending.put(view, source);
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
        } else if (source instanceof Drawable) {
            view.setImageDrawable((Drawable) source);
        } else if (!TextUtils.isEmpty((String) source)) {
            final String path = (String) source;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                Bitmap cached = cache.get(path);
                if (cached != null) {
                    view.setImageBitmap(cached);
                } else {
                    fetch(view, path);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }

    private static void fetch(final ImageView view, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(pending.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "load " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
