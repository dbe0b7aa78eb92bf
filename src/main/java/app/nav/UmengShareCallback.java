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
 * Shares the downloaded file as an image with val$b as its text. Umeng outcomes map one to one
 * onto the ShareCallback, and onStart is ignored.
 */
public class UmengShareCallback implements ImageFileCallback {
    public final Activity val$a;
    public final String val$b;
    public final SHARE_MEDIA val$c;
    public final ShareCallback val$d;

    public UmengShareCallback(Activity a, String b, SHARE_MEDIA c, ShareCallback d) {
        this.val$a = a;
        this.val$b = b;
        this.val$c = c;
        this.val$d = d;
    }

    @Override
    public void onSuccess(Uri uri, File file) {
        try {
            UMImage image = new UMImage(val$a, file);
            // The image serves as its own thumbnail, so no second thumbnail is needed.
            image.setThumb(image);
            new ShareAction(val$a)
                    .withText(val$b)
                    .setPlatform(val$c)
                    .withMedia(image).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (val$d != null) {
                        val$d.onSuccess();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (val$d != null) {
                        val$d.onFailure();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (val$d != null) {
                        val$d.onCancel();
                    }
                }
            }).share();
        } catch (Exception e) {
            // On failure the callback is notified before the warning toast is shown.
            e.printStackTrace();
            if (val$d != null) {
                val$d.onFailure();
            }
            AppNavigator.showWarningToast(val$a, "分享失败");
        }
    }

    @Override
    public void onFail() {
        if (val$d != null) {
            val$d.onFailure();
        }
        AppNavigator.showWarningToast(val$a, "分享失败");
    }
}
