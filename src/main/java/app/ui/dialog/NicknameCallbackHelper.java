/*
 * Holds the default cancel behaviour for the nickname dialog's callback: it closes the given
 * dialog and does nothing else.
 */
package app.ui.dialog;

import base.BaseDialog;

/** The default answers of a {@link NicknameDialog.Callback}. */
public final class NicknameCallbackHelper {

    private NicknameCallbackHelper() {
    }

    /** The cancel button of the nickname input only closes the dialog. */
    public static void onCancel(NicknameDialog.Callback callback, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
