/*
 * Keeps the default cancel handling for LogoutCallback, which only dismisses the dialog.
 */
package com.example.app.ui.account;

import base.BaseDialog;

/** The default answers of a {@link LogoutChoice.LogoutCallback}. */
public final class LogoutCallbackHelper {

    private LogoutCallbackHelper() {
    }

    /** The cancel button only closes the dialog. */
    public static void onCancel(LogoutChoice.LogoutCallback callback, BaseDialog dialog) {
        // A null dialog is ignored.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
