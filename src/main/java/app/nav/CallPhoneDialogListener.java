package app.nav;

import android.app.Activity;

import base.AccountInfo;

import app.data.AccountDataCallbackHelper;
import app.data.AccountDataRepository;

/**
 * Answer of the call dialog: confirming dials phoneNumber from activity. Cancelling goes to the
 * shared helper.
 */
public final class CallPhoneDialogListener implements AccountDataRepository.AccountDataCallback {

  public final String phoneNumber;
  public final Activity activity;

  public CallPhoneDialogListener(String phoneNumber, Activity activity) {
    this.phoneNumber = phoneNumber;
    this.activity = activity;
  }

  @Override
  public void onDenied(AccountInfo info) {
    AccountDataCallbackHelper.onDenied(this, info);
  }

  @Override
  public final void onGranted(AccountInfo info) {
    AppNavigator.dialPhoneNumber(phoneNumber, activity, info);
  }
}
