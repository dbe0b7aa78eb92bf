/*
 * Mobile login request carrying a code, its type, the number and a password. All four start null,
 * and any combination may be set through the chaining setters.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class MobileLoginRequest implements IRequestApi {

    /**
     * No field has a default, unlike SmsCodeRequest's codetype.
     */
    private String code, codetype, mobile, password;

    public MobileLoginRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public MobileLoginRequest setCodetype(String codetype) {
        this.codetype = codetype;
        return this;
    }

    public MobileLoginRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public MobileLoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/login/mobile";
    }

}
