package app.base;

import app.api.model.UserInfo;
import app.api.response.ApiResponse;

/**
 * A host that can also take a user-info answer from its fragments. Every screen is one, through
 * {@link app.common.BaseActivity}, which implements it.
 */
public abstract class ActivityHost extends ContextHolder {

    /**
     * Stores the user of a successful answer and makes its token the requests' token. Returns
     * false, storing nothing, when the answer is not "ok" or carries no user.
     */
    public abstract boolean checkResponse(ApiResponse<UserInfo> response);
}
