package app.data;

import base.AccountInfo;

/** The default answers of a {@link DialogChoice.ChoiceCallback}. */
public final class ChoiceCallbackHelper {

    private ChoiceCallbackHelper() {
    }

    /** A denial only closes the dialog. */
    public static void onDenied(DialogChoice.ChoiceCallback callback, AccountInfo dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
