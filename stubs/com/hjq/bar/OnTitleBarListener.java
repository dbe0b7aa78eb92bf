package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the title bar library's click listener (the library is not served here).
 * Each click on the left, title or right part of a {@link TitleBar} reaches one method; all three
 * default to doing nothing, so an owner implements only the ones it handles.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
