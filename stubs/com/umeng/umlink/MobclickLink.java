package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for the deep-link SDK (the SDK is not served here): a link that opened the app is
 * parsed into its path and query parameters and handed to the listener's onLink. A null link (the
 * app was opened without one) does nothing.
 */
public final class MobclickLink {

    private MobclickLink() {
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || listener == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        String path;
        try {
            path = uri.getPath() == null ? "" : uri.getPath();
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                params.put(name, value == null ? "" : value);
            }
        } catch (Exception e) {
            listener.onError("无法解析链接：" + uri + "（" + e.getMessage() + "）");
            return;
        }
        listener.onLink(path, params);
    }
}
