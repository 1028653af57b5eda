package app.api;

import android.text.TextUtils;

/**
 * Reads the numbers kept as text in the voice settings (volume, mix type, positions): an empty or
 * unreadable value counts as 0.
 */
public final class CoordinateFormatter {

    private CoordinateFormatter() {
    }

    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A stored type or index; the same reading as parseInt.
     */
    public static int parseIndex(String value) {
        return parseInt(value);
    }
}
