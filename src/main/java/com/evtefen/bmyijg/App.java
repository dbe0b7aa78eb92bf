/*
 * Sets up logging, toasts, the application holder and the HTTP client when the process starts.
 */
package com.evtefen.bmyijg;

import android.app.Application;

import app.manager.AppHolder;
import app.prefs.CallerLocationFormatter;
import app.prefs.UserPrefs;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import timber.log.Timber;

/**
 * The application class the manifest names.
 */
public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The logging tree is planted first so that the setup steps that follow can log.
        Timber.plant(new CallerLocationFormatter());
        ToastUtils.init(this);
        // AppHolder gets the application here, and the network and permission aspects read it
        // later.
        AppHolder.getInstance().init(this);
        // the backend address: one setting, pointing at this machine unless set
        EasyConfig.getInstance().setServer(System.getProperty("bmyijg.server", "http://127.0.0.1:8080/"))
                .addParam("token", new UserPrefs(this).getToken());
    }
}
