/*
 * Adapts the nickname dialog to MyAccountActivity. A confirmed nickname is passed, with its
 * dialog, to the activity's updateNickname method, while cancel goes to NicknameCallbackHelper's
 * shared default.
 */
package app.bridge;

import base.BaseDialog;
import app.ui.dialog.NicknameCallbackHelper;
import app.ui.dialog.NicknameDialog;

import com.evtefen.bmyijg.ui.activity.MyAccountActivity;

public final class MyAccountNicknameListener implements NicknameDialog.Callback {
    public final MyAccountActivity activity;

    public MyAccountNicknameListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        NicknameCallbackHelper.onCancel(this, dialog);
    }

    @Override
    public final void onNicknameChanged(BaseDialog dialog, String nickname) {
        activity.updateNickname(dialog, nickname);
    }
}
