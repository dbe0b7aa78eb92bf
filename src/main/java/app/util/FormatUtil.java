/*
 * Formats byte counts as short human-readable sizes.
 */
package app.util;

import java.util.Locale;

/**
 * Text formats for the lists.
 */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * A byte count as a short size text with one decimal above bytes, for example 512 gives
     * "512B", 1536 gives "1.5KB" and 5242880 gives "5.0MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            // Negative counts print as "0B".
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        // Locale.ROOT keeps a dot as the decimal sign whatever the device language.
        return String.format(Locale.ROOT, "%.1f%s", value, units[unit]);
    }
}
