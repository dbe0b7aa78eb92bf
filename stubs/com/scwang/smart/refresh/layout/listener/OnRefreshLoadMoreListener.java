package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Stand-in for the refresh library's refresh and load-more listener:
 * {@link #onRefresh} on refresh, {@link #onLoadMore} on load-more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {

    /** Called when a load-more starts. */
    void onLoadMore(RefreshLayout refreshLayout);
}
