package app.api.request;

public final class DuanziRequest implements c.h.c.j.c_2 {

    /**
     * Defaults ask for page 1 with 5 items; setters accept any int, zero and negatives included.
     */
    private int page = 1;
    private int pagesize = 5;

    public DuanziRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public DuanziRequest setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    @Override
    public String a() {
        return "api/duanzi";
    }

}
