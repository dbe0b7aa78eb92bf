package com.scwang.smart.refresh.layout.api;

/**
 * Stand-in for the refresh library's refresh-layout interface. Implemented by
 * {@link com.scwang.smart.refresh.layout.SmartRefreshLayout}.
 */
public interface RefreshLayout {

    /** Turns load-more on or off (MyBrowserActivity turns it off). */
    void setEnableLoadMore(boolean enabled);

    /** Finishes a running refresh (MyBrowserActivity, when the page has loaded). */
    void finishRefresh();
}
