/*
 * Gives any screen the title-bar API through default methods. Each default passes this owner to
 * TitleBarActions, which calls back into getTitleBar. Implementers supply only getTitleBar. The
 * left and right click methods also serve as the bar's OnTitleBarListener, so registering the
 * owner on its bar routes taps here.
 */
package app.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * A screen with a title bar: the bar's texts and icons, and its left/right clicks. The default
 * methods hand on to {@link TitleBarActions}.
 */
public interface TitleBarOwner extends OnTitleBarListener {

    /** The title bar of this screen, or null when it has none. */
    TitleBar getTitleBar();

    /** The first TitleBar found in the view tree under parent, or null. */
    default TitleBar createTitleBar(ViewGroup parent) {
        return TitleBarActions.createTitleBar(this, parent);
    }

    /**
     * Under Java's rules, a setTitle or getTitle the implementing class already inherits, as an
     * Activity does, wins over these defaults. Such a class must override them to reach the bar,
     * and BaseActivity does this for both setTitle overloads.
     */
    default void setTitle(int resId) {
        TitleBarActions.setTitle(this, resId);
    }

    default void setTitle(CharSequence title) {
        TitleBarActions.setTitle(this, title);
    }

    default CharSequence getTitle() {
        return TitleBarActions.getTitle(this);
    }

    default void setLeftTitle(int resId) {
        TitleBarActions.setLeftTitle(this, resId);
    }

    default void setLeftTitle(CharSequence title) {
        TitleBarActions.setLeftTitle(this, title);
    }

    default CharSequence getLeftTitle() {
        return TitleBarActions.getLeftTitle(this);
    }

    default void setRightTitle(int resId) {
        TitleBarActions.setRightTitle(this, resId);
    }

    default void setRightTitle(CharSequence title) {
        TitleBarActions.setRightTitle(this, title);
    }

    default CharSequence getRightTitle() {
        return TitleBarActions.getRightTitle(this);
    }

    default void setLeftIcon(int resId) {
        TitleBarActions.setLeftIcon(this, resId);
    }

    default void setLeftIcon(Drawable icon) {
        TitleBarActions.setLeftIcon(this, icon);
    }

    default Drawable getLeftIcon() {
        return TitleBarActions.getLeftIcon(this);
    }

    default void setRightIcon(int resId) {
        TitleBarActions.setRightIcon(this, resId);
    }

    default void setRightIcon(Drawable icon) {
        TitleBarActions.setRightIcon(this, icon);
    }

    default Drawable getRightIcon() {
        return TitleBarActions.getRightIcon(this);
    }

    /** Marks a view as the top bar, so the immersive status bar pads it instead of covering it. */
    default void setTitleBarView(View view) {
        TitleBarActions.setTitleBarView(this, view);
    }

    @Override
    default void onLeftClick(View view) {
        // Gives activity owners back navigation; see TitleBarActions.onLeftClick for the fragment
        // case.
        TitleBarActions.onLeftClick(this, view);
    }

    @Override
    default void onRightClick(View view) {
        // Screens with a right button override this; the default does nothing.
        TitleBarActions.onRightClick(this, view);
    }
}
