/*
 * Gives each of the seven dialog buttons a default that simply dismisses the dialog it is handed,
 * so a listener overrides only the buttons it cares about.
 */
package app.ui.dialog;

import base.BaseDialog;

/**
 * What the buttons of a {@link PayDialogBuilder} dialog do: one method per button, each of which
 * only closes the dialog unless the listener overrides it. The listener interfaces nested in
 * PayDialogBuilder extend this one and name the buttons their dialog shows.
 */
public interface PayDialogListener {

    default void onConfirm(BaseDialog dialog) {
        // Every default dereferences the dialog argument, so it must not be null.
        dialog.dismiss();
    }

    default void onCancel(BaseDialog dialog) {
        dialog.dismiss();
    }

    default void onNeutral(BaseDialog dialog) {
        dialog.dismiss();
    }

    default void onFirstOption(BaseDialog dialog) {
        dialog.dismiss();
    }

    default void onSecondOption(BaseDialog dialog) {
        dialog.dismiss();
    }

    default void onWechatMoment(BaseDialog dialog) {
        dialog.dismiss();
    }

    default void onWechatFriend(BaseDialog dialog) {
        dialog.dismiss();
    }
}
