package com.example.app.ui.account;

import base.AccountInfo;

/**
 * Holds the logout confirmation's callback as MyAccountLogoutListener takes it: onLogout for the
 * confirm button, onAccountEvent for the cancel button.
 */
public final class AccountDataRepository {

    private AccountDataRepository() {
    }

    public interface AccountDataCallback {
        void onLogout(AccountInfo dialog);

        default void onAccountEvent(AccountInfo dialog) {
            AccountDataCallbackHelper.dispatchAccountEvent(this, dialog);
        }
    }
}
