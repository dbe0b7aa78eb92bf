package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the share SDK's image media (the SDK is not served here): an image file to hand to
 * the system share sheet, with an optional thumbnail.
 */
public class UMImage {

    private final File file;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        // Kept but never sent, unlike the real SDK.
        this.thumb = thumb;
    }

    /** The image as the share sheet receives it. */
    public Uri getUri() {
        return Uri.fromFile(file);
    }
}
