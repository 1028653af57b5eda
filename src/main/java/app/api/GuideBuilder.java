package app.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Where guides start: from/with(activity) give a GuideOverlay, create(activity) a
 * GuideOverlayBuilder. An instance is a GuideOverlay over a fragment's activity.
 */
public class GuideBuilder extends GuideOverlay {

    public GuideBuilder(Fragment fragment) {
        super(fragment);
    }

    public static GuideOverlay from(Activity activity) {
        return new GuideOverlay(activity);
    }

    public static GuideOverlay with(Activity activity) {
        return new GuideOverlay(activity);
    }

    public static GuideOverlayBuilder create(Activity activity) {
        return new GuideOverlayBuilder(activity);
    }
}
