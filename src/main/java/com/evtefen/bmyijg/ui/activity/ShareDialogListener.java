/*
 * Turns the share-mode dialog's buttons into calls on the activity. The first option submits mode
 * 0 and the second submits mode 1, and every button dismisses the dialog.
 */
package com.evtefen.bmyijg.ui.activity;

import base.BaseDialog;
import app.ui.dialog.PayDialogBuilder;

public class ShareDialogListener implements PayDialogBuilder.ButtonListener {

    private final ZhizuoActivity activity;

    public ShareDialogListener(ZhizuoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(BaseDialog dialog) {
        // Cancelling leaves the stored share mode as it was.
        dialog.dismiss();
    }

    @Override
    public void onFirstOption(BaseDialog dialog) {
        activity.submitShareMode(0);
        dialog.dismiss();
    }

    @Override
    public void onSecondOption(BaseDialog dialog) {
        activity.submitShareMode(1);
        dialog.dismiss();
    }

}
