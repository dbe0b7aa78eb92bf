package app.nav;

import android.app.Activity;

import base.AccountInfo;

import app.data.ChoiceCallbackHelper;
import app.data.DialogChoice;

/**
 * Permission callback whose grant exits the app through a dialog on activity. Denial goes to the
 * shared helper.
 */
public final class StoragePermissionRequest implements DialogChoice.ChoiceCallback {

    public final Activity activity;

    public StoragePermissionRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(AccountInfo info) {
        ChoiceCallbackHelper.onDenied(this, info);
    }

    @Override
    public final void onGranted(AccountInfo info) {
        AppNavigator.confirmExit(activity, info);
    }

}
