/*
 * Turns a text view into a one-minute countdown. start() saves the text, disables the view and
 * runs tick at once; tick shows the seconds left and reposts itself each second, and when the
 * count reaches zero it calls stop(), which restores the saved text and enables the view again.
 */
package com.evtefen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtefen.bmyijg.R;

/**
 * A TextView that counts down, e.g. the "send code" button: start() disables it and shows the
 * seconds left (60 down to 1) each second; at zero (or on stop()) its text and enabled state come back.
 */
public class CountdownView extends AppCompatTextView {

    private static final int TOTAL_SECONDS = 60;
    private int secondsLeft;
    private CharSequence originalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                stop();
                return;
            }
            setText(getContext().getString(R.string.countdown_format, secondsLeft));
            secondsLeft--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(tick);
        // Saved only while no countdown holds a text, so restarting mid-count keeps the text from
        // before the first start, not a countdown string.
        if (originalText == null) {
            originalText = getText();
        }
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        // Runs at once: shows 60 and leaves 59 for the next tick; the tick after showing 1 finds 0
        // and stops, 60 s after start.
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
        if (originalText != null) {
            setText(originalText);
            originalText = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window only cancels the ticks; the text and the disabled state stay as they
        // were.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
