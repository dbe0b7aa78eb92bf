/*
 * Listener for one share flow; every stage has an empty default, so an implementer overrides only
 * the start, outcome or screen-return events it needs.
 */
package app.action;

/**
 * Told how a share went: started, succeeded, failed or cancelled, and when the screen is back
 * from the share target. Every method does nothing unless overridden.
 */
public interface ShareCallback {

    default void onStart() {
    }

    default void onSuccess() {
    }

    default void onFailure() {
    }

    default void onCancel() {
    }

    /** The screen is resumed after a share left it. */
    default void onShareReturn() {
    }
}
