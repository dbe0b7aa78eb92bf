/*
 * cancelDialog closes the given dialog; a null dialog is ignored, so the call does nothing before
 * a dialog exists.
 */
package app.ui.dialog;

import base.BaseDialog;

/** The default answers of a {@link PhoneLoginDialog.Callback}. */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** The cancel button of the phone login dialog closes it. */
    public static void cancelDialog(PhoneLoginDialog.Callback callback, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
