/*
 * Read-only update descriptor: version name and code, a force value, a description, a download URL
 * and its MD5. It also carries an independent boolean flag. Every field keeps its empty or zero
 * default unless it is filled from outside.
 */
package app.api.model;

public final class UpdateInfo {

    private String vername = "";
    private int vercode = 0;
    private int force = 0;
    private String descr = "";
    private String url = "";
    private String md5 = "";

    /**
     * Defaults to false, and isAllowLoginreg returns it unchanged.
     */
    private boolean allowloginreg = false;

    public String getDescr() {
        return descr;
    }

    public int getForce() {
        return force;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public int getVercode() {
        return vercode;
    }

    public String getVername() {
        return vername;
    }

    public boolean isAllowLoginreg() {
        return allowloginreg;
    }
}
