package app.bridge;

import base.AccountInfo;
import com.example.app.ui.account.AccountDataCallbackHelper;
import com.example.app.ui.account.AccountDataRepository;

import com.evtefen.bmyijg.ui.activity.MyAccountActivity;

public final class MyAccountLogoutListener implements AccountDataRepository.AccountDataCallback {
    public final MyAccountActivity activity;

    public MyAccountLogoutListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountEvent(AccountInfo accountInfo) {
        AccountDataCallbackHelper.dispatchAccountEvent(this, accountInfo);
    }

    @Override
    public final void onLogout(AccountInfo accountInfo) {
        activity.logout(accountInfo);
    }
}
