/*
 * Keeps a single status view that covers the other children; it is built on the first show call
 * and added as a full-size child. Each show method goes through show, which sets the spinner, the
 * hint text and the retry listener used by the status view's own click handler. showComplete hides
 * the status view and drops the listener, so a tap after completion does nothing. The same status
 * view is reused for every later state rather than rebuilt.
 */
package com.evtefen.bmyijg.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtefen.bmyijg.R;

/**
 * A FrameLayout that lays a status view over its content: loading, error or retry (both call the
 * retry listener when tapped), and complete, which takes the status view away again.
 */
public final class StatusLayout extends FrameLayout {

    /** Called when the error or retry view is tapped. */
    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }

    /** Built on first use and kept on top of the content. */
    private LinearLayout statusView;
    /**
     * Built together with statusView, so it is non-null whenever statusView is.
     */
    private ProgressBar progressView;
    private TextView hintView;
    /**
     * The listener of the current state only; it is null while loading and after showComplete.
     */
    private OnRetryListener retryListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the progress indicator; taps do nothing. */
    public void showLoading() {
        show(true, getContext().getString(R.string.status_layout_loading), null);
    }

    /** Shows the error hint; a tap calls the listener. */
    public void showError(OnRetryListener listener) {
        show(false, getContext().getString(R.string.status_layout_error), listener);
    }

    /** Shows the retry hint (nothing to show yet); a tap calls the listener. */
    public void showRetry(OnRetryListener listener) {
        show(false, getContext().getString(R.string.status_layout_retry), listener);
    }

    /** Hides the status view and leaves the content visible. */
    public void showComplete() {
        if (statusView != null) {
            statusView.setVisibility(GONE);
        }
        retryListener = null;
    }

    public boolean isShow() {
        return statusView != null && statusView.getVisibility() == VISIBLE;
    }

    private void show(boolean loading, CharSequence hint, OnRetryListener listener) {
        if (statusView == null) {
            createStatusView();
        }
        // Replaced on every call, so a listener from an earlier error never fires in a later
        // state.
        retryListener = listener;
        // The spinner appears only when loading; the error and retry states show just the hint.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        hintView.setText(hint);
        statusView.setVisibility(VISIBLE);
        // Keep it above content added after it was built.
        statusView.bringToFront();
    }

    private void createStatusView() {
        Context context = getContext();
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundColor(Color.WHITE);
        // Clickable so that taps never reach the content below.
        statusView.setClickable(true);
        statusView.setOnClickListener(this::onStatusClick);

        progressView = new ProgressBar(context);
        statusView.addView(progressView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.GRAY);
        // 16 dp converted to pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        hintView.setPadding(padding, padding, padding, padding);
        statusView.addView(hintView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Fills the whole layout, so it hides all content under it.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onStatusClick(View view) {
        // A tap while loading still reaches this method but does nothing, because the listener is
        // null.
        if (retryListener != null) {
            retryListener.onRetry(this);
        }
    }
}
