/*
 * Request for a code tied to changing the mobile number. Its single field stays null until
 * setMobile is called, and the path is constant.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class EditMobileCodeRequest implements IRequestApi {

    private String mobile;

    public EditMobileCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/getcode_by_editmobile";
    }

}
