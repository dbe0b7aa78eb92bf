/*
 * Returns a status and memo chosen only by whether the order text is empty and a static flag; the
 * activity is ignored.
 */
package app.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pay task (the SDK and its payment service are not available here).
 * It answers as the SDK does, with a result status and a memo, and the payment is never made: the
 * answer is "4000" (not paid) unless a test's own call to {@link #setPaidForTest} says otherwise.
 * Like the SDK's task it blocks, so it is run off the main thread.
 */
public final class AlipayPayTask {

    private static volatile boolean paidForTest;

    public AlipayPayTask(Activity activity) {
    }

    /** For tests only: makes later payments answer "9000" (paid). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> pay(String orderInfo) {
        Map<String, String> answer = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            answer.put("resultStatus", "4001");
            answer.put("memo", "订单信息为空");
        } else if (paidForTest) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "支付成功");
        } else {
            answer.put("resultStatus", "4000");
            answer.put("memo", "支付宝支付不可用，订单未支付");
        }
        return answer;
    }
}
