package app.nav;

import android.app.Activity;

import app.action.ShareCallback;
import app.ui.dialog.PayDialogBuilder;

import base.BaseDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Routing is mixed. Moments uses the web-page share path, while friend uses the f0 image share to
 * WEIXIN. The fields keep constructor order, and the share starts before dismissal.
 */
public class ShareGroupDialogListener implements PayDialogBuilder.Listener {
    public final Activity val$a;
    public final String val$b;
    public final String val$c;
    public final String val$d;
    public final String val$e;
    public final ShareCallback val$f;

    public ShareGroupDialogListener(Activity a, String b, String c, String d, String e, ShareCallback f) {
        this.val$a = a;
        this.val$b = b;
        this.val$c = c;
        this.val$d = d;
        this.val$e = e;
        this.val$f = f;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onWechatMoment(BaseDialog dialog) {
        AppNavigator.shareWechatMoment(val$a, val$b, val$c, val$d, val$e, val$f);
        dialog.dismiss();
    }

    @Override
    public void onWechatFriend(BaseDialog dialog) {
        AppNavigator.f0(SHARE_MEDIA.WEIXIN, val$a, val$b, val$c, val$d, val$e, val$f);
        dialog.dismiss();
    }
}
