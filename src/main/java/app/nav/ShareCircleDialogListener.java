package app.nav;

import android.app.Activity;

import app.action.ShareCallback;
import app.ui.dialog.PayDialogBuilder;

import base.BaseDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Both buttons share the picture as an image through sharePicByUmeng, Moments to WEIXIN_CIRCLE and friend to
 * WEIXIN. The fields keep the constructor order: activity, title, description, link, image URL,
 * callback. The share is started before the dialog is dismissed.
 */
public class ShareCircleDialogListener implements PayDialogBuilder.Listener {
    public final Activity activity;
    public final String title;
    public final String description;
    public final String link;
    public final String imageUrl;
    public final ShareCallback callback;

    public ShareCircleDialogListener(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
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
        AppNavigator.sharePicByUmeng(SHARE_MEDIA.WEIXIN_CIRCLE, activity, title, description, link, imageUrl, callback);
        dialog.dismiss();
    }

    @Override
    public void onWechatFriend(BaseDialog dialog) {
        AppNavigator.sharePicByUmeng(SHARE_MEDIA.WEIXIN, activity, title, description, link, imageUrl, callback);
        dialog.dismiss();
    }
}
