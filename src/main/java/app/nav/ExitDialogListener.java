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
    public void onDenied(BaseDialog info) {
        ChoiceCallbackHelper.onDenied(this, info);
    }

    @Override
    public final void onGranted(BaseDialog info) {
        AppNavigator.confirmExit(activity, info);
    }

}
