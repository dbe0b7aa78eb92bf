package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the toast helper: initialised with the Application, shows a short toast of a text
 * or a string resource from any thread.
 */
public final class ToastUtils {

    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Shows a string resource. */
    public static void show(int resId) {
        if (application != null) {
            show(application.getString(resId));
        }
    }

    /** Shows a text; nothing for null or empty text. */
    public static void show(CharSequence text) {
        // Before init this stub drops the text, while the library throws because it is not
        // initialised.
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
        }
    }
}
