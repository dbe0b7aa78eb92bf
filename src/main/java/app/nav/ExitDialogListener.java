package app.nav;

import android.app.Activity;

import base.AccountInfo;

import app.data.AccountDataCallbackHelper;
import app.data.AccountDataRepository;

/**
 * Answer of the exit dialog: confirming exits the app from activity. Cancelling goes to the shared
 * helper.
 */
public final class ExitDialogListener implements AccountDataRepository.AccountDataCallback {

    public final Activity activity;

    public ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(AccountInfo info) {
        AccountDataCallbackHelper.onDenied(this, info);
    }

    @Override
    public final void onGranted(AccountInfo info) {
        AppNavigator.confirmExit(activity, info);
    }

}
