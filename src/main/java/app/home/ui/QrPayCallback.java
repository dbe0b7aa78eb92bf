/*
 * Handles the reply to the order posted by PayFragment's daifuCommitButton. The server's message
 * field carries a QR code image URL, which is shown in a dialog for someone to scan and pay. The
 * dialog's confirm button opens MainActivity.pendingBrowserUrl in MyBrowserActivity when that URL
 * is set, and the courses page otherwise. A failed request shows a network warning toast.
 */
package app.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import app.api.response.ApiResponse;
import app.ui.dialog.PayDialogBuilder;
import app.nav.AppNavigator;

import base.BaseDialog;

import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;

import timber.log.Timber;

public class QrPayCallback extends HttpCallback<ApiResponse<String>> {
    private final PayFragment fragment;


    public QrPayCallback(PayFragment fragment, OnHttpListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(ApiResponse<String> result) {
        try {
            // Unlike the other two callbacks, this one reads message rather than data. It
            // therefore needs both an "ok" status and a non-empty message, and otherwise only logs
            // the response.
            if (null == result.getStatus() || !result.getStatus().equals("ok") || null == result.getMessage() || TextUtils.isEmpty(result.getMessage())) {
                Timber.tag("微信下单获取失败")
                        .w(result.toString());
                return;
            }
            try {
                // The message is used directly as the dialog's image URL, with no check that it is
                // a valid link.
                String qrcodeUrl = result.getMessage();
                new PayDialogBuilder.Builder(fragment.getAttachActivity())
                        .setTitle("找朋友帮忙微信扫码支付")
                        .setImageUrl(qrcodeUrl)
                        .setSubtitle("微信扫码支付")
                        .setMessage("")
                        .setGravity(Gravity.CENTER)
                        .setCancel("关闭")
                        .setConfirm("已完成支付：点我")
                        .setNeutral(null)
                        .setListener(new PayDialogBuilder.OnListener() {
                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                try {
                                    // Confirming does not check the payment. It opens pendingBrowserUrl
                                    // if that is set when tapped, otherwise the courses page.
                                    if (null == MainActivity.pendingBrowserUrl || TextUtils.isEmpty(MainActivity.pendingBrowserUrl)) {
                                        AppNavigator.openCoursesPage(fragment.getAttachActivity());
                                        return;
                                    }
                                    Intent intent = new Intent(fragment.getAttachActivity(), MyBrowserActivity.class);
                                    intent.putExtra("url", MainActivity.pendingBrowserUrl);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    // FLAG_ACTIVITY_SINGLE_TOP reuses MyBrowserActivity when it is
                                    // already on top instead of stacking a second copy.
                                    fragment.startActivity(intent);
                                } catch (Exception e) {
                                    // If building or starting the browser intent throws, the error
                                    // is logged and the courses page opens instead, so confirming
                                    // still moves the user on.
                                    Timber.tag("扫码支付").e(e);
                                    e.printStackTrace();

                                    AppNavigator.openCoursesPage(fragment.getAttachActivity());
                                }
                            }

                            @Override
                            public void onNeutral(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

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
