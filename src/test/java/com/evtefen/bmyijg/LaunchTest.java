package com.evtefen.bmyijg;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.SplashActivity;

/** Job 1: splash, privacy consent, the user check and where it leads. */
public class LaunchTest extends JobTest {

    @Test
    public void acceptingPrivacyChecksTheUserAndOpensLogin() {
        SplashActivity splash = launch();
        Dialog privacy = dialogShown();
        click(privacy, R.id.dialog_message_positive);
        assertTrue(new UserPrefs(RuntimeEnvironment.getApplication()).isTongyi());
        next(splash, LoginActivity.class);
    }

    @Test
    public void aLoggedInUserReachesHome() {
        MainActivity main = home("13800000001");
        waitUntil("the home tab", () -> main.findViewById(R.id.main_tongzhi_txt) != null);
    }
}
