/*
 * Hands each screen this activity starts for a result to its own callback.
 * startActivityForResult(Intent, OnActivityCallback) takes the next free request code and files
 * the callback under it. onActivityResult then looks the code up, removes the entry and calls the
 * callback.
 */
package base;

import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.common.BaseActivity;

/**
 * The activity base that starts a screen for a result and hands the result to a callback instead
 * of a request code: the camera, image select and video select screens are started from one.
 */
public abstract class CameraRequest extends BaseActivity {

    /** The result of a screen started with {@link #startActivityForResult(Intent, OnActivityCallback)}. */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();
    /** Request codes must fit in 16 bits (FragmentActivity's rule). */
    private int nextRequestCode = 0x1000;

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode = nextRequestCode;
        // Codes run from 0x1000 up to 0xFFFF and then wrap, so the one after 0xFFFF is 0x1000
        // again.
        nextRequestCode = nextRequestCode >= 0xFFFF ? 0x1000 : nextRequestCode + 1;
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback == null) {
            // Codes with no stored callback were not started here, so they go to the usual
            // handling.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The entry is removed before the callback runs, so each callback is called at most once.
        activityCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }
}
