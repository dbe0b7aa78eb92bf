package com.evtefen.bmyijg;

import android.app.Application;

/**
 * The application class the manifest names.
 */
public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
