/*
 * Reacts to runtime permissions the user has refused. onDenied chooses between a short toast and a
 * settings dialog. For a permanent refusal, showSettingsAlert looks up the current top activity
 * and builds a question dialog that cannot be cancelled. The dialog's message comes from
 * describePermissions, and its listener is built from the same activity and list.
 * describePermissions turns raw permission names into a localized list of group labels with no
 * repeats. The class is abstract, so a concrete subclass is needed before it can serve as an
 * OnPermissionCallback.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.manager.AppHolder;
import app.ui.dialog.QuestionDialog;
import base.BaseDialog;

import com.evtefen.bmyijg.R;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import java.util.ArrayList;
import java.util.List;

public abstract class PermissionDenialHandler implements OnPermissionCallback {

    /**
     * Hands the permissions to XXPermissions.startPermissionActivity, which opens the system
     * permission page for them, starting from the given activity.
     */
    public static void openPermissionSettings(final Activity activity, final List<String> permissions, final BaseDialog dialog) {
        XXPermissions.startPermissionActivity(activity, permissions);
    }

    /**
     * In XXPermissions, never reports that the user chose not to be asked again. Only then can the
     * grant come solely from system settings, so only that case gets the settings dialog; an
     * ordinary refusal just toasts.
     */
    @Override
    public void onDenied(List<String> permission, boolean never) {
        if (never) {
            this.showSettingsAlert(permission);
        } else {
            // A lone background-location refusal gets its own fail_4 text, and any other list
            // falls to fail_1. For example, [ACCESS_BACKGROUND_LOCATION] shows fail_4, while
            // [ACCESS_BACKGROUND_LOCATION, CAMERA] shows fail_1.
            if ((permission.size() == 1) && "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission.get(0))) {
                ToastUtils.show(R.string.common_permission_fail_4);
            } else {
                ToastUtils.show(R.string.common_permission_fail_1);
            }
        }
    }

    /**
     * Works in two steps per name. The first switch maps the permission to a group index from 0 to
     * 14. The second turns that index into a localized label and adds it only if absent, so labels
     * keep the order in which their groups first appear. A null or empty list yields the plain
     * fail_2 text, and so does a list where no name matches a group.
     */
    public String describePermissions(Context context, List<String> permissions) {
        if ((permissions != null) && !permissions.isEmpty()) {
            List<String> usages = new ArrayList<>();
            for (String permission : permissions) {
                // -1 marks a name outside every known group; the second switch has no case for it,
                // so such names add nothing to the message.
                int index = -1;
                switch (permission) {
                    case "android.permission.WRITE_SETTINGS":
                        index = 0;
                        break;
                    case "android.permission.ACTIVITY_RECOGNITION":
                        index = 1;
                        break;
                    case "android.permission.CALL_PHONE":
                    case "android.permission.USE_SIP":
                    case "android.permission.READ_PHONE_STATE":
                    case "android.permission.ANSWER_PHONE_CALLS":
                    case "android.permission.READ_PHONE_NUMBERS":
                    case "com.android.voicemail.permission.ADD_VOICEMAIL":
                        index = 2;
                        break;
                    case "android.permission.PROCESS_OUTGOING_CALLS":
                    case "android.permission.READ_CALL_LOG":
                    case "android.permission.WRITE_CALL_LOG":
                        // before Android 10 the call log belongs to the phone group
                        index = 2;
                        // On API 29 and above, the call-log names move to their own label (index
                        // 3) instead of sharing the phone label.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            index = 3;
                        }
                        break;
                    case "android.permission.READ_SMS":
                    case "android.permission.RECEIVE_WAP_PUSH":
                    case "android.permission.RECEIVE_MMS":
                    case "android.permission.RECEIVE_SMS":
                    case "android.permission.SEND_SMS":
                        index = 4;
                        break;
                    case "android.permission.READ_CALENDAR":
                    case "android.permission.WRITE_CALENDAR":
                        index = 5;
                        break;
                    case "android.permission.ACCESS_FINE_LOCATION":
                    case "android.permission.ACCESS_COARSE_LOCATION":
                    case "android.permission.ACCESS_BACKGROUND_LOCATION":
                        index = 6;
                        break;
                    case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    case "android.permission.READ_EXTERNAL_STORAGE":
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        index = 7;
                        break;
                    case "android.permission.NOTIFICATION_SERVICE":
                        index = 8;
                        break;
                    case "android.permission.SYSTEM_ALERT_WINDOW":
                        index = 9;
                        break;
                    case "android.permission.BODY_SENSORS":
                        index = 10;
                        break;
                    case "android.permission.WRITE_CONTACTS":
                    case "android.permission.GET_ACCOUNTS":
                    case "android.permission.READ_CONTACTS":
                        index = 11;
                        break;
                    case "android.permission.CAMERA":
                        index = 12;
                        break;
                    case "android.permission.REQUEST_INSTALL_PACKAGES":
                        index = 13;
                        break;
                    case "android.permission.RECORD_AUDIO":
                        index = 14;
                        break;
                    default:
                        break;
                }


                // Each case reads its string resource and checks the list before adding. Several
                // names from one group therefore produce one label: CALL_PHONE plus
                // READ_PHONE_STATE gives the phone label once.
                switch (index) {
                    case 0:
                        String setting = context.getString(R.string.common_permission_setting);
                        if (!usages.contains(setting)) {
                            usages.add(setting);
                        }
                        break;
                    case 1:
                        String activity = context.getString(R.string.common_permission_activity_recognition);
                        if (!usages.contains(activity)) {
                            usages.add(activity);
                        }
                        break;
                    case 2:
                        String phone = context.getString(R.string.common_permission_phone);
                        if (!usages.contains(phone)) {
                            usages.add(phone);
                        }
                        break;
                    case 3:
                        String callLog = context.getString(R.string.common_permission_call_log);
                        if (!usages.contains(callLog)) {
                            usages.add(callLog);
                        }
                        break;
                    case 4:
                        String sms = context.getString(R.string.common_permission_sms);
                        if (!usages.contains(sms)) {
                            usages.add(sms);
                        }
                        break;
                    case 5:
                        String calendar = context.getString(R.string.common_permission_calendar);
                        if (!usages.contains(calendar)) {
                            usages.add(calendar);
                        }
                        break;
                    case 6:
                        // The choice looks at the whole request, not at the current name. With
                        // ACCESS_BACKGROUND_LOCATION and ACCESS_FINE_LOCATION together, both names
                        // resolve to the ordinary location label, which is added once.
                        String location;
                        // only background location was requested
                        if (!permissions.contains("android.permission.ACCESS_FINE_LOCATION")
                                && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                            location = context.getString(R.string.common_permission_location_background);
                        } else {
                            location = context.getString(R.string.common_permission_location);
                        }
                        if (!usages.contains(location)) {
                            usages.add(location);
                        }
                        break;
                    case 7:
                        String storage = context.getString(R.string.common_permission_storage);
                        if (!usages.contains(storage)) {
                            usages.add(storage);
                        }
                        break;
                    case 8:
                        String notification = context.getString(R.string.common_permission_notification);
                        if (!usages.contains(notification)) {
                            usages.add(notification);
                        }
                        break;
                    case 9:
                        String window = context.getString(R.string.common_permission_window);
                        if (!usages.contains(window)) {
                            usages.add(window);
                        }
                        break;
                    case 10:
                        String sensors = context.getString(R.string.common_permission_sensors);
                        if (!usages.contains(sensors)) {
                            usages.add(sensors);
                        }
                        break;
                    case 11:
                        String contacts = context.getString(R.string.common_permission_contacts);
                        if (!usages.contains(contacts)) {
                            usages.add(contacts);
                        }
                        break;
                    case 12:
                        String camera = context.getString(R.string.common_permission_camera);
                        if (!usages.contains(camera)) {
                            usages.add(camera);
                        }
                        break;
                    case 13:
                        String install = context.getString(R.string.common_permission_install);
                        if (!usages.contains(install)) {
                            usages.add(install);
                        }
                        break;
                    case 14:
                        String microphone = context.getString(R.string.common_permission_microphone);
                        if (!usages.contains(microphone)) {
                            usages.add(microphone);
                        }
                        break;
                    default:
                        break;
                }

            }

            // Joins the labels with the ideographic comma and adds a trailing space before
            // formatting them into fail_3. Example: [CAMERA, RECORD_AUDIO, CAMERA] yields the
            // camera and microphone labels, giving "<camera label>、<microphone label> " as the
            // fail_3 argument.
            if (!usages.isEmpty()) {
                StringBuilder messages = new StringBuilder();
                for (String usage : usages) {
                    if (messages.length() == 0) {
                        messages.append(usage);
                    } else {
                        messages.append("、").append(usage);
                    }
                }

                return context.getString(R.string.common_permission_fail_3, messages.append(" ").toString());
            } else {
                // Reached when the list was non-empty but every name fell through to index -1.
                return context.getString(R.string.common_permission_fail_2);
            }
        } else {
            return context.getString(R.string.common_permission_fail_2);
        }
    }

    /**
     * Uses the top activity from AppHolder, not a context from the caller. If there is none, or it
     * is finishing or destroyed, no dialog appears and the refusal passes without any message.
     */
    public void showSettingsAlert(final List<String> permissions) {
        Activity activity = AppHolder.getInstance().getTopActivity();
        if ((activity != null) && !activity.isFinishing() && !activity.isDestroyed()) {
            // The message is computed with the activity as context, so labels follow that
            // activity's resources. setCancel gets null instead of a label, and the dialog is
            // marked not cancelable.
            QuestionDialog.Builder builder = new QuestionDialog.Builder(activity);
            builder.setTitle(R.string.common_permission_alert).setMessage(this.describePermissions(activity, permissions))
                    .setConfirm(R.string.common_permission_goto).setCancel(null).setCancelable(false);
            // The listener receives the same activity and permission list that built the message,
            // so its confirm handling targets exactly these permissions.
            builder.setListener(new SettingsListener(activity, permissions))
                    .show();
        }
    }

}
