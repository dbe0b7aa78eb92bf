/*
 * Supplies a static cancel hook for a camera result that does nothing.
 */
package app.bridge;

import com.evtefen.bmyijg.ui.activity.CameraActivity;

public final class CameraResultHelper {
    public static void onCancel(CameraActivity.CameraResult result) {
    }
}
