/*
 * Measures and empties the internal and external cache directories by walking their trees
 * recursively; either directory may be null, and is then counted as empty or skipped.
 */
package app.manager;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and external cache directories.
 */
public final class CacheManager {

    private CacheManager() {
    }

    /** The size of the cache as text, e.g. "0K", "12.50KB", "3.20MB". */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Starts in KB and divides by 1024 until the value is below 1024 or the unit is TB:
        // 5,242,880 bytes gives 5120 KB, then "5.00MB".
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT keeps the decimal point a dot whatever the device language.
        return String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }

    /** Deletes the contents of the cache directories. */
    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before it is deleted, because File.delete fails on a
                // non-empty directory; the two root directories themselves are kept.
                clear(child);
                child.delete();
            }
        }
    }
}
