/*
 * Device checks read from android.os.Build; the manufacturer and the brand are both compared,
 * ignoring case, and a match in either field is enough.
 */
package app.device;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True on a vivo device, the maker whose phones need the direct share to WeChat Moments (a
     * normal share lands there as a link instead of the picture).
     */
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
