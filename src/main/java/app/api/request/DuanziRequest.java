/*
 * Paged list request whose fields hold the query parameters. Page defaults to 1 and page size to
 * 5. The fluent setters return this for chaining, and the path is a constant.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class DuanziRequest implements IRequestApi {

    /**
     * Starts at 1, so an unset request asks for the first page.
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
    public String getApi() {
        return "api/duanzi";
    }

}
