package app.nav;

import android.app.Activity;

import base.BaseDialog;

import app.data.AccountDataCallbackHelper;
import app.data.AccountDataRepository;

/**
 * Permission callback whose grant exits the app through a dialog on activity. Denial goes to the
 * shared helper.
 */
public final class StoragePermissionRequest implements AccountDataRepository.AccountDataCallback {

    public final Activity activity;

    public StoragePermissionRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(BaseDialog info) {
        AccountDataCallbackHelper.onDenied(this, info);
    }

    @Override
    public final void onGranted(BaseDialog info) {
        AppNavigator.confirmExit(activity, info);
    }

}
