package app.api;

/**
 * Display options for ImageLoader2.apply. The screens only ask for the defaults.
 */
public final class ImageOptions {

    public static ImageOptions create() {
        return new ImageOptions();
    }
}
