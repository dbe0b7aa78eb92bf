/*
 * Unlike the library's PhotoView, touches never zoom or pan this image.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the zoomable image view library (not served here). Its only caller
 * (ImagePreviewAdapter) uses it as the root of an inflated item and loads an image into it, so it
 * is a plain image view showing the whole picture centred.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
