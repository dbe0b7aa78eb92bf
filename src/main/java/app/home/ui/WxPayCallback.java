/*
 * Turns the server's reply to a WeChat Pay unified-order request into a PayReq and starts payment
 * through the WxPayManager instance. onSucceed checks the status, copies seven fields from
 * WxPayInfo into the request, sets a listener that toasts cancel, failure or success, and then
 * calls pay. onFail shows a network warning after the base callback has handled the failure.
 */
package app.home.ui;

import app.api.model.WxPayInfo;
import app.api.response.ApiResponse;
import app.nav.AppNavigator;
import app.pay.wechat.WxPayManager;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import timber.log.Timber;

//微信支付下单
public class WxPayCallback extends HttpCallback<ApiResponse<WxPayInfo>> {
    private final PayFragment fragment;

    public WxPayCallback(PayFragment fragment, OnHttpListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(ApiResponse<WxPayInfo> result) {
        try {
            if (null == result.getStatus() || !result.getStatus().equals("ok")) {
                Timber.tag("微信下单获取失败")
                        .w(result.toString());
                return;
            }

            WxPayInfo wxPayInfo = result.getData();
            PayReq payRequest = new PayReq();
            // Records whether every field was copied without an exception. A null data object, for
            // instance, throws on the first getter. That sets success to false, so the user gets a
            // parameter-error toast and no payment starts.
            boolean success = true;
            try {
                payRequest.appId = wxPayInfo.getAppid();
                payRequest.partnerId = wxPayInfo.getPartnerid();
                payRequest.prepayId = wxPayInfo.getPrepayid();
                payRequest.nonceStr = wxPayInfo.getNoncestr();
                payRequest.timeStamp = wxPayInfo.getTimestamp();
                payRequest.packageValue = wxPayInfo.getPackagevalue();
                payRequest.sign = wxPayInfo.getSign();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }

            if (!success) {
                AppNavigator.showWarningToast(fragment.getAttachActivity(), "参数错误");
                return;
            }

            // 微信支付回调注册
            WxPayManager.paying = true;
            WxPayManager wxPayManager = WxPayManager.getInstance(fragment.getAttachActivity());
            // The listener is set before pay() so that it is in place when the manager reports the
            // outcome. Each outcome only shows a toast and changes no fragment state.
            wxPayManager.setPayListener(new WxPayManager.PayListener() {
                @Override
                public void onCancel(BaseResp baseResp) {
                    AppNavigator.showWarningToast(fragment.getAttachActivity(), "支付取消");
                }

                @Override
                public void onFail(BaseResp baseResp) {
                    AppNavigator.showErrorToast(fragment.getAttachActivity(), "支付失败");
                }

                @Override
                public void onSuccess(BaseResp baseResp) {
                    AppNavigator.showSuccessToast(fragment.getAttachActivity(), "支付成功");
                }
            });
            wxPayManager.pay(payRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        AppNavigator.showWarningToast(fragment.getAttachActivity(), "网络异常，获取失败");
    }
}
