// Stand-in for Banner 1.x's image loader contract (com.youth.banner.loader.ImageLoaderInterface).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
