/*
 * The paged form of the server envelope: status and message as in ApiResponse, with data holding a
 * page number and that page's items.
 */
package app.api.response;

import java.util.List;

/**
 * A page of items: {"status", "message", "data":{"page":int, "list":[T...]}}.
 */
public class NewsResponse<T> {

    private String status;
    private String message;
    private PageData<T> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PageData<T> getData() {
        return data;
    }

    /**
     * Static, so it can be built without an outer NewsResponse instance.
     */
    public static class PageData<T> {

        private int page;
        private List<T> list;

        public int getPage() {
            return page;
        }

        public List<T> getList() {
            return list;
        }
    }
}
