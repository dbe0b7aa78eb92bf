/*
 * Every call reads fresh from the PackageManager through the application held by AppHolder;
 * nothing is cached. The version facts come from the installed package info, so a failed lookup of
 * this package becomes an IllegalStateException. getChannel instead turns the same failure into
 * "default".
 */
package app.prefs;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.manager.AppHolder;

/**
 * The build's facts, read from the installed package: version code and name (manifest), app name
 * (label), build type and debug (the debuggable flag), channel (the "CHANNEL" meta-data, else
 * "default").
 */
public final class BuildConfigHelper {

    private BuildConfigHelper() {
    }

    private static Application app() {
        return AppHolder.getInstance().getApplication();
    }

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getAppName() {
        return app().getApplicationInfo().loadLabel(app().getPackageManager()).toString();
    }

    public static boolean isDebug() {
        // This reflects the installed APK's debuggable flag, not a build variant name.
        // getBuildType derives from it, so any debuggable package reports "debug".
        return (app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** "debug" or "release". */
    public static String getBuildType() {
        return isDebug() ? "debug" : "release";
    }

    public static String getChannel() {
        try {
            Bundle meta = app().getPackageManager()
                    .getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing metadata bundle and a missing key both fall back to "default". A CHANNEL
            // value stored as a number makes Bundle.getString return null, which also gives
            // "default".
            String channel = meta == null ? null : meta.getString("CHANNEL");
            return channel == null ? "default" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "default";
        }
    }
}
