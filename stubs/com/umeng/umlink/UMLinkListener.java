package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for the deep-link SDK's listener (the SDK is not served here). {@link MobclickLink}
 * calls onLink with a link's path and parameters, or onError when the link cannot be read.
 * onInstall is for parameters matched at install time, which the stand-in has no service for.
 */
public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
