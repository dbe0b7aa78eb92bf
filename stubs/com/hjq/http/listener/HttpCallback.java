package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client's callback: its type argument is the type the JSON answer is parsed
 * into, and by default it forwards each call to the host listener (may be null).
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener host;

    public HttpCallback(OnHttpListener host) {
        this.host = host;
    }

    @Override
    public void onStart(Call call) {
        if (host != null) {
            host.onStart(call);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(T result) {
        if (host != null) {
            host.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (host != null) {
            host.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (host != null) {
            host.onEnd(call);
        }
    }
}
