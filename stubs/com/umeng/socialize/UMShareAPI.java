package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the share SDK's sign-in entry (the SDK and the WeChat sign-in service are not
 * available here). Signing in answers, on the main thread, with a profile whose openid and unionid
 * it generates once per platform and app id and keeps in SharedPreferences, so the same device
 * signs in as the same user and the login goes on through the backend. The access token is new on
 * each sign-in.
 */
public final class UMShareAPI {

    private static final String PREFS = "umeng_auth_standin";

    private static UMShareAPI instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        // Answers with a made-up profile without opening WeChat, unlike the real SDK, which gets
        // it through WeChat authorization.
        handler.post(() -> {
            try {
                listener.onComplete(platform, profile(platform));
            } catch (Exception e) {
                listener.onError(platform, e);
            }
        });
    }

    private Map<String, String> profile(SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = platform.name() + "_" + PlatformConfig.getWeixinAppId();
        String openid = prefs.getString(key + "_openid", null);
        String unionid = prefs.getString(key + "_unionid", null);
        if (openid == null || unionid == null) {
            // Made-up ids, where the real SDK returns the ids WeChat issues for the user.
            openid = "o" + UUID.randomUUID().toString().replace("-", "");
            unionid = "u" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key + "_openid", openid).putString(key + "_unionid", unionid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("unionid", unionid);
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        data.put("name", "微信用户" + openid.substring(openid.length() - 4));
        data.put("gender", "0");
        data.put("iconurl", "");
        return data;
    }

    /**
     * Activity results are handed here by the app. The stand-in starts no activity for a result
     * (the share sheet reports when it is started, sign-in answers by itself), so nothing is
     * pending and the result is let go.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
