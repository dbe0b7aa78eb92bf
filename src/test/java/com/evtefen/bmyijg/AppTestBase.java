/*
 * Shared base for the Robolectric tests. Once per class it starts a BackendServer on a port the
 * system picks, publishes its base URL as a system property, and stops it after the class. Tests
 * log a user in through the server and the app's preferences, launch SplashActivity as the
 * launcher would, and follow started activities one at a time. waitUntil is the one waiting loop:
 * it advances the main looper's clock while real time passes for background threads.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hjq.http.EasyConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.prefs.UserPrefs;
import backend.BackendServer;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.SplashActivity;

/**
 * What every test here shares: the backend stand-in on a free port of this machine, the app started
 * from its launcher activity, and waiting for the app's background work while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Port 0 lets the system choose a free port, and baseUrl() reports the one taken; the
        // property is set before any test of the class starts the app.
        server = BackendServer.start(0);
        System.setProperty("bmyijg.server", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 60 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleFor moves only the looper's own clock, 50 ms
        // a round; the 10 ms sleep gives background threads real time. A condition already true
        // returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app as the launcher starts it. */
    protected static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Waits for the activity that `from` starts next, and creates it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes it from the queue, so each started activity is seen once.
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " to start",
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Built from the started intent itself so its extras reach the new activity; setup()
        // creates, starts and resumes it.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A user of the backend who has logged in before, as the app stores it. */
    protected static String loggedInAs(String mobile) {
        String token = server.loginAs(mobile);
        // Stores the agreement flag and the token where the app reads them, and adds the token as
        // a default request parameter.
        new UserPrefs(RuntimeEnvironment.getApplication()).beginEdit().setTongyi(true).setToken(token).commit();
        EasyConfig.getInstance().addParam("token", token);
        return token;
    }

    /** A user who logged in before starts the app and reaches the home screen. */
    protected static MainActivity home(String mobile) {
        loggedInAs(mobile);
        // The login is stored before launch, so the splash screen already finds it.
        return next(launch(), MainActivity.class);
    }

    protected static Dialog dialogShown() {
        // Takes the newest dialog only while it is showing, so one dismissed earlier never counts.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Runs the work the click posted to the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
