package com.umeng.socialize;

/**
 * Stand-in for the share SDK's platform keys (the SDK is not served here): keeps the WeChat app id
 * given at start-up. The secret is for the sign-in service, which the stand-in does not reach.
 */
public final class PlatformConfig {

    private static String weixinAppId = "";

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId == null ? "" : appId;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
