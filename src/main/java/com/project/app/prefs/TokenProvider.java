/*
 * Collects the user's login token and the two push tokens into one map, read fresh on every call.
 */
package com.project.app.prefs;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import app.prefs.UserPrefs;

/**
 * The tokens this device holds: the user's login token and the push tokens.
 */
public final class TokenProvider {

    private final Context context;

    public TokenProvider(Context context) {
        this.context = context;
    }

    public Map<String, String> getAllTokens() {
        // LinkedHashMap keeps the keys in the order put: token, xgtoken, othertoken.
        Map<String, String> tokens = new LinkedHashMap<>();
        tokens.put("token", new UserPrefs(context).getToken());
        tokens.put("xgtoken", XGPushConfig.getToken(context));
        tokens.put("othertoken", XGPushConfig.getOtherPushToken(context));
        return tokens;
    }
}
