/*
 * Disables the button on every click until reset(). super.performClick() runs the click listener
 * first, so a reset() called inside that listener is undone by the disable that follows; call it
 * once the request has answered.
 */
package com.evtefen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A submit button: once clicked it stays disabled (so one tap sends one request) until the screen
 * calls reset().
 */
public class SubmitButton extends AppCompatButton {

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        setEnabled(false);
        return handled;
    }

    /** Makes the button clickable again. */
    public void reset() {
        setEnabled(true);
    }
}
