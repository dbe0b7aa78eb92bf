/*
 * Each pay call starts its own named thread, so the pay task never runs on the main thread. Its
 * result is posted back through a main-looper Handler and routed by deliver. The callback is read
 * at delivery time, so one set after pay still receives the answer, while a null callback silently
 * drops it.
 */
package app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays an Alipay order: runs the pay task off the main thread and reports its answer on the main
 * thread, by status: "9000" success, "8000" and "6004" waiting (the result is still being
 * confirmed), "6001" cancel, anything else failure.
 */
public final class AlipayPay {

    private final Activity activity;
    private Callback callback;

    public AlipayPay(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void pay(String orderInfo) {
        // The Handler is bound to the main looper rather than the caller's thread, so pay may be
        // called from any thread and results still arrive on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AlipayResult result = new AlipayResult(new AlipayPayTask(activity).pay(orderInfo));
            main.post(() -> deliver(result));
        }, "alipay-pay").start();
    }

    private void deliver(AlipayResult result) {
        if (callback == null) {
            return;
        }
        // Example: status "6004" reaches onWaiting; an empty status, which AlipayResult gives when
        // resultStatus is missing, falls to onFailure.
        switch (result.getStatus()) {
            case "9000":
                callback.onSuccess(result);
                break;
            case "8000":
            case "6004":
                callback.onWaiting(result);
                break;
            case "6001":
                callback.onCancel(result);
                break;
            default:
                callback.onFailure(result);
                break;
        }
    }

    public interface Callback {

        void onSuccess(AlipayResult result);

        void onFailure(AlipayResult result);

        void onWaiting(AlipayResult result);

        void onCancel(AlipayResult result);
    }
}
