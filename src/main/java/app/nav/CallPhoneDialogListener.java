/*
 * Carries a phone number and an activity from where the call dialog is built to its buttons, so
 * confirm can dial with them later. Both fields are fixed at construction and are public and
 * final.
 */
package app.nav;

import android.app.Activity;

import base.BaseDialog;

import app.data.ChoiceCallbackHelper;
import app.data.DialogChoice;

/**
 * Answer of the call dialog: confirming dials phoneNumber from activity. Cancelling goes to the
 * shared helper.
 */
public final class CallPhoneDialogListener implements DialogChoice.ChoiceCallback {

  public final String phoneNumber;
  public final Activity activity;

  public CallPhoneDialogListener(String phoneNumber, Activity activity) {
    this.phoneNumber = phoneNumber;
    this.activity = activity;
  }

  @Override
  public void onCancel(BaseDialog dialog) {
    ChoiceCallbackHelper.onCancel(this, dialog);
  }

  @Override
  public final void onConfirm(BaseDialog dialog) {
    // The dialog is passed along with the number and activity, so AppNavigator.dialPhoneNumber
    // receives all three together.
    AppNavigator.dialPhoneNumber(phoneNumber, activity, dialog);
  }
}
