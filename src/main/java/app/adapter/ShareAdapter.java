/*
 * Shows Duanzi entries as cards with title, text and picture, each with actions that pass the
 * entry to AppNavigator helpers. Tapping the picture previews it, one button copies the text, one
 * copies the text and saves the share image to the album, and one copies the text and opens a
 * share with a link built from the stored pid. The Activity given to the constructor is kept for
 * these helpers, and the share callback set on the adapter is passed through to both share paths.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.action.ShareCallback;
import app.common.BaseAdapter;
import app.api.model.Duanzi;
import app.device.DeviceUtils;
import app.nav.AppNavigator;
import app.prefs.UserPrefs;
import base.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.evtefen.bmyijg.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import timber.log.Timber;

public final class ShareAdapter extends BaseAdapter<Duanzi> {

    private Activity activity;
    /**
     * This field is public and settable; if it is never set, null is handed to the share helpers.
     */
    public ShareCallback shareListener;

    public ShareAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    @NonNull
    public ShareAdapter.ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareAdapter.ShareHolder();
    }

    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    public final class ShareHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView titleView = this.findViewById(R.id.zhizuo_item_title);
        private final TextView contentView = this.findViewById(R.id.zhizuo_item_content);
        private final ImageView imageView = this.findViewById(R.id.zhizuo_item_img);
        private final View copyTextButton = this.findViewById(R.id.zhizuo_item_btn_fuzhi);
        private final View saveGraphicButton = this.findViewById(R.id.zhizuo_item_btn_tuwen);
        private final View shareMomentsButton = this.findViewById(R.id.zhizuo_item_btn_pengyouqaun);

        private ShareHolder() {
            super(R.layout.zhizuo_item);
        }

        /**
         * The preview uses the display picture (pic), while save and share use picurl, a separate
         * field.
         */
        private void previewImage(Duanzi item, View view) {
            AppNavigator.previewImage(ShareAdapter.this.activity, item.getPic());
        }

        private void copyText(Duanzi item, View view) {
            Timber.e("复制文字 内容：%s", item.getContent());
            AppNavigator.copyToClipboard(ShareAdapter.this.activity, item.getContent());
        }

        /**
         * The text goes to the clipboard before the picurl image is saved to the album.
         */
        private void saveGraphicText(Duanzi item, View view) {
            Timber.e("保存图文 内容：%s", item.getContent());
            Timber.e("保存图文 图片：%s", item.getPic());
            Timber.e("保存图文 分享：%s", item.getPicurl());
            AppNavigator.copyToClipboard(ShareAdapter.this.activity, item.getContent());
            AppNavigator.saveImageToAlbum(ShareAdapter.this.activity, item.getPicurl());
        }

        private void shareToMoments(Duanzi item, View view) {
            Timber.e("转发朋友圈 内容：%s", item.getContent());
            Timber.e("转发朋友圈 图片：%s", item.getPic());
            Timber.e("转发朋友圈 分享：%s", item.getPicurl());
            AppNavigator.copyToClipboard(ShareAdapter.this.activity, item.getContent());
            // Preferences are read fresh on each tap, so a changed pid applies to the next share.
            UserPrefs userPrefs = new UserPrefs(ShareAdapter.this.getContext());
            String shareLink = "https://m.share.example/?pid=" + userPrefs.getPid();
            // Share straight to WeChat Moments when enabled or on the listed device build
            if (userPrefs.isVivobiz() || (AppNavigator.getUserAgent(activity).contains("V1816A Build/PKQ1.180819.001")&& DeviceUtils.isVivo())) {
                // On the device side both checks must hold: the user agent contains the whole
                // build string and DeviceUtils reports vivo.
                AppNavigator.sharePicByUmeng(SHARE_MEDIA.WEIXIN_CIRCLE,activity, item.getTitle(), item.getContent(), shareLink, item.getPicurl(), shareListener);
            }else{
                // Every other case opens the general share dialog with the same title, text, link,
                // image and callback.
                AppNavigator.showShareDialog(activity, item.getTitle(), item.getContent(), shareLink, item.getPicurl(), shareListener);
            }
        }

        @Override
        public void bind(int position) {
            // With an empty list, a blank Duanzi is bound, and its button actions receive that
            // blank entry's values.
            Duanzi item = ShareAdapter.this.getCount()>0?
                    ShareAdapter.this.getItem(position): new Duanzi();
            String pic = item.getPic();
            // With no picture the bundled duanzi drawable is shown; the launcher icon is only the
            // placeholder while loading.
            if (pic == null || TextUtils.isEmpty(pic)) {
                Glide
                        .with(ShareAdapter.this.getContext())
                        .load(R.drawable.duanzi)
                        .placeholder(R.mipmap.launcher_ic)
                        .into(this.imageView);
            }else{
                Glide
                        .with(ShareAdapter.this.getContext())
                        .load(pic)
                        .placeholder(R.mipmap.launcher_ic)
                        .into(this.imageView);
            }

            this.titleView.setText(item.getTitle());
            this.contentView.setText(item.getContent());

            // Listeners are set again on each bind and capture this position's item, so a recycled
            // holder acts on its current entry and not the one bound before.
            this.imageView.setOnClickListener( v-> previewImage(item, v) );
            this.copyTextButton.setOnClickListener( v->copyText(item, v) );
            this.saveGraphicButton.setOnClickListener( v->saveGraphicText(item, v) );
            this.shareMomentsButton.setOnClickListener( v->shareToMoments(item, v) );
       }
    }
}
