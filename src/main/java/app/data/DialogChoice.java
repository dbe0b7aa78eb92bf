/*
 * A holder that cannot be instantiated, for ChoiceCallback: implementers write onConfirm, and
 * onCancel defaults to ChoiceCallbackHelper, which dismisses the dialog.
 */
package app.data;

import base.BaseDialog;

/**
 * Holds the two-way answer of a message dialog as CallPhoneDialogListener and ExitDialogListener
 * take it: onConfirm for the confirm button, onCancel for the cancel button.
 * MessageDialog.Builder.setListener accepts it.
 */
public final class DialogChoice {

    private DialogChoice() {
    }

    public interface ChoiceCallback {
        void onConfirm(BaseDialog dialog);

        /**
         * Override this to act on cancel; the default only closes the dialog.
         */
        default void onCancel(BaseDialog dialog) {
            ChoiceCallbackHelper.onCancel(this, dialog);
        }
    }
}
