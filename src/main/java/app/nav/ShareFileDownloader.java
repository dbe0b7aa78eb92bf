/*
 * Adapts ImageDownloader's DownloadCallback to ImageFileCallback. It forwards the album uri and
 * the file unchanged and moves both outcomes onto the activity's main thread.
 */
package app.nav;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * Fetches a picture to share: ImageDownloader downloads it and saves a copy into the album (the
 * share intents need that content uri), then the callback is told on the main thread, since the
 * share paths start activities and show dialogs.
 */
public final class ShareFileDownloader {

    private ShareFileDownloader() {
    }

    public static void download(Activity activity, String imageUrl, ImageFileCallback callback) {
        ImageDownloader.downloadToGallery(activity, imageUrl, new DownloadCallback() {
            @Override
            public void onSaved(Uri uri, File file) {
                // callback is not null-checked anywhere here, so callers must pass one.
                activity.runOnUiThread(() -> callback.onSuccess(uri, file));
            }

            @Override
            public void onFailed() {
                activity.runOnUiThread(callback::onFail);
            }
        });
    }
}
