/*
 * The shared default for ChoiceCallback.onCancel, kept outside the interface; cancelling only
 * dismisses the dialog, and a null dialog is ignored.
 */
package app.data;

import base.BaseDialog;

/** The default answers of a {@link DialogChoice.ChoiceCallback}. */
public final class ChoiceCallbackHelper {

    private ChoiceCallbackHelper() {
    }

    /** The cancel button only closes the dialog. */
    public static void onCancel(DialogChoice.ChoiceCallback callback, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
