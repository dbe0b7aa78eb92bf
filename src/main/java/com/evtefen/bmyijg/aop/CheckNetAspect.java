/*
 * Checks the network before running an annotated method. Callers get the single instance from
 * aspectOf() and pass it their join point. The instance asks the connectivity service for the
 * active network and either proceeds or shows a toast and returns null.
 */
package com.evtefen.bmyijg.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.evtefen.bmyijg.R;

import com.hjq.toast.ToastUtils;
import org.aspectj.lang.ProceedingJoinPoint;

import app.aop.CheckNet;
import app.manager.AppHolder;

/**
 * The around advice for {@link CheckNet}. Nothing is woven at build time: the annotated methods
 * get the aspect from {@link #aspectOf()} and call it themselves, so each runs once.
 */
public final class CheckNetAspect {

    /**
     * The instance has no state, so one shared instance serves every caller.
     */
    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    private CheckNetAspect() {
    }

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Proceeds unless the device is known to be offline, in which case the network hint is
     * toasted and the method is skipped. Without an application or a connectivity service the
     * method proceeds.
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = AppHolder.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, which counts as offline.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    // Null takes the place of the method's result, and the method body never runs.
                    return null;
                }
            }
        }
        return joinPoint.proceed();
    }
}
