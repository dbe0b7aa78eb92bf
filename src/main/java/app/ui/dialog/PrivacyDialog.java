/*
 * Builds the consent dialog on ChoiceBuilder, which supplies the message view and the two buttons.
 * This builder only maps those buttons to the Callback and prepares the message for long text that
 * may contain links.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;

import base.BaseDialog;

/**
 * The privacy consent at first launch: title, message and the agree (positive) and refuse
 * (negative) buttons, texts from the caller. onConfirm is the agree button, onCancel the refuse
 * button; either closes the dialog after telling the callback.
 */
public final class PrivacyDialog {

    private PrivacyDialog() {
    }

    public interface Callback {
        /** The positive (agree) button. */
        void onConfirm(BaseDialog dialog);

        /** The negative (refuse) button. */
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends ChoiceBuilder<Builder> {

        private Callback callback;

        public Builder(Context context) {
            super(context);
            // the agreement text is long and may carry links
            getMessageView().setGravity(Gravity.START);
            // LinkMovementMethod makes link spans in the message tappable; without it the links
            // are drawn but ignore taps.
            getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        }

        public Builder setPositiveText(CharSequence text) {
            // setPositiveText and setNegativeText only rename ChoiceBuilder's positive and
            // negative methods for callers.
            return positive(text);
        }

        public Builder setNegativeText(CharSequence text) {
            return negative(text);
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        void onPositive(BaseDialog dialog) {
            if (callback != null) {
                callback.onConfirm(dialog);
            }
        }

        @Override
        void onNegative(BaseDialog dialog) {
            if (callback != null) {
                callback.onCancel(dialog);
            }
        }
    }
}
