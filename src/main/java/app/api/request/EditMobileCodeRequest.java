package app.api.request;

public final class EditMobileCodeRequest implements c.h.c.j.c_2 {

    /**
     * Mobile stays null until set; the setter returns this for chaining.
     */
    private String mobile;

    public EditMobileCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String a() {
        return "api/user/getcode_by_editmobile";
    }

}
