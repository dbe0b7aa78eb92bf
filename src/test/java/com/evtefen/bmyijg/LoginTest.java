/*
 * Tests the login screen reached from a real launch: the phone-code dialog opened by its button or
 * by five logo taps, registration shown or hidden by the server's flag, and WeChat sign-in once a
 * WeChat package is installed. loginScreen accepts privacy, then waits until the HTTP client's
 * dispatcher is idle and the main looper has run, so each test starts from a settled screen. A
 * login counts as done when the home screen's intent is started and the token in UserPrefs equals
 * the server user's token.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.hjq.http.EasyConfig;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.SplashActivity;
import okhttp3.Dispatcher;

/** Phone login with an SMS code, registering, and WeChat sign-in, from the app's start. */
public class LoginTest extends AppTestBase {

    @Test
    public void phoneLoginWithSmsCode() {
        String mobile = "13800000001";
        LoginActivity login = loginScreen();
        View logo = login.findViewById(R.id.login_logo_img);
        // Five taps on the logo also open the phone login dialog. Its title tells it apart from
        // the registration dialog, which uses the same title view.
        for (int i = 0; i < 5; i++) logo.performClick();
        Dialog byLogo = dialogShown();
        assertEquals("手机号码登录", text(byLogo, R.id.dialog_phone_login_title));
        click(byLogo, R.id.dialog_phone_login_cancel);

        login.findViewById(R.id.login_mobile_btn).performClick();
        Dialog dialog = dialogShown();
        click(dialog, R.id.dialog_phone_login_get_code);
        // The phone field starts empty, so the first code request is refused with this toast.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        enterCodeAndConfirm(dialog, mobile);
        homeOpens(login);
        assertEquals(server.userByMobile(mobile).get("token").getAsString(), storedToken());
    }

    @Test
    public void registerWhenTheServerAllows() {
        // Set before loginScreen, whose requests decide whether the register entry is shown.
        server.setAllowLoginReg(true);
        String mobile = "13900000077";
        LoginActivity login = loginScreen();
        View entry = login.findViewById(R.id.login_reg_ll);
        assertEquals(View.VISIBLE, entry.getVisibility());
        login.findViewById(R.id.reg_mobile_btn).performClick();
        Dialog dialog = dialogShown();
        assertEquals("帐号注册", text(dialog, R.id.dialog_phone_login_title));

        ((EditText) dialog.findViewById(R.id.dialog_phone_login_phone)).setText("13800000001");
        click(dialog, R.id.dialog_phone_login_get_code);
        // A number that already has a user is refused by the server, so unlike the empty-number
        // toast this one has to be waited for.
        waitUntil("the refusal", () -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));

        enterCodeAndConfirm(dialog, mobile);
        homeOpens(login);
        JsonObject user = server.userByMobile(mobile);
        assertNotNull(user);
        assertEquals(user.get("token").getAsString(), storedToken());
    }

    @Test
    public void registerEntryHiddenWhenTheServerDisallows() {
        server.setAllowLoginReg(false);
        try {
            LoginActivity login = loginScreen();
            assertEquals(View.GONE, login.findViewById(R.id.login_reg_ll).getVisibility());
        } finally {
            server.setAllowLoginReg(true);
        }
    }

    @Test
    public void wechatLogin() {
        LoginActivity login = loginScreen();
        View wechat = login.findViewById(R.id.login_wechat_btn);
        wechat.performClick();
        // Without a WeChat package the button only shows a toast dialog. Installing one through
        // the shadow package manager is enough for the next tap to sign in.
        assertTrue(text(dialogShown(), R.id.dialog_toast_message).startsWith("未检测到当前设备的微信客户端"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChat);
        wechat.performClick();
        homeOpens(login);
        JsonObject user = server.userByToken(storedToken());
        assertNotNull(user);
        // The openid kept in the user preferences must be the one the server holds for this user,
        // and the login screen shows that user's name.
        String openid = login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("openid", "");
        assertEquals(openid, user.get("openid").getAsString());
        assertEquals(user.get("name").getAsString(), ((TextView) login.findViewById(R.id.login_name_txt)).getText().toString());
    }

    /** Launch, accept privacy, and the user check opens login; returns once its requests are answered. */
    private static LoginActivity loginScreen() {
        SplashActivity splash = launch();
        click(dialogShown(), R.id.dialog_message_positive);
        LoginActivity login = next(splash, LoginActivity.class);
        Dispatcher http = EasyConfig.getInstance().getClient().dispatcher();
        // Polls OkHttp's dispatcher until nothing is running or queued, then idles the main looper
        // so the callbacks of those answers have run.
        waitUntil("the answers", () -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The home screen is started (checked by its intent: creating it is HomeTest's part). */
    private static void homeOpens(LoginActivity login) {
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the first non-null
        // one is kept in the array. The home screen itself is never created.
        waitUntil("the home screen", () -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    private static void enterCodeAndConfirm(Dialog dialog, String mobile) {
        ((EditText) dialog.findViewById(R.id.dialog_phone_login_phone)).setText(mobile);
        click(dialog, R.id.dialog_phone_login_get_code);
        // The server records the code sent to each number. Once it is there the request has
        // finished and the code can be typed in.
        waitUntil("the SMS code", () -> server.lastCode(mobile) != null);
        ((EditText) dialog.findViewById(R.id.dialog_phone_login_code)).setText(server.lastCode(mobile));
        click(dialog, R.id.dialog_phone_login_confirm);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String storedToken() {
        return new UserPrefs(RuntimeEnvironment.getApplication()).getToken();
    }
}
