package app.data;

import base.BaseDialog;

/**
 * Holds the two-way answer of a question dialog as the permission-style callbacks take it
 * (DownloadPermissionRequest, StoragePermissionRequest): granted is the confirm button, denied
 * the cancel button. MessageDialog.Builder.setListener accepts it.
 */
public final class AccountDataRepository {

    private AccountDataRepository() {
    }

    public interface AccountDataCallback {
        void onGranted(BaseDialog dialog);

        default void onDenied(BaseDialog dialog) {
            AccountDataCallbackHelper.onDenied(this, dialog);
        }
    }
}
