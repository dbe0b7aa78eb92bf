package app.api.request;

/**
 * Carries no parameters; a() always returns the same fixed path.
 */
public final class JinbiNotifyRequest implements c.h.c.j.c_2 {

    @Override
    public String a() {
        return "api/jinbi/notify";
    }

}
