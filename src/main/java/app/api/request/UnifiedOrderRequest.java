/*
 * Creates a payment order from two int ids and a payment type string. The ints default to 0 and
 * paytype to null. The setters chain.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;


public final class UnifiedOrderRequest implements IRequestApi {

    /**
     * Unset ints are sent as 0.
     */
    private int cid,kemu;
    private String paytype;

    public UnifiedOrderRequest setCid(int cid) {
        this.cid = cid;
        return this;
    }

    public UnifiedOrderRequest setKemu(int kemu) {
        this.kemu = kemu;
        return this;
    }

    public UnifiedOrderRequest setPaytype(String paytype) {
        this.paytype = paytype;
        return this;
    }

    @Override
    public String getApi() {
        return "api/pay/unifiedorder";
    }

}
