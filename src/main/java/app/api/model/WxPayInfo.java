/*
 * Mutable holder for a payment order's identifiers and amount, plus a set of string parameters
 * that includes a signature and its type. Every value, including money and timestamp, is stored as
 * a String and passed through unchanged. Unlike the other models, the class is not final.
 */
package app.api.model;

public class WxPayInfo {

    /**
     * Order identifiers and the amount, kept as text so no numeric parsing or rounding happens
     * here.
     */
    private String orderid = "",orderno = "",money = "";
    
    /**
     * All start empty. The setters store values exactly as given, with no trimming or validation,
     * so null or whitespace is kept.
     */
    private String appid = "",partnerid = "",prepayid = "",packagevalue = "",noncestr = "",timestamp = "",sign = "",extdata = "";

    /**
     * Declared apart from sign but set and read the same way.
     */
    private String signtype = "";

    public String getAppid() {
        return appid;
    }

    public String getExtdata() {
        return extdata;
    }

    /**
     * Returned as text, e.g. "12.50" stays "12.50", with no currency or unit handling.
     */
    public String getMoney() {
        return money;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getSigntype() {
        return signtype;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The setters return void, so unlike the request builders they cannot be chained.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPackagevalue(String packagevalue) {
        this.packagevalue = packagevalue;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSigntype(String signtype) {
        this.signtype = signtype;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
