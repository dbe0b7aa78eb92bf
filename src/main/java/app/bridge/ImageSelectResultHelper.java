/*
 * Supplies a static cancel hook for an image-selection result that does nothing.
 */
package app.bridge;

import com.evtefen.bmyijg.ui.activity.ImageSelectActivity;

public final class ImageSelectResultHelper {
    public static void onCancel(ImageSelectActivity.ImageSelectResult result) {
    }
}
