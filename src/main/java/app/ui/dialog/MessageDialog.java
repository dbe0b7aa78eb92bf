/*
 * The Builder adds two kinds of listener to ChoiceBuilder and holds only one at a time, since
 * setting either clears the other. Clicks go to that listener, then ChoiceBuilder closes the
 * dialog. The ChoiceCallback form lets dialog listeners such as CallPhoneDialogListener and
 * ExitDialogListener plug in directly.
 */
package app.ui.dialog;

import android.content.Context;

import base.BaseDialog;

/**
 * A message with an optional title and two buttons (AppNavigator's alert, confirm, exit and
 * hotline dialogs). A button closes the dialog after telling the listener.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    /** onPositive for the confirm button, onNegative for the cancel button. */
    public interface OnListener {
        void onPositive(BaseDialog dialog);

        void onNegative(BaseDialog dialog);
    }

    public static final class Builder extends ChoiceBuilder<Builder> {

        private OnListener listener;
        private app.data.DialogChoice.ChoiceCallback choiceListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setPositiveText(CharSequence text) {
            return positive(text);
        }

        public Builder setNegativeText(CharSequence text) {
            return negative(text);
        }

        public Builder setPositiveTextRes(int id) {
            // Resource variants resolve the id with getString, then follow the same rule as the
            // text setters: empty text hides the button.
            return positive(getString(id));
        }

        public Builder setNegativeTextRes(int id) {
            return negative(getString(id));
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            // Clearing the other field means the last setListener call wins. Without it,
            // OnListener, which onPositive checks first, would win regardless of call order.
            this.choiceListener = null;
            return this;
        }

        /** A listener whose grant is the confirm button and whose denial the cancel button. */
        public Builder setListener(app.data.DialogChoice.ChoiceCallback listener) {
            this.choiceListener = listener;
            this.listener = null;
            return this;
        }

        @Override
        void onPositive(BaseDialog dialog) {
            // With neither listener set, the click only closes the dialog.
            if (listener != null) {
                listener.onPositive(dialog);
            } else if (choiceListener != null) {
                choiceListener.onConfirm(dialog);
            }
        }

        @Override
        void onNegative(BaseDialog dialog) {
            if (listener != null) {
                listener.onNegative(dialog);
            } else if (choiceListener != null) {
                choiceListener.onCancel(dialog);
            }
        }
    }
}
