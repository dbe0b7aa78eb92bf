package app.data;

import base.BaseDialog;

/**
 * Holds the two-way answer of a question dialog as the permission-style callbacks take it
 * (CallPhoneDialogListener, ExitDialogListener): granted is the confirm button, denied
 * the cancel button. MessageDialog.Builder.setListener accepts it.
 */
public final class DialogChoice {

    private DialogChoice() {
    }

    public interface ChoiceCallback {
        void onGranted(BaseDialog dialog);

        default void onDenied(BaseDialog dialog) {
            ChoiceCallbackHelper.onDenied(this, dialog);
        }
    }
}
