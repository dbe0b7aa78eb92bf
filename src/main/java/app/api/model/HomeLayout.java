/*
 * Layout of eleven HomeEntry slots, named center1–3, left1–4 and right1–4, plus two name strings.
 * UserInfo carries nested lists of these. Each slot starts as its own empty HomeEntry, so a getter
 * returns null only after a setter has stored null. The getters hand out the live entry objects,
 * so editing a returned entry changes this layout.
 */
package app.api.model;

public final class HomeLayout {

    /**
     * Both names start empty and are returned exactly as stored.
     */
    private String chexingname = "", kemuname = "";
    /**
     * Each slot gets a separate instance. If several slots shared one object, an edit made through
     * one getter would appear in the others.
     */
    private HomeEntry center1 = new HomeEntry();
    private HomeEntry center2 = new HomeEntry();
    private HomeEntry center3 = new HomeEntry();
    private HomeEntry left1 = new HomeEntry();
    private HomeEntry left2 = new HomeEntry();
    private HomeEntry left3 = new HomeEntry();
    private HomeEntry left4 = new HomeEntry();
    private HomeEntry right1 = new HomeEntry();
    private HomeEntry right2 = new HomeEntry();
    private HomeEntry right3 = new HomeEntry();
    private HomeEntry right4 = new HomeEntry();

    /**
     * Returns the stored reference, not a copy.
     */
    public HomeEntry getCenter1() {
        return center1;
    }

    public HomeEntry getCenter2() {
        return center2;
    }

    public HomeEntry getCenter3() {
        return center3;
    }

    public String getChexingname() {
        return chexingname;
    }

    public String getKemuname() {
        return kemuname;
    }

    public HomeEntry getLeft1() {
        return left1;
    }

    public HomeEntry getLeft2() {
        return left2;
    }

    public HomeEntry getLeft3() {
        return left3;
    }

    public HomeEntry getLeft4() {
        return left4;
    }

    public HomeEntry getRight1() {
        return right1;
    }

    public HomeEntry getRight2() {
        return right2;
    }

    public HomeEntry getRight3() {
        return right3;
    }

    public HomeEntry getRight4() {
        return right4;
    }

    /**
     * Replaces the whole slot by reference without a null check. Passing the same HomeEntry to two
     * setters makes both slots share it.
     */
    public void setCenter1(HomeEntry center1) {
        this.center1 = center1;
    }

    public void setCenter2(HomeEntry center2) {
        this.center2 = center2;
    }

    public void setCenter3(HomeEntry center3) {
        this.center3 = center3;
    }

    public void setChexingname(String chexingname) {
        this.chexingname = chexingname;
    }

    public void setKemuname(String kemuname) {
        this.kemuname = kemuname;
    }

    public void setLeft1(HomeEntry left1) {
        this.left1 = left1;
    }

    public void setLeft2(HomeEntry left2) {
        this.left2 = left2;
    }

    public void setLeft3(HomeEntry left3) {
        this.left3 = left3;
    }

    public void setLeft4(HomeEntry left4) {
        this.left4 = left4;
    }

    public void setRight1(HomeEntry right1) {
        this.right1 = right1;
    }

    public void setRight2(HomeEntry right2) {
        this.right2 = right2;
    }

    public void setRight3(HomeEntry right3) {
        this.right3 = right3;
    }

    public void setRight4(HomeEntry right4) {
        this.right4 = right4;
    }
}
