package app.data;

import base.AccountInfo;

/** The default answers of an {@link AccountDataRepository.AccountDataCallback}. */
public final class AccountDataCallbackHelper {

    private AccountDataCallbackHelper() {
    }

    /** A denial only closes the dialog. */
    public static void onDenied(AccountDataRepository.AccountDataCallback callback, AccountInfo dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
