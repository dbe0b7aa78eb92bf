/*
 * Detects the soft keyboard opening and closing in one activity and reports its height to an
 * optional listener. On each global layout pass it compares the root view height with the visible
 * window frame. attach builds a watcher whose constructor hooks a layout listener on the content
 * view and lifecycle callbacks. When its own activity is destroyed, the watcher unregisters both
 * and drops its references. A shown flag makes each change of state fire once.
 */
package app.prefs;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * 使用方式：测量键盘高度
 */
public final class KeyboardHeightWatcher
        implements ViewTreeObserver.OnGlobalLayoutListener, Application.ActivityLifecycleCallbacks {

    /**
     * Registration happens in the constructor, so the returned watcher is already active; callers
     * only need to add a listener.
     */
    public static KeyboardHeightWatcher attach(Activity activity) {
        return new KeyboardHeightWatcher(activity);
    }
    
    private Activity activity;
    
    private View contentView;
    
    /**
     * Pixel height read from the platform status_bar_height dimen; it stays 0 if that resource is
     * not found.
     */
    private int statusBarHeight;
    
    /**
     * Holds the last reported state, so repeated layout passes do not fire the same callback
     * again.
     */
    private boolean keyboardShown;

    private KeyboardListener listener;

    private KeyboardHeightWatcher(Activity activity) {
        this.activity = activity;
        this.contentView = this.activity.findViewById(android.R.id.content);
        // Per-activity lifecycle callbacks exist from API 29. Older releases register on the
        // Application, which reports every activity, hence the identity check on destroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Can be set any time after attach; until then, state changes are still tracked but not
     * delivered.
     */
    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Application-level callbacks also fire for other activities, and only the watched one
        // triggers cleanup.
        if (this.activity == activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.activity.unregisterActivityLifecycleCallbacks(this);
            } else {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
            // The layout listener is removed before the fields are cleared, so no later layout
            // pass reads the nulled references.
            this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.activity = null;
            this.contentView = null;
            this.listener = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // This is the height hidden from view: for example, a root of 2000 px and a visible frame
        // 1200 px tall give 800.
        int heightDifference = contentView.getRootView().getHeight() - (r.bottom - r.top);
        // The threshold is a quarter of the root height (500 for 2000); smaller differences are
        // not treated as a keyboard.
        if (!keyboardShown && heightDifference > contentView.getRootView().getHeight() / 4) {
            // 显示键盘时
            keyboardShown = true;
            // Without FLAG_FULLSCREEN the difference also contains the status bar, so that height
            // is subtracted; for example, 800 - 60 reports 740.
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // 非全屏的需要减去状态栏高度
                if (listener != null) {
                    listener.onKeyboardShown(heightDifference - statusBarHeight);
                }
            } else {
                // 全屏的时候直接返回高度
                if (listener != null) {
                    listener.onKeyboardShown(heightDifference);
                }
            }
        } else if (keyboardShown && heightDifference < contentView.getRootView().getHeight() / 4) {
            // 隐藏键盘时
            keyboardShown = false;
            // Hiding needs the difference strictly below the quarter; a value exactly at the
            // quarter leaves the state unchanged either way.
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
    
    public interface KeyboardListener {
        /**
         * keyboardSize is in pixels, measured as described in onGlobalLayout.
         */
        void onKeyboardShown(int keyboardSize);
        void onKeyboardHidden();
    }
}
