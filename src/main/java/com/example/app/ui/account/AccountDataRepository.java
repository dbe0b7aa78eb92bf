package com.example.app.ui.account;

import base.BaseDialog;

/**
 * Holds the logout confirmation's callback as MyAccountLogoutListener takes it: onLogout for the
 * confirm button, onAccountEvent for the cancel button.
 */
public final class AccountDataRepository {

    private AccountDataRepository() {
    }

    public interface AccountDataCallback {
        void onLogout(BaseDialog dialog);

        default void onAccountEvent(BaseDialog dialog) {
            AccountDataCallbackHelper.dispatchAccountEvent(this, dialog);
        }
    }
}
