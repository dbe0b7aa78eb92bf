package app.api.request;

public final class EditNameRequest implements c.h.c.j.c_2 {

    /**
     * Name stays null until setName is called; the setter does no trimming or checks.
     */
    private String name;

    public EditNameRequest setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String a() {
        return "api/user/editname";
    }

}
