/*
 * Turns ImageDownloader's result into a toast. Both branches post through runOnUiThread, so the
 * toast is shown from the main thread whichever thread the callback arrives on.
 */
package app.nav;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * Saves a picture from its URL into the album: ImageDownloader downloads it and writes it through
 * MediaStore (DCIM/<package>). The result is shown as a toast on the main thread.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    public static void saveToAlbum(Activity activity, String imageUrl) {
        ImageDownloader.downloadToGallery(activity, imageUrl, new DownloadCallback() {
            @Override
            public void onSaved(Uri uri, File file) {
                // The uri and file are not used on this path; only the success toast is shown.
                activity.runOnUiThread(() -> AppNavigator.showSuccessToast(activity, "已保存到相册"));
            }

            @Override
            public void onFailed() {
                activity.runOnUiThread(() -> AppNavigator.showErrorToast(activity, "保存失败"));
            }
        });
    }
}
