/*
 * Wraps the pay task's answer map, reading only resultStatus and memo and turning missing ones
 * into empty strings. The getters therefore never return null, and AlipayPay's switch on the
 * status never meets a null.
 */
package app.pay.alipay;

import java.util.Map;

/** One answer of the pay task: its result status and memo. */
public final class AlipayResult {

    private final String status;
    private final String message;

    AlipayResult(Map<String, String> answer) {
        String status = answer.get("resultStatus");
        String memo = answer.get("memo");
        this.status = status == null ? "" : status;
        this.message = memo == null ? "" : memo;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
