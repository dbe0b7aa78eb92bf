package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the push SDK's registration (the push service is not available here): registering
 * generates a device token once, keeps it in SharedPreferences and answers success with it.
 */
public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token;
        try {
            SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
            token = prefs.getString(XGPushConfig.KEY_TOKEN, "");
            if (token.isEmpty()) {
                // Made locally from a random UUID and the clock, unlike the real SDK, whose token
                // comes from the push service.
                token = UUID.randomUUID().toString().replace("-", "")
                        + Long.toHexString(System.currentTimeMillis());
                prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).commit();
            }
        } catch (Exception e) {
            if (callback != null) callback.onFail(null, -1, String.valueOf(e.getMessage()));
            return;
        }
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registered, token " + token);
        }
        if (callback != null) callback.onSuccess(token, 0);
    }
}
