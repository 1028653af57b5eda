package app.api;

import java.text.DecimalFormat;

public final class DecimalFormatUtil {
    /**
     * Keeps at most two decimals and drops trailing zeros. For example, 3.10 gives "3.1" and 2.0
     * gives "2".
     */
    private static String formatDecimal(double value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

}
