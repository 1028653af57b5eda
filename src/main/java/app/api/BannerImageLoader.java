package app.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner's image loader: shows a URL or file path, a drawable resource id or a Drawable through
 * ImageLoader2. Anything else leaves the view empty.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof String) {
            ImageLoader2.with(context).load((String) path).into(imageView);
        } else if (path instanceof Integer) {
            ImageLoader2.with(context).load((Integer) path).into(imageView);
        } else if (path instanceof Drawable) {
            ImageLoader2.with(context).load((Drawable) path).into(imageView);
        }
    }
}
