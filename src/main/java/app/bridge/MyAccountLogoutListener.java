/*
 * Adapts the logout choice dialog to MyAccountActivity. A logout tap is passed, with its dialog,
 * to the activity's logout method, while cancel goes to LogoutCallbackHelper's shared default.
 */
package app.bridge;

import base.BaseDialog;
import com.example.app.ui.account.LogoutCallbackHelper;
import com.example.app.ui.account.LogoutChoice;

import com.evtefen.bmyijg.ui.activity.MyAccountActivity;

public final class MyAccountLogoutListener implements LogoutChoice.LogoutCallback {
    public final MyAccountActivity activity;

    public MyAccountLogoutListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        LogoutCallbackHelper.onCancel(this, dialog);
    }

    @Override
    public final void onLogout(BaseDialog dialog) {
        activity.logout(dialog);
    }
}
