/*
 * Drives the splash screen through its launch paths: the privacy dialog and the consent it stores,
 * the network error dialog and its retry, routing without a network or by the server's answer, the
 * update dialog, and refusing the terms. The server address and connectivity are changed mid-test
 * and put back before the next step, so later steps see a working server. dialogShowing finds a
 * showing dialog by any text in its view tree, and opens checks a started activity only by its
 * intent.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import com.hjq.http.EasyConfig;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.model.UserInfo;
import app.api.response.ApiResponse;
import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.SplashActivity;

/** Splash, privacy consent, the user check and where it leads. */
public class LaunchTest extends AppTestBase {

    private final UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());

    @Test
    public void launchAsksPrivacyChecksTheUserAndOpensLogin() {
        EasyConfig config = EasyConfig.getInstance();
        String address = config.getServer();
        // With the extra path segment every request fails, so the user check after consent ends in
        // the network error dialog instead of routing.
        config.setServer(address + "down/"); // the server answers 404 at first
        SplashActivity splash = launch();
        click(dialogShowing("隐私"), R.id.dialog_message_positive);
        assertTrue(prefs.isTongyi());
        Dialog error = dialogShowing("网络异常");
        // Restored before the retry so that the second check reaches the server and routes to
        // login.
        config.setServer(address);
        click(error, R.id.dialog_message_positive); // 重试
        next(splash, LoginActivity.class); // no user yet: the server says 请先登录
    }

    @Test
    public void splashRoutesByNetworkServerAnswerUpdateAndRefusal() {
        // No network: a user who agreed is routed without the server, whose answer for this valid
        // token would be home; without a stored profile that is the login screen.
        loggedInAs("13800000001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the splash routes from stored data alone. The saved NetworkInfo
        // is put back afterwards so the later steps are online.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        opens(splash, LoginActivity.class);
        shadowOf(cm).setActiveNetworkInfo(online);

        // Any other refusal than one about login is shown in the error dialog: 重试 checks again
        // (now home), 退出 closes the splash.
        @SuppressWarnings("unchecked")
        ApiResponse<UserInfo> refusal = new Gson().fromJson("{\"status\":\"error\",\"message\":\"账号已停用\"}",
                ApiResponse.class);
        // The refusal is parsed into a raw ApiResponse, hence the unchecked cast, and handed
        // straight to the splash's handler without any request.
        splash.handleResponse(refusal);
        click(dialogShowing("账号已停用"), R.id.dialog_message_positive);
        opens(splash, MainActivity.class);
        splash.handleResponse(refusal);
        click(dialogShowing("账号已停用"), R.id.dialog_message_negative);
        assertTrue(splash.isFinishing());

        // A higher version code on the server shows the update dialog; closing it goes on home.
        server.setUpdate(2, "2.0", 0);
        // The finally restores version 1 even when an assertion fails, so no later launch sees an
        // update.
        try {
            splash = launch();
            click(dialogShowing("发现新版本 2.0"), R.id.dialog_update_close);
            opens(splash, MainActivity.class);
        } finally {
            server.setUpdate(1, "1.0", 0);
        }

        // Refusing the privacy terms (as stored after an earlier refusal) closes the splash. Last:
        // the app then ends its process after 300 ms of the main looper.
        prefs.beginEdit().setTongyi(false).commit();
        SplashActivity refused = launch();
        click(dialogShowing("隐私"), R.id.dialog_message_negative);
        assertFalse(prefs.isTongyi());
        assertTrue(refused.isFinishing());
    }

    /** Waits for the activity `from` starts next, without creating it. */
    private static void opens(Activity from, Class<? extends Activity> type) {
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array for the class check. The activity itself is never built.
        waitUntil(type.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
    }

    /** The showing dialog that shows this text. */
    static Dialog dialogShowing(String text) {
        Dialog[] found = {null};
        waitUntil("a dialog showing " + text, () -> {
            // The shown-dialogs list also keeps dialogs that are already closed, so isShowing
            // filters them out. When several match, the last one in the list is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        // Depth-first search: a TextView matches when its text contains the string, so part of a
        // longer message is enough. Other leaf views never match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
