package app.api.request;

public final class SetVivoBizRequest implements c.h.c.j.c_2 {

    /**
     * State defaults to 0; setState accepts any int without checks.
     */
    private int state;

    public SetVivoBizRequest setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public String a() {
        return "api/user/setvivobiz";
    }

}
