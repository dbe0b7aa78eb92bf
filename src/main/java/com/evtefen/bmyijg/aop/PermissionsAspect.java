/*
 * Runs an annotated method only after its permissions are granted. aroundJoinPoint finds a live
 * activity and asks XXPermissions for the permissions listed in the annotation. It then returns at
 * once. The join point proceeds later from the grant callback, so the caller never waits for the
 * method to run.
 */
package com.evtefen.bmyijg.aop;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Arrays;
import java.util.List;

import app.aop.PermissionRequired;
import app.manager.AppHolder;
import app.prefs.PermissionDenialHandler;
import timber.log.Timber;

/**
 * The around advice for {@link PermissionRequired}. Nothing is woven at build time: the annotated
 * methods get the aspect from {@link #aspectOf()} and call it themselves, so each runs once.
 */
public final class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    private PermissionsAspect() {
    }

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Requests the permissions for the first Activity among the method's arguments (else the top
     * activity) and proceeds once all are granted. A denial is left to PermissionDenialHandler
     * (a message, or the settings alert when the system will not ask again). Without a live
     * activity nothing runs.
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, PermissionRequired permissions) {
        Activity activity = null;
        // Only the first Activity among the arguments is used, even when there are several.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }
        // An argument activity that is finishing or destroyed is swapped for AppHolder's top
        // activity, which is checked the same way.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = AppHolder.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("No live activity to request %s for", Arrays.toString(permissions.value()));
            return;
        }
        XXPermissions.with(activity).permission(permissions.value()).request(new PermissionDenialHandler() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant does nothing, so the method runs only when every requested
                // permission is granted.
                if (!all) {
                    return;
                }
                try {
                    // This runs inside the permission callback and has no caller to throw to, so
                    // anything the method throws is logged and dropped.
                    joinPoint.proceed();
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
        });
    }
}
