/*
 * Holds the activity and the refused permission list until the question dialog is confirmed. It
 * then passes both, with the dialog, to PermissionDenialHandler.openPermissionSettings.
 */
package app.prefs;

import android.app.Activity;

import java.util.List;

import app.ui.dialog.QuestionDialog;
import base.BaseDialog;

/**
 * The settings alert's confirm button: opens the app's settings page for the refused permissions.
 */
public final class SettingsListener implements QuestionDialog.Callback {

    private final Activity activity;
    private final List<String> permissions;

    public SettingsListener(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        PermissionDenialHandler.openPermissionSettings(activity, permissions, dialog);
    }
}
