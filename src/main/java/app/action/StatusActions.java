/*
 * Forwards each status change to the screen's StatusLayout and fetches that layout again on every
 * call, so a screen whose layout is not built yet just skips the change.
 */
package app.action;

import android.view.View;

import com.evtefen.bmyijg.widget.StatusLayout;

/**
 * For screens with a status layout over their content: loading, error and retry views (a tap on
 * the latter two calls the listener) and complete, which shows the content again. Nothing happens
 * while {@link #getStatusLayout()} is null.
 */
public interface StatusActions {

    StatusLayout getStatusLayout();

    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showComplete();
        }
    }

    /** The error view (the request or page failed); a tap calls the listener. */
    default void showError(View.OnClickListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            // The null check is needed because a method reference on a null listener throws
            // NullPointerException as soon as it is evaluated; with the check, null reaches the
            // layout as "no tap handler".
            layout.showError(listener == null ? null : listener::onClick);
        }
    }

    /** The retry view (nothing to show yet); a tap calls the listener. */
    default void showRetry(View.OnClickListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showRetry(listener == null ? null : listener::onClick);
        }
    }
}
