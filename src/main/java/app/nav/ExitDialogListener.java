/*
 * Holds the activity the exit dialog's buttons need. Confirm hands it and the dialog to
 * AppNavigator.confirmExit; cancel goes to ChoiceCallbackHelper.
 */
package app.nav;

import android.app.Activity;

import base.BaseDialog;

import app.data.ChoiceCallbackHelper;
import app.data.DialogChoice;

/**
 * Answer of the exit dialog: confirming exits the app from activity. Cancelling goes to the shared
 * helper.
 */
public final class ExitDialogListener implements DialogChoice.ChoiceCallback {

    public final Activity activity;

    public ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // Cancel is shared with CallPhoneDialogListener, so changing ChoiceCallbackHelper.onCancel
        // changes both dialogs.
        ChoiceCallbackHelper.onCancel(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog) {
        AppNavigator.confirmExit(activity, dialog);
    }

}
