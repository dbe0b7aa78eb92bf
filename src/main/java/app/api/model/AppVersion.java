/*
 * Read-only holder for one app release: version name and code, a force-update value, a change log,
 * a package URL and an MD5 digest. It has no setters, so the field initializers supply the
 * empty-string and zero defaults that the getters return when nothing else has filled a field.
 */
package app.api.model;

public final class AppVersion {

    private String app_ver = "";

    private int app_vercode = 0;

    private int app_force_update = 0;

    private String app_update_log = "";
    private String app_apk_url = "";
    private String app_apk_md5 = "";

    public String getApkMd5() {
        return app_apk_md5;
    }

    public String getApkUrl() {
        return app_apk_url;
    }

    /**
     * Returned as the raw int. This class gives no meaning to any value, so callers decide how
     * zero and nonzero are treated.
     */
    public int getForceUpdate() {
        return app_force_update;
    }

    public String getUpdateLog() {
        return app_update_log;
    }

    public String getVersionName() {
        return app_ver;
    }

    public int getVersionCode() {
        return app_vercode;
    }

}
