package app.api.request;

import com.hjq.http.config.IRequestApi;


/**
 * Carries no parameters; getApi() always returns the same fixed path.
 */
public final class JinbiNotifyRequest implements IRequestApi {

    @Override
    public String getApi() {
        return "api/jinbi/notify";
    }

}
