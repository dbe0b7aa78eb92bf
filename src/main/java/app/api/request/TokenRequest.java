/*
 * Carries one token field, null until set. getApi returns a constant empty string.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class TokenRequest implements IRequestApi {

    private String token;

    public TokenRequest setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return "";
    }

}
