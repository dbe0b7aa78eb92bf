package app.nav;

import android.app.Activity;

import app.action.ShareCallback;
import app.ui.dialog.PayDialogBuilder;

import base.BaseDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Routing is mixed. Moments uses the web-page share path, while friend uses the sharePicByUmeng image share to
 * WEIXIN. The fields keep constructor order, and the share starts before dismissal.
 */
public class ShareGroupDialogListener implements PayDialogBuilder.Listener {
    public final Activity activity;
    public final String title;
    public final String description;
    public final String link;
    public final String imageUrl;
    public final ShareCallback callback;

    public ShareGroupDialogListener(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onWechatMoment(BaseDialog dialog) {
        AppNavigator.shareWechatMoment(activity, title, description, link, imageUrl, callback);
        dialog.dismiss();
    }

    @Override
    public void onWechatFriend(BaseDialog dialog) {
        AppNavigator.sharePicByUmeng(SHARE_MEDIA.WEIXIN, activity, title, description, link, imageUrl, callback);
        dialog.dismiss();
    }
}
