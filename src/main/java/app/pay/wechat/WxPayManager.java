/*
 * Only one manager lives at a time, in a static field that is rebuilt whenever a different context
 * is asked for. That same instance is the event handler WeChat's answers are dispatched to, so the
 * listener set on it receives them. pay either sends the request or, when sending fails, builds a
 * failed PayResp and runs it through onResp, so both failures reach the listener the same way. The
 * static paying flag is shared by all callers and cleared on every answer.
 */
package app.pay.wechat;

import android.content.Context;
import android.content.Intent;

import app.prefs.ApiKeys;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat pay request through the WeChat SDK and reports WeChat's answer to the listener:
 * success, cancel, or failure (also when the request could not be sent, e.g. WeChat is not
 * installed). WeChat answers through the app's pay entry activity, which hands its intent to
 * {@link #handleIntent}.
 */
public final class WxPayManager implements IWXAPIEventHandler {

    /** Raised by the callers when an order goes to WeChat; lowered when the answer comes. */
    public static boolean paying;

    private static WxPayManager instance;

    private final Context context;
    private final IWXAPI api;
    private PayListener listener;

    private WxPayManager(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, ApiKeys.wechatAppId);
        api.registerApp(ApiKeys.wechatAppId);
    }

    /** The manager for this context; a new one when the context changes. */
    public static synchronized WxPayManager getInstance(Context context) {
        // Contexts are compared by identity. A different Context object replaces the instance and
        // drops the old listener, so set the listener after getInstance.
        if (instance == null || instance.context != context) {
            instance = new WxPayManager(context);
        }
        return instance;
    }

    /** Hands WeChat's answer (the pay entry activity's intent) to the current manager. */
    public static synchronized void handleIntent(Intent intent) {
        // Answers that arrive before any getInstance call are dropped.
        if (instance != null) {
            instance.api.handleIntent(intent, instance);
        }
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    public void pay(PayReq request) {
        if (!api.sendReq(request)) {
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.errStr = "微信未安装或无法发起支付";
            // Copying the prepay id lets the listener match the send failure to its order.
            resp.prepayId = request.prepayId;
            onResp(resp);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cleared before the listener check, so paying drops to false even when no listener is
        // set.
        paying = false;
        if (listener == null) {
            return;
        }
        // Only ERR_OK counts as success and only ERR_USER_CANCEL as cancel. Every other code,
        // including the ERR_SENT_FAILED built in pay, goes to onFail.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(resp);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(resp);
        } else {
            listener.onFail(resp);
        }
    }

    public interface PayListener {

        void onCancel(BaseResp baseResp);

        void onFail(BaseResp baseResp);

        void onSuccess(BaseResp baseResp);
    }
}
