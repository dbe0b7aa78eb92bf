/*
 * Request to change the user's region. It carries four int ids, each 0 until its setter is called.
 * The setters return this so all four can be chained, and the path is fixed.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class EditAreaRequest implements IRequestApi {

    /**
     * The int fields default to 0, so any id left unset is sent as 0.
     */
    private int areaid,cid,cityid,provid;

    public EditAreaRequest setAreaid(int areaid) {
        this.areaid = areaid;
        return this;
    }

    public EditAreaRequest setCid(int cid) {
        this.cid = cid;
        return this;
    }

    public EditAreaRequest setCityid(int cityid) {
        this.cityid = cityid;
        return this;
    }

    public EditAreaRequest setProvid(int provid) {
        this.provid = provid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/editarea";
    }

}
