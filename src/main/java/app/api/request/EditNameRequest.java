/*
 * Request to rename the user. name stays null until setName is called, and getApi returns a
 * constant path.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class EditNameRequest implements IRequestApi {

    private String name;

    public EditNameRequest setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/editname";
    }

}
