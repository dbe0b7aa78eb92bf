package app.nav;

import android.app.Activity;

import base.AccountInfo;

import app.data.ChoiceCallbackHelper;
import app.data.DialogChoice;

/**
 * Permission callback that dials phoneNumber from activity with the granted info. Denial goes to
 * the shared helper.
 */
public final class DownloadPermissionRequest implements DialogChoice.ChoiceCallback {

  public final String phoneNumber;
  public final Activity activity;

  public DownloadPermissionRequest(String phoneNumber, Activity activity) {
    this.phoneNumber = phoneNumber;
    this.activity = activity;
  }

  @Override
  public void onDenied(AccountInfo info) {
    ChoiceCallbackHelper.onDenied(this, info);
  }

  @Override
  public final void onGranted(AccountInfo info) {
    AppNavigator.dialPhoneNumber(phoneNumber, activity, info);
  }
}
