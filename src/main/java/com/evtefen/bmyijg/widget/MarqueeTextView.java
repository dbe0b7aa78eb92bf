/*
 * A single-line TextView set to marquee ellipsizing with endless repeats (-1); it reports itself
 * as always focused, so the scrolling runs without holding real focus.
 */
package com.evtefen.bmyijg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView whose text scrolls sideways without end (a marquee). It counts as focused,
 * so the marquee runs without taking the focus from other views.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Starts (or restarts after a text change) the scrolling. */
    public void startScroll() {
        // Switching selection off and then on makes the marquee start again.
        setSelected(false);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
