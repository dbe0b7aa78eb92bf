/*
 * Button handler for the dialog built by sharePicDialog. Both share buttons pass the six stored
 * values unchanged to AppNavigator's web-page share methods, for Moments or a friend, and then
 * dismiss; cancel only dismisses.
 */
package app.nav;

import android.app.Activity;

import app.action.ShareCallback;
import app.ui.dialog.PayDialogBuilder;

import base.BaseDialog;

public class ShareFriendDialogListener implements PayDialogBuilder.Listener {
    public final Activity activity;
    public final String title;
    public final String description;
    public final String link;
    public final String imageUrl;
    public final ShareCallback callback;

    public ShareFriendDialogListener(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void onWechatMoment(BaseDialog dialog) {
        // The share call comes first, and the dialog is dismissed once that call returns.
        AppNavigator.shareWechatMoment(activity, title, description, link, imageUrl, callback);
        dialog.dismiss();
    }

    @Override
    public void onWechatFriend(BaseDialog dialog) {
        AppNavigator.shareWechatFriend(activity, title, description, link, imageUrl, callback);
        dialog.dismiss();
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }
}
