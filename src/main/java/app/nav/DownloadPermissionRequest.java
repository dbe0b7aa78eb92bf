package app.nav;

import android.app.Activity;

import base.BaseDialog;

import app.data.AccountDataCallbackHelper;
import app.data.AccountDataRepository;

/**
 * Permission callback that dials phoneNumber from activity with the granted info. Denial goes to
 * the shared helper.
 */
public final class DownloadPermissionRequest implements AccountDataRepository.AccountDataCallback {

  public final String phoneNumber;
  public final Activity activity;

  public DownloadPermissionRequest(String phoneNumber, Activity activity) {
    this.phoneNumber = phoneNumber;
    this.activity = activity;
  }

  @Override
  public void onDenied(BaseDialog info) {
    AccountDataCallbackHelper.onDenied(this, info);
  }

  @Override
  public final void onGranted(BaseDialog info) {
    AppNavigator.dialPhoneNumber(phoneNumber, activity, info);
  }
}
