package app.api;

import java.util.Map;

/**
 * Null-safe string helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The text without leading and trailing blanks; "" for null.
     */
    public static String process(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * The value of key in map, or defaultValue when the map is null or has no non-null value for
     * the key.
     */
    public static String getValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }
}
