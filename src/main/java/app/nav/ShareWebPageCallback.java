/*
 * Handles ShareFileDownloader's result on the web-page share path. A downloaded image's URI and
 * the stored texts go to ShareUtil for Moments or a friend, together with the callback. A download
 * failure or an exception while sharing shows a warning toast and then calls onFailure when a
 * callback is set.
 */
package app.nav;

import android.app.Activity;
import android.net.Uri;

import app.action.ShareCallback;

import timber.log.Timber;

import java.io.File;

/**
 * shareMode holds the mode string. Only the exact value "shareWechatMoment" selects Moments, and any
 * other value shares to a friend. A null mode throws inside the try and ends on the failure path.
 */
public class ShareWebPageCallback implements ImageFileCallback {
    public final String shareMode;
    public final Activity activity;
    public final String title;
    public final String description;
    public final String link;
    public final String imageUrl;
    public final ShareCallback callback;

    public ShareWebPageCallback(String shareMode, Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        this.shareMode = shareMode;
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Uri uri, File file) {
        // ShareUtil receives the downloaded URI together with the original imageUrl.
        try {
            if (shareMode.equals("shareWechatMoment")) {
                ShareUtil.shareWechatMoment(activity, uri, title, description, link, imageUrl, callback);
            } else {
                ShareUtil.shareWechatFriend(activity, uri, title, description, link, imageUrl, callback);
            }
        } catch (Exception e) {
            Timber.e(e);
            AppNavigator.showWarningToast(activity, "分享失败");
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Here the toast comes before onFailure, the reverse of UmengShareCallback's order.
     */
    @Override
    public void onFail() {
        AppNavigator.showWarningToast(activity, "分享失败");
        if (callback != null) {
            callback.onFailure();
        }
    }
}
