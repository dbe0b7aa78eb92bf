package app.ui.dialog;

import base.AccountInfo;

/**
 * What the buttons of a {@link PayDialogBuilder} dialog do: one method per button, each of which
 * only closes the dialog unless the listener overrides it. The listener interfaces nested in
 * PayDialogBuilder extend this one and name the buttons their dialog shows.
 */
public interface PayDialogListener {

    default void onConfirm(AccountInfo dialog) {
        dialog.dismiss();
    }

    default void onCancel(AccountInfo dialog) {
        dialog.dismiss();
    }

    default void onNeutral(AccountInfo dialog) {
        dialog.dismiss();
    }

    default void onFirstOption(AccountInfo dialog) {
        dialog.dismiss();
    }

    default void onSecondOption(AccountInfo dialog) {
        dialog.dismiss();
    }

    default void onWechatMoment(AccountInfo dialog) {
        dialog.dismiss();
    }

    default void onWechatFriend(AccountInfo dialog) {
        dialog.dismiss();
    }
}
