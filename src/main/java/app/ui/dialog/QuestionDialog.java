/*
 * Builds a two-button question on ChoiceBuilder and forwards the buttons to a Callback: positive
 * goes to onConfirm and negative to onCancel. Without a listener, the buttons do only what
 * ChoiceBuilder itself does.
 */
package app.ui.dialog;

import android.content.Context;

import base.BaseDialog;

/**
 * The question dialog with a title, a message and confirm/cancel buttons (partner hint, logout,
 * the splash's error dialog, the permission settings alert). A button closes the dialog after
 * telling the callback.
 */
public final class QuestionDialog {

    private QuestionDialog() {
    }

    /** onConfirm for the confirm button; onCancel, for the cancel button, does nothing more by default. */
    public interface Callback {
        void onConfirm(BaseDialog dialog);

        /**
         * This is empty by default, which leaves onConfirm as the only abstract method, so callers
         * can pass a lambda.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends ChoiceBuilder<Builder> {

        private Callback listener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setConfirm(CharSequence text) {
            return positive(text);
        }

        public Builder setConfirm(int id) {
            // The string resource is resolved first, and then the same path as the text overload
            // is followed.
            return positive(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            return negative(text);
        }

        public Builder setListener(Callback listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onPositive(BaseDialog dialog) {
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
