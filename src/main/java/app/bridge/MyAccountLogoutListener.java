package app.bridge;

import base.BaseDialog;
import com.example.app.ui.account.AccountDataCallbackHelper;
import com.example.app.ui.account.AccountDataRepository;

import com.evtefen.bmyijg.ui.activity.MyAccountActivity;

public final class MyAccountLogoutListener implements AccountDataRepository.AccountDataCallback {
    public final MyAccountActivity activity;

    public MyAccountLogoutListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountEvent(BaseDialog dialog) {
        AccountDataCallbackHelper.dispatchAccountEvent(this, dialog);
    }

    @Override
    public final void onLogout(BaseDialog dialog) {
        activity.logout(dialog);
    }
}
