/*
 * Keeps the signed-in user's profile, account flags and vehicle-type list in the private
 * SharedPreferences file named "user". Getters read each key directly and fall back to 0, an empty
 * string or false. save(UserInfo) rewrites the whole profile in one synchronous commit and then
 * stores the tab layout through TabStorage. The single setters only stage values on a shared
 * editor, so they need beginEdit() before them and commit() after them. Vehicle types are held as
 * one JSON string, written and read with the Gson singleton. Tab groups live in TabStorage,
 * created fresh from the stored context on each call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.api.model.ExamVehicleInfo;
import app.api.model.HomeLayout;
import app.api.model.UserInfo;

import com.hjq.gson.factory.GsonFactory;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class UserPrefs {

    /**
     * Used only to construct TabStorage for the tab-layout methods; every preference read and
     * write goes through prefs.
     */
    private Context context;

    /**
     * Null until beginEdit() or save() assigns it. Every setter stages onto this one editor, so
     * all setters between a beginEdit() and commit() land in a single commit.
     */
    private SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        this.context = context;

        this.prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Shared pattern of all four put helpers. If no editor exists yet, the put throws; Timber logs
     * the exception, it is swallowed and the value is dropped. Returning this lets setters chain,
     * e.g. beginEdit().setUid(5).setToken(t).commit().
     */
    private UserPrefs putBoolean(String key, boolean value) {
        try {
            editor.putBoolean(key, value);
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }
        return this;
    }

    private UserPrefs putInt(String key, int value) {
        try {
            editor.putInt(key, value);
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }
        return this;
    }

    private UserPrefs putLong(String key, long value) {
        try {
            editor.putLong(key, value);
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }

        return this;
    }

    private UserPrefs putString(String key, String value) {
        try {
            editor.putString(key, value);
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }

        return this;
    }

    public String getOpenid() {
        return prefs.getString("openid", "");
    }

    /**
     * isFirstIn and isTongyi are written only by their setters; save() never writes them.
     */
    public UserPrefs setFirstIn(boolean isFirstIn) {
        return this.putBoolean("isFirstIn", isFirstIn);
    }

    public int getPaymode() {
        return prefs.getInt("paymode", 0);
    }

    public UserPrefs setTongyi(boolean isTongyi) {
        return this.putBoolean("isTongyi", isTongyi);
    }

    public int getPaymoney() {
        return prefs.getInt("paymoney", 0);
    }

    public UserPrefs setKaitong(int kaitong) {
        return this.putInt("kaitong", kaitong);
    }

    public int getPayyxq() {
        return prefs.getInt("payyxq", 0);
    }

    public UserPrefs setLastTime(long lastTime) {
        return this.putLong("lastTime", lastTime);
    }

    public int getPid() {
        return prefs.getInt("pid", 0);
    }

    public UserPrefs setMobile(String mobile) {
        return this.putString("mobile", mobile);
    }

    public String getProv() {
        return prefs.getString("prov", "");
    }

    public UserPrefs setName(String name) {
        return this.putString("name", name);
    }

    public int getProvid() {
        return prefs.getInt("provid", 0);
    }

    public UserPrefs setNeedlogin(int needlogin) {
        return this.putInt("needlogin", needlogin);
    }

    public int getSex() {
        return prefs.getInt("sex", 0);
    }

    public UserPrefs setNowTime(long nowTime) {
        return this.putLong("nowTime", nowTime);
    }

    public String getSexname() {
        return prefs.getString("sexname", "");
    }

    public UserPrefs setOpenid(String openid) {
        return this.putString("openid", openid);
    }

    public String getShenfen() {
        return prefs.getString("shenfen", "");
    }

    public UserPrefs setPaymode(int paymode) {
        return this.putInt("paymode", paymode);
    }

    public int getSiteDay1() {
        return prefs.getInt("site_day1", 0);
    }

    public UserPrefs setPaymoney(int paymoney) {
        return this.putInt("paymoney", paymoney);
    }

    public int getSiteDay2() {
        return prefs.getInt("site_day2", 0);
    }

    public UserPrefs setPayyxq(int payyxq) {
        return this.putInt("payyxq", payyxq);
    }

    public int getSiteDay3() {
        return prefs.getInt("site_day3", 0);
    }

    public UserPrefs setPid(int pid) {
        return this.putInt("pid", pid);
    }

    public int getSiteMoney1() {
        return prefs.getInt("site_money1", 0);
    }

    public UserPrefs setProv(String prov) {
        return this.putString("prov", prov);
    }

    public int getSiteMoney2() {
        return prefs.getInt("site_money2", 0);
    }

    public UserPrefs setProvid(int provid) {
        return this.putInt("provid", provid);
    }

    public int getSiteMoney3() {
        return prefs.getInt("site_money3", 0);
    }

    public UserPrefs setSex(int sex) {
        return this.putInt("sex", sex);
    }

    public int getStartCount() {
        return prefs.getInt("startCount", 0);
    }

    public UserPrefs setSexname(String sexname) {
        return this.putString("sexname", sexname);
    }

    /**
     * Delegates to a new TabStorage each call, so nothing is cached on this object.
     */
    public HomeLayout getTab(int cid, int kemu) {
        return new TabStorage(context).getTab(cid, kemu);
    }

    public UserPrefs setShenfen(String shenfen) {
        return this.putString("shenfen", shenfen);
    }

    public int getTabKemu() {
        return prefs.getInt("tabKemu", 0);
    }

    public UserPrefs setSiteDay1(int siteDay1) {
        return this.putInt("site_day1", siteDay1);
    }

    public int getTgy() {
        return prefs.getInt("tgy", 0);
    }

    public UserPrefs setSiteDay2(int siteDay2) {
        return this.putInt("site_day2", siteDay2);
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public UserPrefs setSiteDay3(int siteDay3) {
        return this.putInt("site_day3", siteDay3);
    }

    public String getTongzhi() {
        String s = prefs.getString("tongzhi", "");
        // An empty stored notice is replaced by a fixed built-in text, so callers never get an
        // empty string. getTongzhi2 applies the same fallback to its own key.
        if ((s == null) || TextUtils.isEmpty(s)) {
            return "示例交规APP全新上线！客服热线：000-0000-0000 ";
        }

        return s;
    }

    public UserPrefs setSiteMoney1(int siteMoney1) {
        return this.putInt("site_money1", siteMoney1);
    }

    public String getTongzhi2() {
        String s = prefs.getString("tongzhi2", "");
        if ((s == null) || TextUtils.isEmpty(s)) {
            return "示例交规APP全新上线！客服热线：000-0000-0000 ";
        }

        return s;
    }

    public UserPrefs setSiteMoney2(int siteMoney2) {
        return this.putInt("site_money2", siteMoney2);
    }

    public int getUid() {
        return prefs.getInt("uid", 0);
    }

    public UserPrefs setSiteMoney3(int siteMoney3) {
        return this.putInt("site_money3", siteMoney3);
    }

    public String getUnionid() {
        return prefs.getString("unionid", "");
    }

    public UserPrefs setStartCount(int startCount) {
        return this.putInt("startCount", startCount);
    }

    public int getZby() {
        return prefs.getInt("zby", 0);
    }

    public UserPrefs setTabKemu(int tabKemu) {
        return this.putInt("tabKemu", tabKemu);
    }

    /**
     * Overwrites every key that save() writes with the values of a new UserInfo, and rewrites the
     * tab storage from it. Keys save() never touches survive the reset: isFirstIn, isTongyi,
     * startCount, tabKemu, clickCount, lastTime, nowTime and firstTime.
     */
    public UserPrefs resetUser() {
        return this.save(new UserInfo());
    }

    public boolean isAllowLongClick() {
        // Stored as an int: any positive value means allowed, while 0 or a negative value does
        // not. isVivobiz uses the same rule for its key.
        return prefs.getInt("isAllowLongClick", 0) > 0;
    }

    public UserPrefs setTgy(int isTgy) {
        return this.putInt("tgy", isTgy);
    }

    public String getArea() {
        return prefs.getString("area", "");
    }

    public boolean isFirstIn() {
        return prefs.getBoolean("isFirstIn", false);
    }

    public UserPrefs setToken(String token) {
        return this.putString("token", token);
    }

    public int getAreaid() {
        return prefs.getInt("areaid", 0);
    }

    /**
     * A non-positive uid, including the default 0, always means login is needed; otherwise the
     * stored needlogin flag decides. Example: uid 12 with needlogin 0 returns false, uid 12 with
     * needlogin 1 returns true, and uid 0 returns true whatever needlogin holds.
     */
    public boolean isLoginRequired() {

        int uid = this.getUid();
        if (uid <= 0) return true; //未登录

        int needlogin = this.getNeedlogin();
        return (needlogin != 0);
    }

    public UserPrefs setTongzhi(String tongzhi) {
        return this.putString("tongzhi", tongzhi);
    }

    public String getAvatar() {
        return prefs.getString("avatar", "");
    }

    public boolean isProvidEmpty() {
        return (this.getProvid() == 0);
    }

    public UserPrefs setTongzhi2(String tongzhi2) {
        return this.putString("tongzhi2", tongzhi2);
    }

    public int getBid() {
        return prefs.getInt("bid", 0);
    }

    public boolean isTongyi() {
        return prefs.getBoolean("isTongyi", false);
    }

    public UserPrefs setUid(int uid) {
        return this.putInt("uid", uid);
    }

    public int getBiz() {
        return prefs.getInt("biz", 0);
    }

    public boolean isVivobiz() {
        return prefs.getInt("isvivobiz", 0) > 0;
    }

    public UserPrefs setUnionid(String unionid) {
        return this.putString("unionid", unionid);
    }

    public String getBizDescr() {
        return prefs.getString("biz_descr", "");
    }

    /**
     * A null user is replaced by a new UserInfo, so save(null) behaves like resetUser().
     */
    public UserPrefs save(UserInfo user) {
        if (null == user) {
            user = new UserInfo();
        }

        try {
            // Android's edit() returns a new editor, so values staged after an earlier beginEdit()
            // but not yet committed can no longer be reached by commit(). This editor stays
            // assigned afterwards, so later setters stage onto it.
            this.editor = prefs.edit();

            editor.putInt("needlogin", user.getNeedlogin());

            editor.putInt("uid", user.getUid());
            editor.putInt("pid", user.getPid());
            editor.putInt("biz", user.getBiz());
            editor.putInt("bid", user.getBid());
            editor.putInt("cid", user.getCid());
            editor.putInt("tgy", user.getTgy());
            editor.putInt("zby", user.getZby());
            editor.putInt("sex", user.getSex());

            editor.putString("tongzhi", user.getTongzhi());
            editor.putString("tongzhi2", user.getTongzhi2());

            editor.putString("sexname", user.getSexText());

            editor.putInt("closed", user.getClosed());

            editor.putString("token", user.getToken());
            editor.putString("mobile", user.getMobile());
            editor.putString("name", user.getName());
            editor.putString("avatar", user.getAvatar());
            editor.putString("openid", user.getOpenid());
            editor.putString("unionid", user.getUnionid());

            editor.putInt("biz_id", user.getBizId());
            editor.putString("biz_name", user.getBizName());
            editor.putString("biz_jiaxiao", user.getBizJiaxiao());
            editor.putString("biz_descr", user.getBizDescr());
            editor.putString("biz_dizhi", user.getBizDizhi());
            // The kaitong key is filled from the province id of UserInfo, the same key setKaitong
            // and getKaitong use.
            editor.putInt("kaitong", user.getProvinceId());
            editor.putInt("provid", user.getProvid());
            editor.putInt("cityid", user.getCityid());
            editor.putInt("areaid", user.getAreaid());
            editor.putString("prov", user.getProv());
            editor.putString("city", user.getCity());
            editor.putString("area", user.getArea());
            editor.putString("shenfen", user.getShenfen());
            editor.putInt("paymode", user.getPaymode());
            editor.putInt("paymoney", user.getPaymoney());
            editor.putInt("payyxq", user.getPayyxq());

            editor.putInt("site_money1", user.getSiteMoney1());
            editor.putInt("site_money2", user.getSiteMoney2());
            editor.putInt("site_money3", user.getSiteMoney3());
            editor.putInt("site_day1", user.getSiteDay1());
            editor.putInt("site_day2", user.getSiteDay2());
            editor.putInt("site_day3", user.getSiteDay3());
            editor.putInt("isAllowLongClick", user.getIsAllowLongClick());

            editor.putInt("isvivobiz", user.getIsvivobiz());

            // chexing stays an empty string when the list is null, when Gson returns an empty
            // result, or when serialization throws. The inner catch keeps a serialization failure
            // from skipping the commit below.
            String chexing = "";
            List<ExamVehicleInfo> chexings = user.getChexing();
            if (chexings != null) {
                try {
                    chexing = GsonFactory.getSingletonGson()
                            .toJson(user.getChexing());

                    if (TextUtils.isEmpty(chexing)) {
                        chexing = "";
                    }
                } catch (Exception e) {
                    timber.log.Timber.e(e.toString());
                }
            }
            editor.putString("chexing", chexing);

            // commit() writes synchronously and returns once the file is updated, unlike the
            // apply() used by recordClick.
            editor.commit();


        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }

        // The tab layout is saved in its own try after the profile commit, so a failure here is
        // only logged and the profile values already written stay.
        try {
            TabStorage storage = new TabStorage(context);
            storage.beginEdit();
            storage.saveTabs(user.getChexingTab());
            storage.commitEdit();
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }

        return this;
    }

    public UserPrefs setVivobiz(int isvivobiz) {
        return this.putInt("isvivobiz", isvivobiz);
    }

    public String getBizDizhi() {
        return prefs.getString("biz_dizhi", "");
    }

    public UserPrefs setArea(String area) {
        return this.putString("area", area);
    }

    public UserPrefs setZby(int isZby) {
        return this.putInt("zby", isZby);
    }

    public int getBizId() {
        return prefs.getInt("biz_id", 0);
    }

    public UserPrefs setAreaid(int areaid) {
        return this.putInt("areaid", areaid);
    }

    public String getBizJiaxiao() {
        return prefs.getString("biz_jiaxiao", "");
    }

    public UserPrefs setAvatar(String avatar) {
        return this.putString("avatar", avatar);
    }

    public String getBizName() {
        return prefs.getString("biz_name", "");
    }

    /**
     * Opens a staging session for the chainable setters; it must come before them, and commit()
     * must follow for anything to be stored.
     */
    public UserPrefs beginEdit() {
        try {
            this.editor = prefs.edit();
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }

        return this;
    }

    /**
     * Never returns null: a missing or empty string, or JSON that parses to null or an empty list,
     * gives a new empty ArrayList.
     */
    public List<ExamVehicleInfo> getChexing() {
        List<ExamVehicleInfo> chexings = new ArrayList<ExamVehicleInfo>();
        String chexing = prefs.getString("chexing", "");
        if ((chexing != null) && !chexing.isEmpty()) {
            Type listType = new com.google.gson.reflect.TypeToken<List<ExamVehicleInfo>>() {
            }.getType();
            chexings = GsonFactory.getSingletonGson().fromJson(chexing, listType);
            if ((chexings == null) || chexings.isEmpty()) {
                chexings = new ArrayList<ExamVehicleInfo>();
            }
        }

        return chexings;
    }

    public UserPrefs setBid(int bid) {
        return this.putInt("bid", bid);
    }

    /**
     * Returns what TabStorage loads, from a fresh instance built on the stored context; save() and
     * saveCourseGroups write this same storage.
     */
    public List<List<HomeLayout>> loadGroups() {
        return new TabStorage(context).loadTabs();
    }

    public UserPrefs setBiz(int biz) {
        return this.putInt("biz", biz);
    }

    public int getCid() {
        return prefs.getInt("cid", 0);
    }

    public UserPrefs setBizDescr(String bizDescr) {
        return this.putString("biz_descr", bizDescr);
    }

    /**
     * Maps the stored cid values 0 to 3 to a Chinese vehicle-type label; any other value, e.g. 7
     * or -1, gets the same label as 0.
     */
    public String getCarTypeName() {
        String name;
        switch (this.getCid()) {
            case 0:
                name = "小车";
                break;
            case 1:
                name = "货车";
                break;
            case 2:
                name = "客车";
                break;
            case 3:
                name = "摩托";
                break;
            default:
                name = "小车";
                break;
        }

        return name;
    }

    public UserPrefs setBizDizhi(String bizDizhi) {
        return this.putString("biz_dizhi", bizDizhi);
    }

    public String getCity() {
        return prefs.getString("city", "");
    }

    public UserPrefs setBizId(int bizId) {
        return this.putInt("biz_id", bizId);
    }

    public int getCityid() {
        return prefs.getInt("cityid", 0);
    }

    public UserPrefs setBizJiaxiao(String bizJiaxiao) {
        return this.putString("biz_jiaxiao", bizJiaxiao);
    }

    public int getClosed() {
        return prefs.getInt("closed", 0);
    }

    public UserPrefs setBizName(String bizName) {
        return this.putString("biz_name", bizName);
    }

    public long getFirstTime() {
        return prefs.getLong("firstTime", 0L);
    }

    /**
     * Follows the serialization rules of save(): null input, or a failed or empty result, stores
     * an empty string, which getChexing reads back as an empty list. Like the other setters, it
     * only stages the value.
     */
    public UserPrefs setChexing(List<ExamVehicleInfo> chexing) {
        String s = "";
        if (chexing != null) {
            try {
                s = GsonFactory.getSingletonGson()
                        .toJson(chexing);

                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
            } catch (Exception e) {
                timber.log.Timber.e(e.toString());
            }
        }

        return this.putString("chexing", s);
    }

    public int getKaitong() {
        return prefs.getInt("kaitong", 0);
    }

    /**
     * Runs a complete TabStorage edit session on its own and needs no beginEdit(). Unlike the tab
     * step in save(), exceptions here are not caught.
     */
    public UserPrefs saveCourseGroups(List<List<HomeLayout>> groups) {
        TabStorage storage = new TabStorage(context);
        storage.beginEdit();
        storage.saveTabs(groups);
        storage.commitEdit();
        return this;
    }

    public long getLastTime() {
        return prefs.getLong("lastTime", 0L);
    }

    public UserPrefs setCid(int cid) {
        return this.putInt("cid", cid);
    }

    public String getMobile() {
        return prefs.getString("mobile", "");
    }

    public UserPrefs setCity(String city) {
        return this.putString("city", city);
    }

    /**
     * 获取我开通的科目
     */
    public List<ExamVehicleInfo> getEnabledSubjects() {
        // Keeps, in stored order, only entries whose outTime is positive. An element whose access
        // throws, such as a null entry, is logged and skipped instead of ending the loop. Example:
        // outTime values 0, 5 and -3 keep only the middle entry.
        List<ExamVehicleInfo> racos = new ArrayList<>();
        List<ExamVehicleInfo> dirs = this.getChexing();
        int total = dirs.size();
        if (total > 0) {
            for (int i = 0; i < total; i++) {

                try {
                    ExamVehicleInfo o = dirs.get(i);
                    if (o.getOutTime() > 0) {
                        racos.add(o);
                    }
                } catch (Exception e) {
                    timber.log.Timber.e(e, "获取我开通的科目异常");
                }
            }
        }

        return racos;
    }


    public UserPrefs setCityid(int cityid) {
        return this.putInt("cityid", cityid);
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public UserPrefs setClosed(int closed) {
        return this.putInt("closed", closed);
    }

    public int getNeedlogin() {
        return prefs.getInt("needlogin", 0);
    }

    /**
     * Stores whatever was staged since the last beginEdit() or save(), and the editor stays
     * assigned afterwards. Without either call before it, the commit throws, is logged, and
     * nothing is written.
     */
    public UserPrefs commit() {
        try {
            editor.commit();
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }
        return this;
    }

    /**
     * Counts a click (the account screen records each one before dispatch). Stored at once, not
     * staged on the editor.
     */
    public UserPrefs recordClick() {
        // Reads the current count and writes it back plus one, so a stored 4 becomes 5. apply()
        // queues the write asynchronously on a separate editor.
        prefs.edit().putInt("clickCount", prefs.getInt("clickCount", 0) + 1).apply();
        return this;
    }

    public long getNowTime() {
        return prefs.getLong("nowTime", 0L);
    }

    public UserPrefs setFirstTime(long firstTime) {
        return this.putLong("firstTime", firstTime);
    }

}
