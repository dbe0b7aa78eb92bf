package com.example.app.ui.account;

import base.BaseDialog;

/** The default answers of an {@link AccountDataRepository.AccountDataCallback}. */
public final class AccountDataCallbackHelper {

    private AccountDataCallbackHelper() {
    }

    /** Any event other than the logout itself (the cancel button) only closes the dialog. */
    public static void dispatchAccountEvent(AccountDataRepository.AccountDataCallback callback, BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
