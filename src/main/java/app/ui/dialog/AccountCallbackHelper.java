package app.ui.dialog;

import base.AccountInfo;

/** The default answers of an {@link AccountRepository.AccountCallback}. */
public final class AccountCallbackHelper {

    private AccountCallbackHelper() {
    }

    /** The cancel button of the nickname input only closes the dialog. */
    public static void dispatchAccountEvent(AccountRepository.AccountCallback callback, AccountInfo dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
