package app.bridge;

import com.evtefen.bmyijg.ui.activity.CameraActivity;

public final class CameraResultHelper {
    public static void onCameraResult(CameraActivity.CameraResult result) {
    }
}
