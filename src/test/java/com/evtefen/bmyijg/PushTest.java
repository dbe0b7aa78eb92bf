/*
 * Checks that push registration waits for privacy consent and that the token reaches the backend
 * after a phone login. The push token is empty until the consent dialog's positive button is
 * pressed and is read right after. The test then logs in through the phone dialog, taking the SMS
 * code from the test server, and waits until the home screen's upload appears in
 * server.pushTokens().
 */
package com.evtefen.bmyijg;

import static com.evtefen.bmyijg.LaunchTest.dialogShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.SplashActivity;

/** Push registration at the privacy consent, and the home screen uploading the tokens. */
public class PushTest extends AppTestBase {

    @Test
    public void consentRegistersPushAndHomeUploadsTheTokens() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = launch();
        assertTrue(XGPushConfig.getToken(app).isEmpty());
        click(dialogShowing("隐私"), R.id.dialog_message_positive);
        String xgToken = XGPushConfig.getToken(app);
        assertFalse(xgToken.isEmpty());

        // log in by phone, as a user would, with an empty phone tried first
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.login_mobile_btn).performClick();
        Dialog phone = dialogShowing("手机号码登录");
        click(phone, R.id.dialog_phone_login_get_code);
        // An empty phone field yields the empty-phone toast before the real number is typed in.
        assertEquals(app.getString(R.string.h5_login_phone_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.dialog_phone_login_phone)).setText("13800000001");
        click(phone, R.id.dialog_phone_login_get_code);
        waitUntil("the SMS code", () -> server.lastCode("13800000001") != null);
        ((EditText) phone.findViewById(R.id.dialog_phone_login_code)).setText(server.lastCode("13800000001"));
        click(phone, R.id.dialog_phone_login_confirm);

        next(login, MainActivity.class);
        waitUntil("the push tokens upload", () -> !server.pushTokens().isEmpty());
        JsonObject upload = server.pushTokens().get(0);
        // The first upload must name uid 1 and carry exactly the token read at consent.
        assertEquals(1, upload.get("uid").getAsInt());
        assertEquals(xgToken, upload.get("xgtoken").getAsString());
    }
}
