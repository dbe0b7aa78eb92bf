/*
 * ShareFileDownloader maps each onSaved to onSuccess and each onFailed to onFail, posted to the
 * main thread.
 */
package app.nav;

import android.net.Uri;

import java.io.File;

/**
 * The outcome of ShareFileDownloader.download, told on the main thread. onSuccess receives the
 * album uri of the saved copy and the downloaded file.
 */
public interface ImageFileCallback {
    void onSuccess(Uri uri, File file);

    void onFail();
}
