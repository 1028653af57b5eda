package app.api;

import android.os.Build;

/**
 * Tells the device maker from Build.MANUFACTURER, or from Build.BRAND where the maker ships under
 * another name.
 */
public final class ManufacturerUtils {

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
