package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Stand-in for the refresh library's refresh listener.
 */
public interface OnRefreshListener {

    /** Called when a refresh starts. */
    void onRefresh(RefreshLayout refreshLayout);
}
