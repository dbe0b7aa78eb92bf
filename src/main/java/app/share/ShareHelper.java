/*
 * A static facade over the share SDK. init registers the WeChat id and secret from ApiKeys with
 * PlatformConfig and creates the SDK instance for the context. share builds plain text from the
 * content and reports SDK outcomes through ShareContent.ShareListener. login fetches the
 * platform's user info and wraps it in ThirdPartyLogin.UserProfile. onActivityResult forwards
 * activity results to the SDK unchanged.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.prefs.ApiKeys;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Sharing and third-party sign-in through the share SDK: start-up with the app's keys, the
 * installed check, a web-page share, sign-in, and the activity results handed on to the SDK.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void init(Context context) {
        PlatformConfig.setWeixin(ApiKeys.wechatAppId, ApiKeys.wechatAppSecret);
        UMShareAPI.get(context);
    }

    /** Whether the platform's app is installed, as the package manager answers. */
    public static boolean isInstalled(Context context, SharePlatform platform) {
        try {
            // Only the package name is checked, with flag 0 asking for no extra details; a missing
            // package throws, which maps to false.
            context.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the title, description and link as text; onStart is not passed on. */
    public static void share(Activity activity, SharePlatform platform, ShareContent.Builder content,
                             ShareContent.ShareListener listener) {
        StringBuilder text = new StringBuilder();
        // Example: title "A", an empty description and link "L" give "A\nL". Null or empty parts
        // are skipped and a newline goes only between kept parts, so all-empty content shares "".
        for (String part : new String[]{content.getTitle(), content.getDescription(), content.getLink()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) text.append('\n');
                text.append(part);
            }
        }
        // The listener methods translate back to the app's enum by closing over platform rather
        // than reading the SDK media argument.
        new ShareAction(activity)
                .setPlatform(platform.media)
                .withText(text.toString())
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // The listener is optional for share: every branch null-checks it.
                        if (listener != null) listener.onComplete(platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        if (listener != null) listener.onError(platform, t);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        if (listener != null) listener.onCancel(platform);
                    }
                })
                .share();
    }

    /** Signs in with the platform and reports the user's profile to the listener. */
    public static void login(Activity activity, SharePlatform platform, ThirdPartyLogin.Listener listener) {
        // Unlike share, login never null-checks listener, so one must be given.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, Map<String, String> data) {
                // data goes straight into UserProfile, which turns missing keys into empty
                // strings.
                listener.onLoginSuccess(platform, new ThirdPartyLogin.UserProfile(data));
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                listener.onLoginError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                listener.onLoginCancel(platform);
            }
        });
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Context only selects the SDK instance; the request code, result code and intent pass
        // through untouched.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
