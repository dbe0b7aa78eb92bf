/*
 * Applies ImmersionBar's dark status bar text to the given activity; init() is the call that
 * applies the chained settings.
 */
package com.project.app.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar setup for screens with a light title bar.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Dark status bar icons, so they stay readable over the light title bar.
     */
    public static void setup(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }
}
