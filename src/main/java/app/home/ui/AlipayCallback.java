/*
 * Handles the server's reply to an Alipay unified-order request. When the status is "ok", the
 * order string in data goes to AppNavigator.startAlipayPay with the fragment's activity. A failed
 * request shows a network warning toast after the base callback has handled it.
 */
package app.home.ui;

import app.api.response.ApiResponse;
import app.nav.AppNavigator;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import timber.log.Timber;

//支付宝支付下单
public class AlipayCallback extends HttpCallback<ApiResponse<String>> {
    private final PayFragment fragment;


    public AlipayCallback(PayFragment fragment, OnHttpListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(ApiResponse<String> result) {
        try {
            // A null or non-"ok" status only logs the whole response, so the user sees nothing. A
            // null result throws here and is caught below.
            if (null == result.getStatus() || !result.getStatus().equals("ok")) {
                Timber.tag("支付宝统一下单")
                        .w(result.toString());
                return;
            }

            String payInfo = result.getData();
            Timber.i(payInfo);
            AppNavigator.startAlipayPay(fragment.getAttachActivity(), payInfo);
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
