package app.nav;

import android.app.Activity;

import app.action.ShareCallback;
import app.ui.dialog.PayDialogBuilder;

import base.BaseDialog;

/**
 * Both buttons use the web-page share path. The fields keep constructor order, and the share
 * starts before the dialog is dismissed. Cancel only dismisses the dialog.
 */
public class ShareFriendDialogListener implements PayDialogBuilder.Listener {
    public final Activity val$a;
    public final String val$b;
    public final String val$c;
    public final String val$d;
    public final String val$e;
    public final ShareCallback val$f;

    public ShareFriendDialogListener(Activity activity, String title, String descr, String link, String picUrl, ShareCallback callback) {
        this.val$a = activity;
        this.val$b = title;
        this.val$c = descr;
        this.val$d = link;
        this.val$e = picUrl;
        this.val$f = callback;
    }

    @Override
    public void onWechatMoment(BaseDialog dialog) {
        AppNavigator.shareWechatMoment(val$a, val$b, val$c, val$d, val$e, val$f);
        dialog.dismiss();
    }

    @Override
    public void onWechatFriend(BaseDialog dialog) {
        AppNavigator.shareWechatFriend(val$a, val$b, val$c, val$d, val$e, val$f);
        dialog.dismiss();
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }
}
