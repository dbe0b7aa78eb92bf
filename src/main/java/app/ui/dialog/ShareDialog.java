/*
 * Collects share content into a ShareContent.Builder through chained setters and shows a bottom
 * panel of platform buttons. A click on WeChat or Moments closes the panel and hands the activity,
 * the chosen SharePlatform, the content and the listener to ShareHelper.share. Cancel, back and
 * outside taps all go through cancelled, which reports onCancel with a null platform.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import app.share.ShareContent;
import app.share.ShareHelper;
import app.share.SharePlatform;
import base.BaseDialog;

import com.evtefen.bmyijg.R;

/**
 * The share panel at the bottom of the screen: the user picks WeChat friend or Moments, and the
 * content (title, description, image URL, link) goes to ShareHelper for that platform; the
 * share's outcome reaches the listener. Leaving the panel without a choice (cancel button, back,
 * outside tap) reports a cancel with no platform.
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        /**
         * This is kept as an Activity, not a plain Context, because ShareHelper.share is given it.
         */
        private final Activity activity;
        private final ShareContent.Builder content;
        private ShareContent.ShareListener listener;

        public Builder(Activity activity) {
            super(activity);
            this.activity = activity;
            this.content = new ShareContent.Builder(activity);
            setContentView(R.layout.dialog_share);
            setGravity(Gravity.BOTTOM);
            setOnClickListener(R.id.dialog_share_wechat, R.id.dialog_share_circle, R.id.dialog_share_cancel);
            // This covers leaving the panel by back or by an outside tap; the cancel button
            // reports through cancelled itself.
            setOnCancel(dialog -> cancelled());
        }

        public Builder setTitle(String title) {
            content.setTitle(title);
            return this;
        }

        public Builder setDescription(String description) {
            content.setDescription(description);
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            content.setImageUrl(imageUrl);
            return this;
        }

        public Builder setLink(String link) {
            content.setLink(link);
            return this;
        }

        public Builder setListener(ShareContent.ShareListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.dialog_share_cancel) {
                dismiss();
                cancelled();
                return;
            }
            // Any id other than circle is treated as WECHAT, since only three buttons are
            // registered and cancel has already returned above.
            SharePlatform platform = id == R.id.dialog_share_circle ? SharePlatform.CIRCLE : SharePlatform.WECHAT;
            // The panel closes before the share starts, so it is already gone when the share goes
            // on.
            dismiss();
            ShareHelper.share(activity, platform, content, listener);
        }

        private void cancelled() {
            if (listener != null) {
                listener.onCancel(null);
            }
        }
    }
}
