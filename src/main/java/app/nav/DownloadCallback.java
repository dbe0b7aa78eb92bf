/*
 * Receives an image save's outcome: the saved Uri and source file, or failure.
 */
package app.nav;

import android.net.Uri;

import java.io.File;

public interface DownloadCallback {
    void onSaved(Uri uri, File file);
    void onFailed();
}
