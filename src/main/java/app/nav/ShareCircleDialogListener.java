package app.nav;

import android.app.Activity;

import app.action.ShareCallback;
import app.ui.dialog.PayDialogBuilder;

import base.BaseDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Both buttons share the picture as an image through f0, Moments to WEIXIN_CIRCLE and friend to
 * WEIXIN. The fields keep the constructor order: activity, title, description, link, image URL,
 * callback. The share is started before the dialog is dismissed.
 */
public class ShareCircleDialogListener implements PayDialogBuilder.Listener {
    public final Activity val$a;
    public final String val$b;
    public final String val$c;
    public final String val$d;
    public final String val$e;
    public final ShareCallback val$f;

    public ShareCircleDialogListener(Activity a, String b, String c, String d, String e, ShareCallback f) {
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
        AppNavigator.f0(SHARE_MEDIA.WEIXIN_CIRCLE, val$a, val$b, val$c, val$d, val$e, val$f);
        dialog.dismiss();
    }

    @Override
    public void onWechatFriend(BaseDialog dialog) {
        AppNavigator.f0(SHARE_MEDIA.WEIXIN, val$a, val$b, val$c, val$d, val$e, val$f);
        dialog.dismiss();
    }
}
