package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's platform list (the SDK is not served here): the platforms the
 * app shares to, each with the name shown on the system share sheet.
 */
public enum SHARE_MEDIA {
    /**
     * The real enum lists many more.
     */
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
