package app.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * A screen with a title bar: the bar's texts and icons, and its left/right clicks. The default
 * methods hand on to {@link ClickActions}.
 */
public interface TitleBarOwner extends OnTitleBarListener {

    /** The title bar of this screen, or null when it has none. */
    TitleBar getTitleBar();

    /** The first TitleBar found in the view tree under parent, or null. */
    default TitleBar createTitleBar(ViewGroup parent) {
        return ClickActions.createTitleBar(this, parent);
    }

    default void setTitle(int resId) {
        ClickActions.setTitle(this, resId);
    }

    default void setTitle(CharSequence title) {
        ClickActions.setTitle(this, title);
    }

    default CharSequence getTitle() {
        return ClickActions.getTitle(this);
    }

    default void setLeftTitle(int resId) {
        ClickActions.setLeftTitle(this, resId);
    }

    default void setLeftTitle(CharSequence title) {
        ClickActions.setLeftTitle(this, title);
    }

    default CharSequence getLeftTitle() {
        return ClickActions.getLeftTitle(this);
    }

    default void setRightTitle(int resId) {
        ClickActions.setRightTitle(this, resId);
    }

    default void setRightTitle(CharSequence title) {
        ClickActions.setRightTitle(this, title);
    }

    default CharSequence getRightTitle() {
        return ClickActions.getRightTitle(this);
    }

    default void setLeftIcon(int resId) {
        ClickActions.setLeftIcon(this, resId);
    }

    default void setLeftIcon(Drawable icon) {
        ClickActions.setLeftIcon(this, icon);
    }

    default Drawable getLeftIcon() {
        return ClickActions.getLeftIcon(this);
    }

    default void setRightIcon(int resId) {
        ClickActions.setRightIcon(this, resId);
    }

    default void setRightIcon(Drawable icon) {
        ClickActions.setRightIcon(this, icon);
    }

    default Drawable getRightIcon() {
        return ClickActions.getRightIcon(this);
    }

    /** Marks a view as the top bar, so the immersive status bar pads it instead of covering it. */
    default void setTitleBarView(View view) {
        ClickActions.setTitleBarView(this, view);
    }

    @Override
    default void onLeftClick(View view) {
        ClickActions.onLeftClick(this, view);
    }

    @Override
    default void onRightClick(View view) {
        ClickActions.onRightClick(this, view);
    }
}
