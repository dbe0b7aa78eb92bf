/*
 * Static click throttle that keeps the two latest call times in an array shared by all callers.
 * Any two calls within the window count as rapid.
 */
package app.prefs;

import android.os.SystemClock;

public final class RapidClickGuard {


    private static final long[] clickTimes = new long[2];

    public static boolean isRapidClick() {
        return isRapidClickWithin(1500);
    }

    public static boolean isRapidClickWithin(int millis) {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Compares the older stamp: calls at 1000 and 2000 with a 1500 ms window give 1000 >= 500,
        // so the result is true.
        return clickTimes[0] >= SystemClock.uptimeMillis() - millis;
    }
}
