/*
 * Registers a push token. Its three String fields start as empty strings rather than null, so
 * unset values stay empty. The setters return this.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class PushCommitRequest implements IRequestApi {

    private String token = "";
    private String type = "";
    private String xgtoken = "";

    public PushCommitRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public PushCommitRequest setType(String type) {
        this.type = type;
        return this;
    }

    public PushCommitRequest setXgtoken(String xgtoken) {
        this.xgtoken = xgtoken;
        return this;
    }

    @Override
    public String getApi() {
        return "api/push/commit";
    }

}
