package app.api;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, for the float window permission (FloatPermissionManager):
 * each of them keeps the permission on its own settings page.
 */
public final class RomChecker {

    private RomChecker() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER.toLowerCase().contains("meizu")
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean isVivo() {
        return ManufacturerUtils.isVivo();
    }

    /**
     * 360 phones (QiKU), which keep the permission on an overlay settings page.
     */
    public static boolean isOverlaySettingsDevice() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("qiku") || manufacturer.contains("360");
    }

    /**
     * OPPO phones (ColorOS), which keep the permission in their security center.
     */
    public static boolean isVendor() {
        return ManufacturerUtils.isOppo();
    }

    /**
     * A system property, or null when it cannot be read.
     */
    static String getSystemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
