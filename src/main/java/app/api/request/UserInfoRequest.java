package app.api.request;

/**
 * Carries no parameters; a() always returns the same fixed path.
 */
public final class UserInfoRequest implements c.h.c.j.c_2 {

    @Override
    public String a() {
        return "api/user/info";
    }

}
