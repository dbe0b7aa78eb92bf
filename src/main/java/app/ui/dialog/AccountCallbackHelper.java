package app.ui.dialog;

import base.BaseDialog;

/** The default answers of a {@link NicknameDialog.AccountCallback}. */
public final class AccountCallbackHelper {

    private AccountCallbackHelper() {
    }

    /** The cancel button of the nickname input only closes the dialog. */
    public static void dispatchAccountEvent(NicknameDialog.AccountCallback callback, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
