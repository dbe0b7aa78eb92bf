package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client's listener: told of each request on the main thread, in the order
 * onStart, onSucceed or onFail, onEnd. Screens implement it to show and hide their loading mask.
 */
public interface OnHttpListener<T> {

    /** The request starts. */
    void onStart(Call call);

    /** The answer, parsed into T. */
    void onSucceed(T result);

    /** The request failed: network, HTTP status or parse error. */
    void onFail(Exception e);

    /** The request ended, after onSucceed or onFail. */
    void onEnd(Call call);
}
