/*
 * Drives the app under Robolectric to check what the user sees when permissions are refused. The
 * first test takes a coach from home to the tools screen, taps an item that needs storage, cancels
 * the all-files-access page the app opens, and follows the resulting dialog to the app's settings.
 * The second test calls PermissionDenialHandler directly: describePermissions turns denied
 * permissions into the settings message, and onDenied with a re-askable denial raises a toast that
 * depends on which permissions were refused.
 */
package com.evtefen.bmyijg;

import static com.evtefen.bmyijg.LaunchTest.dialogShowing;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.prefs.PermissionDenialHandler;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.ZhizuoActivity;

/** The message for refused permissions and the alert that leads to the app's settings. */
public class PermissionTest extends AppTestBase {

    @Test
    public void refusedStorageShowsTheSettingsAlertWhichOpensTheAppsSettings() {
        MainActivity main = home("13800000002"); // a coach
        main.findViewById(R.id.nav_btn_hezuo).performClick(); // 海报: the coach tools
        ZhizuoActivity tools = next(main, ZhizuoActivity.class);
        waitUntil("the share items", () -> tools.findViewById(R.id.zhizuo_item_btn_tuwen) != null);
        tools.findViewById(R.id.zhizuo_item_btn_tuwen).performClick(); // 保存图文 needs storage

        // the system's all-files-access page asks; the user comes back without allowing it
        ShadowActivity.IntentForResult asked = shadowOf(tools).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        // RESULT_CANCELED with no data is how leaving the settings page without allowing access
        // reaches the activity.
        shadowOf(tools).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);

        // The space before 权限 belongs to the message; the same join appears in every
        // describePermissions result below.
        click(dialogShowing("获取权限失败，请在设置中手动授予存储 权限"), R.id.dialog_message_positive); // 前往授权
        Intent settings = shadowOf(tools).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // A package: URI carrying the app's id points the settings page at this app rather than at
        // the general list.
        assertEquals("package:com.evtefen.bmyijg", settings.getDataString());
    }

    @Test
    public void deniedPermissionsAreNamedByTheirGroups() {
        Application app = RuntimeEnvironment.getApplication();
        // Only onGranted is overridden, and left empty, so describePermissions and onDenied run as
        // PermissionDenialHandler defines them.
        PermissionDenialHandler handler = new PermissionDenialHandler() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
            }
        };
        // one label per group, in the order the groups first appear
        assertEquals("获取权限失败，请在设置中手动授予相机、通讯录、存储 权限", handler.describePermissions(app, Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)));
        // location: background alone has its own label; with fine location one location label
        assertEquals("获取权限失败，请在设置中手动授予后台定位 权限", handler.describePermissions(app,
                Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION)));
        // With fine location present, the background permission folds into the single 定位 label.
        assertEquals("获取权限失败，请在设置中手动授予定位 权限", handler.describePermissions(app, Arrays.asList(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)));
        // since Android 10 the call log is its own group, apart from the phone
        assertEquals("获取权限失败，请在设置中手动授予电话、通话记录 权限", handler.describePermissions(app, Arrays.asList(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG)));
        // nothing known: the general text
        assertEquals("获取权限失败，请在设置中手动授予权限", handler.describePermissions(app,
                Arrays.asList("android.permission.UNKNOWN")));

        // a denial the system may ask again: a toast, background location alone with its own
        handler.onDenied(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION), false);
        // ShadowToast reports the most recent toast, so each check reads the toast from the
        // onDenied call just above it.
        assertEquals(app.getString(R.string.common_permission_fail_4), ShadowToast.getTextOfLatestToast());
        handler.onDenied(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA), false);
        // Adding camera to background location switches the toast from fail_4 to fail_1.
        assertEquals(app.getString(R.string.common_permission_fail_1), ShadowToast.getTextOfLatestToast());
    }
}
