/*
 * Paged list request that starts at page 1 with 20 items per page. The setters return this for
 * chaining, and the path is constant.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class NewsRequest implements IRequestApi {

    private int page = 1;
    private int pagesize = 20;

    public NewsRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public NewsRequest setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/news";
    }

}
