package app.api;

/**
 * The dp to px name that Layouts uses; see DensityUtil.
 */
final class Dimensions {

    static int dpToPx(float dpValue) {
        return DensityUtil.dp2px(dpValue);
    }
}
