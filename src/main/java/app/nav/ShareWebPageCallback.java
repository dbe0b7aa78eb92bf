package app.nav;

import android.app.Activity;
import android.net.Uri;

import app.action.ShareCallback;

import timber.log.Timber;

import java.io.File;

/**
 * val$a holds the mode string. Only the exact value "shareWechatMoment" selects Moments, and any
 * other value shares to a friend. A null mode throws inside the try and ends on the failure path.
 */
public class ShareWebPageCallback implements ImageFileCallback {
    public final String val$a;
    public final Activity val$b;
    public final String val$c;
    public final String val$d;
    public final String val$e;
    public final String val$f;
    public final ShareCallback val$g;

    public ShareWebPageCallback(String a, Activity b, String c, String d, String e, String f, ShareCallback g) {
        this.val$a = a;
        this.val$b = b;
        this.val$c = c;
        this.val$d = d;
        this.val$e = e;
        this.val$f = f;
        this.val$g = g;
    }

    @Override
    public void onSuccess(Uri uri, File file) {
        try {
            if (val$a.equals("shareWechatMoment")) {
                ShareUtil.j(val$b, uri, val$c, val$d, val$e, val$f, val$g);
            } else {
                ShareUtil.h(val$b, uri, val$c, val$d, val$e, val$f, val$g);
            }
        } catch (Exception e) {
            // Each failure path shows the warning and calls onFailure once.
            Timber.e(e);
            AppNavigator.showWarningToast(val$b, "分享失败");
            if (val$g != null) {
                val$g.onFailure();
            }
        }
    }

    @Override
    public void onFail() {
        AppNavigator.showWarningToast(val$b, "分享失败");
        if (val$g != null) {
            val$g.onFailure();
        }
    }
}
