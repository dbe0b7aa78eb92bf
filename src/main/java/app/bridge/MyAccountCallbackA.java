package app.bridge;

import base.AccountInfo;
import app.ui.dialog.AccountCallbackHelper;
import app.ui.dialog.NicknameDialog;

import com.evtefen.bmyijg.ui.activity.MyAccountActivity;

public final class MyAccountCallbackA implements NicknameDialog.AccountCallback {
    public final MyAccountActivity activity;

    public MyAccountCallbackA(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountEvent(AccountInfo accountInfo) {
        AccountCallbackHelper.dispatchAccountEvent(this, accountInfo);
    }

    @Override
    public final void onNicknameChanged(AccountInfo accountInfo, String nickname) {
        activity.updateNickname(accountInfo, nickname);
    }
}
