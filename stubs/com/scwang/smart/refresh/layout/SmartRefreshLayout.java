package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for the pull-to-refresh layout (the served 2.x builds need the old support library and
 * do not load beside AndroidX). It hosts its content child; pulling down while the child is at its top
 * starts a refresh, pulling up while it is at its bottom starts a load-more (when enabled), and
 * {@link #autoRefresh()} / {@link #autoLoadMore()} start them from code. No header or footer is
 * drawn.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;

    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the listener told of refresh and load-more (MyKemuFragment). */
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void finishRefresh() {
        // Only clears the flag; the library also animates its header closed.
        refreshing = false;
    }

    /** Starts a refresh unless one is running; answers whether it started. */
    public boolean autoRefresh() {
        if (refreshing || listener == null) {
            return false;
        }
        refreshing = true;
        // The listener runs at once here; the library first animates its header open and calls it
        // afterwards.
        listener.onRefresh(this);
        return true;
    }

    /** Starts a load-more when it is enabled; answers whether it started. */
    public boolean autoLoadMore() {
        if (!loadMoreEnabled || refreshing || listener == null) {
            return false;
        }
        // No loading state is kept, so each call starts another load-more; the library keeps one
        // running until finishLoadMore.
        listener.onLoadMore(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            // A pull of a quarter of this layout's height counts; a shorter one is let go.
            float dy = event.getY() - downY;
            float needed = Math.max(touchSlop, getHeight() / 4f);
            if (dy >= needed) {
                autoRefresh();
            } else if (-dy >= needed) {
                autoLoadMore();
            }
        }
        return true;
    }

    /** Notes where a touch began and whether it has become a pull at the content's top or bottom. */
    private void track(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))
                        || dy < -touchSlop && loadMoreEnabled && (content == null || !content.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
    }
}
