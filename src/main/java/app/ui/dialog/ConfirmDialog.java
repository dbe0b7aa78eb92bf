/*
 * The outer class is only a namespace for the listener interface and the Builder. The Builder
 * renames ChoiceBuilder's text setters and maps the confirm button to onConfirm and the cancel
 * button to onCancel. With no listener, a click only closes the dialog.
 */
package app.ui.dialog;

import android.content.Context;

import base.BaseDialog;

/**
 * A message with a title and a confirm button, the cancel button optional (the agreement
 * dialog). A button closes the dialog after telling the listener.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends ChoiceBuilder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setPositiveText(CharSequence text) {
            return positive(text);
        }

        public Builder setNegativeText(CharSequence text) {
            return negative(text);
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onPositive(BaseDialog dialog) {
            // Example: a builder with no setListener call still closes on confirm, since
            // ChoiceBuilder dismisses after this returns.
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        }

        @Override
        void onNegative(BaseDialog dialog) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }
}
