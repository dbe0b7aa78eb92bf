package app.api.request;

/**
 * Holds one token, set through a setter that returns this for chaining.
 */
public final class TokenRequest implements c.h.c.j.c_2 {

    private String token;

    public TokenRequest setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String a() {
        return "";
    }

}
