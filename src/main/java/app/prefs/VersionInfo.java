/*
 * Every instance reads and writes the same private preferences file, so any VersionInfo, from any
 * context, sees what the last save stored. save writes all six fields in one editor and applies
 * them, which updates memory at once and disk in the background. Reads before any save return
 * empty strings and zeros.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.model.UpdateInfo;

/**
 * The update info last received from the server, kept in the "update" preferences.
 */
public final class VersionInfo {

    private final SharedPreferences prefs;

    public VersionInfo(Context context) {
        prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public void save(UpdateInfo info) {
        prefs.edit()
                .putString("vername", info.getVername())
                .putInt("vercode", info.getVercode())
                .putInt("force", info.getForce())
                .putString("descr", info.getDescr())
                .putString("url", info.getUrl())
                .putString("md5", info.getMd5())
                .apply();
    }

    public String getVersionName() {
        return prefs.getString("vername", "");
    }

    public int getVersionCode() {
        return prefs.getInt("vercode", 0);
    }

    public int getForceUpdate() {
        // 0 when nothing is stored; otherwise the server's force value as saved.
        return prefs.getInt("force", 0);
    }

    public String getChangeLog() {
        return prefs.getString("descr", "");
    }

    public String getDownloadUrl() {
        return prefs.getString("url", "");
    }

    /** The server's update info carries no size: 0 (unknown). */
    public int getPackageSize() {
        return 0;
    }
}
