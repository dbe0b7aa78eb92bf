package app.api.request;

public final class EditMobileRequest implements c.h.c.j.c_2 {

    /**
     * Code and mobile stay null until set; setters return this for chaining.
     */
    private String code, mobile;

    public EditMobileRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public EditMobileRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String a() {
        return "api/user/editmobile";
    }

}
