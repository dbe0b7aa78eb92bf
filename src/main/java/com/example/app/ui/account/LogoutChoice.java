/*
 * Wraps the LogoutCallback interface, so implementers only write onLogout, while onCancel falls
 * back to LogoutCallbackHelper and just dismisses the dialog.
 */
package com.example.app.ui.account;

import base.BaseDialog;

/**
 * Holds the logout confirmation's callback as MyAccountLogoutListener takes it: onLogout for the
 * confirm button, onCancel for the cancel button.
 */
public final class LogoutChoice {

    private LogoutChoice() {
    }

    public interface LogoutCallback {
        void onLogout(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
            LogoutCallbackHelper.onCancel(this, dialog);
        }
    }
}
