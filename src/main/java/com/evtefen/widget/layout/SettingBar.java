/*
 * Builds a horizontal settings row in code: a black label that takes all spare width, read from
 * android:text, and a grey single-line value at the end that callers set and read back.
 */
package com.evtefen.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the left text (from the layout's {@code android:text}) and a right text that the
 * screen sets, e.g. the current value.
 */
public class SettingBar extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp in pixels, e.g. density 2 gives 30 px on every side; the cast drops any fraction.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        leftView = new TextView(context);
        leftView.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the label fill whatever the right text leaves, which pushes
        // the value to the end.
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightView = new TextView(context);
        rightView.setTextColor(Color.GRAY);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setSingleLine(true);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only android:text is read from the layout's attributes; the array must be recycled once
        // read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftView.setText(array.getText(0));
        array.recycle();

        setClickable(true);
    }

    /**
     * Returns this so calls can be chained.
     */
    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public String getRightText() {
        return rightView.getText().toString();
    }
}
