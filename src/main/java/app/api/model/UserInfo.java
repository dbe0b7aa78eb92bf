/*
 * Read-only account snapshot. It holds identity and login fields, region names and ids, business
 * details, per-type payment amounts and day counts, and nested exam and layout data. Most getters
 * return raw values. A few derive booleans from int flags or a display label from sex. The
 * collection getters return the live list and map, so callers that modify them change this object.
 */
package app.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserInfo {

    private String tongzhi = "", tongzhi2 = "";

    private int needlogin = 0;
    private int uid = 0;
    private int pid = 0;
    private int bid = 0;
    private int cid = 0;
    private int biz = 0;
    private int tgy = 0;
    private int zby = 0;
    private int sex = 0;
    /**
     * isClosed is true only for exactly 1. Any other value, including 2 or -1, counts as not
     * closed.
     */
    private int closed = 0;
    private String token = "";
    private String mobile = "";
    private String name = "";
    private String avatar = "";
    private String unionid = "";
    private String openid = "";

    private String biz_name = "", biz_jiaxiao = "", biz_descr = "", biz_dizhi = "";
    /**
     * provid is exposed twice: getProvid and getProvinceId return the same value.
     */
    private int biz_id = 0,kaitong = 0, provid = 0, cityid = 0, areaid = 0;
    private String prov = "", city = "", area = "", shenfen = "";

    /**
     * Returned as the live map, not a copy.
     */
    private Map<String, String> user_chexing = new HashMap<>();

    /**
     * Exam types for this account. Each entry can be checked with ExamVehicleInfo.isValid.
     */
    private List<ExamVehicleInfo> chexing = new ArrayList<>();

    /**
     * Two levels of lists of HomeLayout. The shown code gives no meaning to either index.
     */
    private List<List<HomeLayout>> chexingTab = new ArrayList<>();

    /**
     * Plain ints with no unit conversion. Each site_moneyN is returned by getSiteMoneyN and each
     * site_dayN by getSiteDayN.
     */
    private int paymode = 0, paymoney = 0, payyxq = 0, site_money1 = 0, site_money2 = 0,site_money3 = 0, site_day1 = 0, site_day2 = 0, site_day3 = 0;

    private int isAllowLongClick = 0;

    private int isvivobiz = 0;


    public int getPid() {
        return pid;
    }

    public String getProv() {
        return prov;
    }

    public int getProvid() {
        return provid;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Maps 2 and 1 to two fixed labels. Every other value, including the default 0, gets a third
     * label.
     */
    public String getSexText() {
        return sex == 2 ? "女" : sex == 1 ? "男" : "未知";
    }

    public String getShenfen() {
        return shenfen;
    }

    public int getSiteDay1() {
        return site_day1;
    }

    public int getSiteDay2() {
        return site_day2;
    }

    public int getSiteDay3() {
        return site_day3;
    }

    public int getSiteMoney1() {
        return site_money1;
    }

    public int getSiteMoney2() {
        return site_money2;
    }

    public int getSiteMoney3() {
        return site_money3;
    }

    public int getTgy() {
        return tgy;
    }

    public String getToken() {
        return token;
    }

    public String getTongzhi() {
        return tongzhi;
    }

    public String getTongzhi2() {
        return tongzhi2;
    }

    public int getUid() {
        return uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public Map<String, String> getUserChexing() {
        return user_chexing;
    }

    public int getZby() {
        return zby;
    }

    /**
     * Only strictly positive values count, so 0 and negatives both give false. hasTgy and hasZby
     * apply the same rule to tgy and zby.
     */
    public boolean hasBiz() {
        return biz > 0;
    }

    public boolean isClosed(){
        return closed == 1;
    }
    public boolean hasTgy(){
        return tgy > 0;
    }

    public boolean hasZby(){
        return zby > 0;
    }

    public String getArea() {
        return area;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBid() {
        return bid;
    }

    public int getBiz() {
        return biz;
    }

    public String getBizDescr() {
        return biz_descr;
    }

    public String getBizDizhi() {
        return biz_dizhi;
    }

    public int getBizId() {
        return biz_id;
    }

    public String getBizJiaxiao() {
        return biz_jiaxiao;
    }

    public String getBizName() {
        return biz_name;
    }

    public List<ExamVehicleInfo> getChexing() {
        return chexing;
    }

    /**
     * Returns the stored nested list itself, so changes made by callers are visible here.
     */
    public List<List<HomeLayout>> getChexingTab() {
        return chexingTab;
    }

    public int getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public int getCityid() {
        return cityid;
    }

    public int getClosed() {
        return closed;
    }

    public int getIsAllowLongClick() {
        return isAllowLongClick;
    }

    public int getIsvivobiz() {
        return isvivobiz;
    }

    public int getProvinceId() {
        return provid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getNeedlogin() {
        return needlogin;
    }

    public String getOpenid() {
        return openid;
    }

    public int getPaymode() {
        return paymode;
    }

    public int getPaymoney() {
        return paymoney;
    }

    public int getPayyxq() {
        return payyxq;
    }

}
