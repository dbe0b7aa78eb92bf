package app.data;

import base.BaseDialog;

/** The default answers of an {@link AccountDataRepository.AccountDataCallback}. */
public final class AccountDataCallbackHelper {

    private AccountDataCallbackHelper() {
    }

    /** A denial only closes the dialog. */
    public static void onDenied(AccountDataRepository.AccountDataCallback callback, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
