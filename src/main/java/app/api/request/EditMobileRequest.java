/*
 * Submits a code together with a new mobile number. Both fields are null until set, and the
 * chaining setters return this.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class EditMobileRequest implements IRequestApi {

    private String code, mobile;

    public EditMobileRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public EditMobileRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/editmobile";
    }

}
