/*
 * Login request with nine String fields: access token, avatar, code, name, openid, sex, uid,
 * unionid and mobile. Each is null until its chaining setter is called. Sex is a String here,
 * while WechatLoginRequest takes it as an int, so callers must convert before setting it. The path
 * is fixed.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class LoginRequest implements IRequestApi {

    /**
     * None of the fields has an initializer, so any setter that is skipped leaves its value null.
     */
    private String accesstoken,avatar,code,name,openid,sex,uid,unionid,mobile;

    public LoginRequest setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }
    public LoginRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }
    public LoginRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LoginRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginRequest setName(String name) {
        this.name = name;
        return this;
    }

    public LoginRequest setOpenid(String openid){
        this.openid = openid;
        return this;
    }

    /**
     * Accepts any text; no check limits it to particular values.
     */
    public LoginRequest setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public LoginRequest setUnionid(String unionid) {
        this.unionid = unionid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/login";
    }

}
