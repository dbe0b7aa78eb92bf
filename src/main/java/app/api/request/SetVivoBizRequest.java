/*
 * Sends a single int state, which is 0 unless setState is called. The path is constant.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class SetVivoBizRequest implements IRequestApi {

    private int state;

    public SetVivoBizRequest setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/setvivobiz";
    }

}
