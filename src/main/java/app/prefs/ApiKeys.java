/*
 * Public string constants that other code reads as keys and IDs for a backend and two app
 * platforms.
 */
package app.prefs;

public final class ApiKeys {

    public static final String backendKey = "YOUR_BACKEND_KEY";

    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";

    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
}
