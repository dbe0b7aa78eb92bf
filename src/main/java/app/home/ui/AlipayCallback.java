package app.home.ui;

import c.h.c.m.a_2;
import c.h.c.m.e_2;

import app.api.response.ApiResponse;
import app.nav.AppNavigator;

import timber.log.Timber;

//支付宝支付下单
public class AlipayCallback extends a_2<ApiResponse<String>> {
    private final PayFragment fragment;


    public AlipayCallback(PayFragment fragment, e_2 model) {
        super(model);
        this.fragment = fragment;
    }

    @Override
    public void d0(ApiResponse<String> result) {
        try {
            // Only the status is checked. The data is passed on as-is, even if null.
            if (null == result.getStatus() || !result.getStatus().equals("ok")) {
                Timber.tag("支付宝统一下单")
                        .w(result.toString());
                return;
            }

            String payInfo = result.getData();
            // Logs the full order string before launching the payment.
            Timber.i(payInfo);
            AppNavigator.startAlipayPay(fragment.getAttachActivity(), payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void g0(Exception e) {
        super.g0(e);
        AppNavigator.showWarningToast(fragment.getAttachActivity(), "网络异常，获取失败");
    }
}
