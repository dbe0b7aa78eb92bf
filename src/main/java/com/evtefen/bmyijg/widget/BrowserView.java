/*
 * A WebView configured once in its constructor with JavaScript, DOM storage, a wide viewport and
 * overview mode, plus default web and chrome clients that screens may replace through the setters.
 * Registering a lifecycle owner ties teardown to that owner: on ON_DESTROY the view stops loading,
 * leaves its parent and is destroyed, after which it must not be used.
 */
package com.evtefen.bmyijg.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * The in-app browser's WebView: JavaScript and DOM storage on (the pages and the bmyapp bridge
 * need them), links kept inside the view, and destroyed with the lifecycle owner it is given.
 */
public final class BrowserView extends WebView implements LifecycleObserver {

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Set before any load, so every navigation is handled inside the view from the first page
        // on.
        setWebViewClient(new BaseWebClient());
        setWebChromeClient(new BaseChromeClient(this));
    }

    public void setBrowserViewClient(BaseWebClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BaseChromeClient client) {
        setWebChromeClient(client);
    }

    /** Destroys this view when the owner (the screen) is destroyed. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Without this call, the view is never destroyed automatically; the owner's lifecycle
        // keeps this observer registered.
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stopLoading();
        // Taking the view out of its parent before destroy stops the layout from holding a
        // destroyed WebView.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    /**
     * Set as the view's client, it keeps every page load inside the view (the framework's default
     * without a client hands links to another app); screens override what they route elsewhere.
     */
    public static class BaseWebClient extends WebViewClient {
    }

    /** The chrome client of a BrowserView, made for the view it serves. */
    public static class BaseChromeClient extends WebChromeClient {

        /**
         * The view this client was made for, available to subclasses.
         */
        protected final BrowserView webView;

        public BaseChromeClient(BrowserView view) {
            this.webView = view;
        }
    }
}
