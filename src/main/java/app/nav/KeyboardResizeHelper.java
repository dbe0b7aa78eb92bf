/*
 * Shrinks an activity's main content view while a soft keyboard covers much of the window, then
 * restores it afterwards. attach builds a helper that registers a global-layout listener on the
 * first child of the content frame. The listener holds the helper, which keeps the helper alive.
 * On the first layout it records the child's height, and on every layout it compares the visible
 * window height with the root view's height.
 */
package app.nav;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import timber.log.Timber;

/**
 * 解决软键盘遮挡
 */

public class KeyboardResizeHelper {
    /**
     * Resizes the first child of android.R.id.content while the visible window is much shorter
     * than the root view. Every failure goes to Timber.e and is swallowed.
     */
    private View contentChild;
    /**
     * The height captured on the first layout pass. The child goes back to it when the keyboard
     * closes.
     */
    private int contentHeight;
    private boolean layoutEnabled = true;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int extraOffset;
    /**
     * Starts at 0, so the first layout always gets past the early return below.
     */
    private int lastVisibleHeight;

    private KeyboardResizeHelper(Activity activity) {
        try {
            FrameLayout content = activity.findViewById(android.R.id.content);
            contentChild = content.getChildAt(0);
            contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (layoutEnabled) {
                            //获取View最初的高度
                            contentHeight = contentChild.getHeight();
                            //最初赋值只执行一次
                            layoutEnabled = false;
                        }
                        adjustContentHeight();
                    } catch (Exception ex) {
                        Timber.e(ex);
                    }
                }
            });
            contentLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Nothing keeps the instance except the registered listener.
     */
    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    // 重新调整跟布局高度
    private void adjustContentHeight() {
        try {
            Rect rect = new Rect();
            //获取View可见区域的bottom
            contentChild.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            // Skips relayout when the visible area has not changed, which avoids the
            // requestLayout-to-layout loop.
            if (visibleHeight == lastVisibleHeight) {
                return;
            }
            int rootViewHeight = contentChild.getRootView().getHeight();
            // 计算 DecorView 被键盘遮挡的高度
            int keyboardHeight = rootViewHeight - visibleHeight;
            // Counts as a keyboard only when more than a quarter of the root is hidden. For
            // example, with root 2000 and visible 1200 the hidden part is 800, which is more than
            // 500, so the height becomes 1200 plus extraOffset. With visible 1900 the hidden part
            // is 100, so the original height is restored.
            if (keyboardHeight > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = rootViewHeight - keyboardHeight + extraOffset;
                } else {
                    contentLayoutParams.height = rootViewHeight - keyboardHeight;
                }
            } else {
                // 恢复最初的高度
                contentLayoutParams.height = contentHeight;
            }
            contentChild.requestLayout();
            lastVisibleHeight = visibleHeight;
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }
}
