/*
 * Holds the static bodies behind TitleBarOwner's default methods. Each one fetches the owner's bar
 * through getTitleBar and forwards to it, returning null or doing nothing when the bar is absent.
 * createTitleBar finds a bar in a view tree. setTitleBarView hands a view to ImmersionBar,
 * depending on whether the owner is a Fragment or an Activity. The click handlers give the left
 * button back navigation for activities.
 */
package app.action;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * The title-bar behaviour of a {@link TitleBarOwner}, as static helpers taking the owner. Setters
 * do nothing and getters return null when the owner has no title bar.
 */
public final class TitleBarActions {

    private TitleBarActions() {
    }

    /** Depth-first search for the first TitleBar under parent. */
    public static TitleBar createTitleBar(TitleBarOwner owner, ViewGroup parent) {
        // A null tree, such as one read before any content view exists, yields no bar rather than
        // an exception.
        if (parent == null) {
            return null;
        }
        // This is a pre-order walk: each child is tested before its own children, and a whole
        // subtree is searched before the next sibling. For children [a LinearLayout holding bar A,
        // bar B] the result is A, because the first child's subtree is finished before B is looked
        // at.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            }
            if (child instanceof ViewGroup) {
                // The first hit in a subtree ends the whole search; a null answer lets the loop go
                // on to the next sibling.
                TitleBar found = createTitleBar(owner, (ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void setTitle(TitleBarOwner owner, int resId) {
        // Every setter calls getTitleBar, so the owner decides how the bar is found; BaseActivity
        // keeps the bar once its search has found one.
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setTitle(resId);
        }
    }

    public static void setTitle(TitleBarOwner owner, CharSequence title) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public static CharSequence getTitle(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar == null ? null : bar.getTitle();
    }

    public static void setLeftTitle(TitleBarOwner owner, int resId) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftTitle(resId);
        }
    }

    public static void setLeftTitle(TitleBarOwner owner, CharSequence title) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftTitle(title);
        }
    }

    public static CharSequence getLeftTitle(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar == null ? null : bar.getLeftTitle();
    }

    public static void setRightTitle(TitleBarOwner owner, int resId) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(resId);
        }
    }

    public static void setRightTitle(TitleBarOwner owner, CharSequence title) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(title);
        }
    }

    public static CharSequence getRightTitle(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar == null ? null : bar.getRightTitle();
    }

    public static void setLeftIcon(TitleBarOwner owner, int resId) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftIcon(resId);
        }
    }

    public static void setLeftIcon(TitleBarOwner owner, Drawable icon) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setLeftIcon(icon);
        }
    }

    public static Drawable getLeftIcon(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar == null ? null : bar.getLeftIcon();
    }

    public static void setRightIcon(TitleBarOwner owner, int resId) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(resId);
        }
    }

    public static void setRightIcon(TitleBarOwner owner, Drawable icon) {
        TitleBar bar = owner.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(icon);
        }
    }

    public static Drawable getRightIcon(TitleBarOwner owner) {
        TitleBar bar = owner.getTitleBar();
        return bar == null ? null : bar.getRightIcon();
    }

    /** Lets the immersive status bar pad the view (an activity's or a fragment's). */
    public static void setTitleBarView(TitleBarOwner owner, View view) {
        if (view == null) {
            return;
        }
        // Fragment is tested first; an owner that is neither a Fragment nor an Activity gets no
        // padding.
        if (owner instanceof Fragment) {
            ImmersionBar.setTitleBar((Fragment) owner, view);
        } else if (owner instanceof Activity) {
            ImmersionBar.setTitleBar((Activity) owner, view);
        }
    }

    /** An activity goes back; a fragment does nothing by default. */
    public static void onLeftClick(TitleBarOwner owner, View view) {
        // Only an Activity owner has a back action here; a left click on a fragment owner has no
        // effect unless its class overrides onLeftClick.
        if (owner instanceof Activity) {
            ((Activity) owner).onBackPressed();
        }
    }

    /** Nothing by default; screens with a right button override onRightClick. */
    public static void onRightClick(TitleBarOwner owner, View view) {
    }
}
