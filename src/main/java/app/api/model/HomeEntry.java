/*
 * Mutable holder of a url, image and text string for one entry. Fields start empty, and the
 * setters store any value unchecked, including null.
 */
package app.api.model;

public final class HomeEntry {

    private String url = "";
    private String img = "";
    private String txt = "";

    public String getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
