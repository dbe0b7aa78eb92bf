/*
 * Shows a short icon-and-message dialog and closes it on a timer. show() lets the base builder
 * create and show the dialog, then posts a dismiss on a shared main-thread Handler DURATION ms
 * later. The posted task checks that the dialog is still showing and attached before closing it.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseDialog;

import com.evtefen.bmyijg.R;

/**
 * A toast-like dialog: an icon (success, error, warning) and a message. It closes itself
 * {@link #DURATION} ms after it is shown.
 */
public final class ToastDialog {

    /** How long the dialog stays, in ms. */
    public static final int DURATION = 2000;

    /**
     * One static main-looper Handler serves every instance, and it holds each dialog until that
     * dialog's delayed dismiss has run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView iconView;
        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_toast);
            iconView = findViewById(R.id.dialog_toast_icon);
            messageView = findViewById(R.id.dialog_toast_message);
        }

        public Builder setIcon(int drawableId) {
            iconView.setImageResource(drawableId);
            iconView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        @Override
        public BaseDialog show() {
            final BaseDialog dialog = super.show();
            MAIN.postDelayed(() -> {
                // the window is gone already when its activity was destroyed meanwhile
                if (dialog.isShowing() && dialog.getWindow() != null
                        && dialog.getWindow().getDecorView().isAttachedToWindow()) {
                    dialog.dismiss();
                }
            }, DURATION);
            // The dialog is returned at once; the timer still runs if the caller dismisses the
            // dialog sooner, and the isShowing check then makes it do nothing.
            return dialog;
        }
    }
}
