package app;

import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Whether the device shows an on-screen navigation bar.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /**
     * Asks the system's config_showNavigationBar; without it, a device with no hardware back and
     * home keys has an on-screen bar.
     */
    public static boolean hasNavigationBar() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return system.getBoolean(id);
        }
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }
}
