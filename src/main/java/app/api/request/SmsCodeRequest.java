/*
 * Requests an SMS code for a mobile number. codetype starts as "login" unless overridden, while
 * mobile stays null until set.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class SmsCodeRequest implements IRequestApi {

    /**
     * This default lets a login request omit setCodetype.
     */
    private String codetype = "login";
    private String mobile;

    public SmsCodeRequest setCodetype(String codetype) {
        this.codetype = codetype;
        return this;
    }

    public SmsCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sms/getcode";
    }

}
