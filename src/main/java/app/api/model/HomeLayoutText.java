/*
 * String-only counterpart of HomeLayout, using the same slot names: center1–3, left1–4 and
 * right1–4, plus two name fields. Each slot holds a single text instead of a HomeEntry. Every
 * field starts as an empty string, and getters and setters pass values through unchanged.
 */
package app.api.model;

public final class HomeLayoutText {

    /**
     * The empty-string defaults keep every getter non-null until a setter is called with null.
     */
    private String chexingname = "", kemuname = "", center1 = "", center2 = "", center3 = "";
    private String left1 = "", left2 = "", left3 = "", left4 = "";
    private String right1 = "", right2 = "", right3 = "", right4 = "";

    public String getCenter1() {
        return center1;
    }

    public String getCenter2() {
        return center2;
    }

    public String getCenter3() {
        return center3;
    }

    public String getChexingname() {
        return chexingname;
    }

    public String getKemuname() {
        return kemuname;
    }

    public String getLeft1() {
        return left1;
    }

    public String getLeft2() {
        return left2;
    }

    public String getLeft3() {
        return left3;
    }

    public String getLeft4() {
        return left4;
    }

    public String getRight1() {
        return right1;
    }

    public String getRight2() {
        return right2;
    }

    public String getRight3() {
        return right3;
    }

    public String getRight4() {
        return right4;
    }

    /**
     * None of the setters validate or trim, so whatever string is passed is exactly what the
     * matching getter returns.
     */
    public void setCenter1(String center1) {
        this.center1 = center1;
    }

    public void setCenter2(String center2) {
        this.center2 = center2;
    }

    public void setCenter3(String center3) {
        this.center3 = center3;
    }

    public void setChexingname(String chexingname) {
        this.chexingname = chexingname;
    }

    public void setKemuname(String kemuname) {
        this.kemuname = kemuname;
    }

    public void setLeft1(String left1) {
        this.left1 = left1;
    }

    public void setLeft2(String left2) {
        this.left2 = left2;
    }

    public void setLeft3(String left3) {
        this.left3 = left3;
    }

    public void setLeft4(String left4) {
        this.left4 = left4;
    }

    public void setRight1(String right1) {
        this.right1 = right1;
    }

    public void setRight2(String right2) {
        this.right2 = right2;
    }

    public void setRight3(String right3) {
        this.right3 = right3;
    }

    public void setRight4(String right4) {
        this.right4 = right4;
    }

}
