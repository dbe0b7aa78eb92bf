/*
 * Handles the player screen's back and menu actions: back pauses playback, clears any forced
 * orientation and defers to the activity's own back handling, while menu flips between forced
 * landscape and portrait.
 */
package app.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.evtefen.bmyijg.widget.PlayerView;

/**
 * The player screen's back and menu buttons.
 */
public final class PlayerHelper {

    private PlayerHelper() {
    }

    /**
     * Pauses the player, releases the orientation lock and goes back as the back key would.
     */
    public static void handleBack(Activity activity, PlayerView playerView) {
        playerView.pause();
        // Clears the portrait or landscape request that handleMenu may have set, so the sensor and
        // system settings decide again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        activity.onBackPressed();
    }

    /**
     * Switches the screen between landscape and portrait; playback goes on.
     */
    public static void handleMenu(Activity activity, PlayerView playerView) {
        // Any orientation other than landscape, including undefined, leads to landscape.
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
