/*
 * Adapts a ShareContent.ShareListener to the app's ShareCallback. An error becomes onFailure,
 * completion becomes onSuccess and a cancel stays onCancel, and the platform and throwable are
 * dropped.
 */
package app.nav;

import app.action.ShareCallback;
import app.share.ShareContent;
import app.share.SharePlatform;

public class ShareCallbackAdapter implements ShareContent.ShareListener {
    /**
     * May be null, in which case every listener method does nothing.
     */
    private final ShareCallback callback;

    public ShareCallbackAdapter(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(SharePlatform share_media, Throwable e) {
        if (callback != null) callback.onFailure();
    }

    @Override
    public void onComplete(SharePlatform share_media) {
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onCancel(SharePlatform share_media) {
        if (callback != null) callback.onCancel();
    }
}
