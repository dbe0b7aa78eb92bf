/*
 * Both constants use the same WeChat package, so isInstalled gives the same answer for each. The
 * fields are package-private and are read by ShareHelper.
 */
package app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platforms the app shares to and signs in with: each names its share SDK platform and the
 * package of the app that must be installed for it.
 */
public enum SharePlatform {
    WECHAT(SHARE_MEDIA.WEIXIN, "com.tencent.mm"),
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm");

    final SHARE_MEDIA media;
    final String packageName;

    SharePlatform(SHARE_MEDIA media, String packageName) {
        this.media = media;
        this.packageName = packageName;
    }
}
