/*
 * WeChat login request with access token, avatar, name, openid, unionid and an int sex. The String
 * fields are null until set, and sex is 0 until set. The setters return this for chaining, and the
 * path is fixed.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class WechatLoginRequest implements IRequestApi {

    private String accesstoken,avatar,name,openid;
    /**
     * Typed as int here but as a String in LoginRequest, so the same value must be converted
     * between the two.
     */
    private int sex;
    private String unionid;

    public WechatLoginRequest setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }

    public WechatLoginRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public WechatLoginRequest setName(String name) {
        this.name = name;
        return this;
    }

    public WechatLoginRequest setOpenid(String openid){
        this.openid = openid;
        return this;
    }

    public WechatLoginRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public WechatLoginRequest setUnionid(String unionid) {
        this.unionid = unionid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/login/wechat";
    }

}
