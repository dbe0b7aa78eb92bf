/*
 * Finishes the image share started by sharePicWithMedia. When ShareFileDownloader delivers the
 * file, it wraps it in a UMImage and shares it with the stored text to the stored platform. A
 * download failure, or an exception while building or sending the share, calls onFailure first and
 * then shows a warning toast.
 */
package app.nav;

import android.app.Activity;
import android.net.Uri;

import app.action.ShareCallback;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Shares the downloaded file as an image with the given text. Umeng outcomes map one to one
 * onto the ShareCallback, and onStart is ignored.
 */
public class UmengShareCallback implements ImageFileCallback {
    public final Activity activity;
    public final String text;
    public final SHARE_MEDIA platform;
    public final ShareCallback callback;

    public UmengShareCallback(Activity activity, String text, SHARE_MEDIA platform, ShareCallback callback) {
        this.activity = activity;
        this.text = text;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Uri uri, File file) {
        try {
            // The image is built from the File rather than the URI, and the same image also serves
            // as its own thumbnail.
            UMImage image = new UMImage(activity, file);
            image.setThumb(image);
            // The listener is attached before share() so its events reach the callback, and a null
            // callback turns them into no-ops.
            new ShareAction(activity)
                    .withText(text)
                    .setPlatform(platform)
                    .withMedia(image).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }).share();
        } catch (Exception e) {
            // Errors thrown while building or starting the share take the same failure path as a
            // failed download.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
            AppNavigator.showWarningToast(activity, "分享失败");
        }
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onFailure();
        }
        AppNavigator.showWarningToast(activity, "分享失败");
    }
}
