package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtefen.bmyijg.R;

/**
 * Stand-in for the title bar library's TitleBar view (the library is not served here).
 * A bar with a left part (text and icon), a centred title and a right part (text and icon); a click
 * on each part goes to the {@link OnTitleBarListener}. Inflated from a layout, it shows the words
 * given as title, leftTitle and rightTitle.
 */
public class TitleBar extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        leftView = addPart(Gravity.START | Gravity.CENTER_VERTICAL, 14, padding);
        titleView = addPart(Gravity.CENTER, 17, padding);
        rightView = addPart(Gravity.END | Gravity.CENTER_VERTICAL, 14, padding);
        titleView.setSingleLine(true);
        setMinimumHeight(dp(48));
        // Only the three text attributes are read, so icons can be set only from code; the library
        // also takes icons, colours and its bottom line from XML.
        TypedArray words = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(words.getString(R.styleable.TitleBar_title));
        leftView.setText(words.getString(R.styleable.TitleBar_leftTitle));
        rightView.setText(words.getString(R.styleable.TitleBar_rightTitle));
        words.recycle();
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick(v);
        });
        titleView.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick(v);
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick(v);
        });
    }

    private TextView addPart(int gravity, int textSizeSp, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(dp(4));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
    }

    /** Sets the listener for left, title and right clicks. */
    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sets the title text. */
    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int resId) {
        return setTitle(getResources().getString(resId));
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence title) {
        leftView.setText(title);
        return this;
    }

    public TitleBar setLeftTitle(int resId) {
        return setLeftTitle(getResources().getString(resId));
    }

    public CharSequence getLeftTitle() {
        return leftView.getText();
    }

    public TitleBar setRightTitle(CharSequence title) {
        rightView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(int resId) {
        return setRightTitle(getResources().getString(resId));
    }

    public CharSequence getRightTitle() {
        return rightView.getText();
    }

    public TitleBar setLeftIcon(Drawable icon) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    public TitleBar setLeftIcon(int resId) {
        return setLeftIcon(drawable(resId));
    }

    public Drawable getLeftIcon() {
        return leftView.getCompoundDrawables()[0];
    }

    public TitleBar setRightIcon(Drawable icon) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        return this;
    }

    public TitleBar setRightIcon(int resId) {
        return setRightIcon(drawable(resId));
    }

    public Drawable getRightIcon() {
        return rightView.getCompoundDrawables()[2];
    }
}
