package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.request.PostRequest;


/**
 * Stand-in for the HTTP client's entry: post(owner) starts a request tied to a screen's lifecycle
 * (no callbacks once it is destroyed), api(request) makes the POST request.
 */
public final class EasyHttp {

    private final LifecycleOwner owner;

    private EasyHttp(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static EasyHttp post(LifecycleOwner owner) {
        return new EasyHttp(owner);
    }

    /** A form POST of the request's fields plus the global params to the request's path. */
    public PostRequest api(IRequestApi request) {
        return new PostRequest(owner, request);
    }
}
