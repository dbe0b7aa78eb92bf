package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the push SDK's settings (the push service is not available here). The device token
 * is the one {@link XGPushManager#registerPush} generated and kept; it is empty before the first
 * registration. No phone-maker push channel exists for the stand-in: their keys are accepted and
 * not used, and the other-channel token and type are empty.
 */
public final class XGPushConfig {

    static final String PREFS = "xg_push_standin";
    static final String KEY_TOKEN = "token";

    static boolean debug;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enabled) {
        debug = enabled;
    }

    /**
     * These setters ignore their arguments, which the push SDK uses to register vendor channels.
     */
    public static void enableOtherPush(Context context, boolean enabled) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public static String getOtherPushToken(Context context) {
        // Always empty here, unlike the SDK after vendor registration.
        return "";
    }

    public static String getOtherPushType(Context context) {
        return "";
    }
}
