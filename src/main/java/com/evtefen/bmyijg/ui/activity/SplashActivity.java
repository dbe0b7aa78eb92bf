/*
 * Runs the launch screen: after the Lottie intro ends, it either asks for privacy consent or goes
 * straight to a connectivity check, then posts a user-info request and routes to login or the home
 * tab. initViews records launch statistics in UserPrefs and wires the animation listener. Consent,
 * the network result, a possible update dialog and the server status then decide where control
 * goes. The forceUpdate flag, set while the update dialog is open, holds back handleResponse until
 * the user confirms. Failures go to one retry-or-exit dialog that re-enters
 * checkNetworkAndRequest, and deep-link data from the launching or new intent goes to the UMLink
 * SDK.
 */
package com.evtefen.bmyijg.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import base.BaseDialog;
import app.common.BaseActivity;
import app.nav.AppNavigator;
import app.api.request.UserInfoRequest;
import app.api.model.UpdateInfo;
import app.api.model.UserInfo;
import app.prefs.BuildConfigHelper;
import app.prefs.UserPrefs;
import app.push.PushInitializer;
import app.api.response.ApiResponse;
import app.ui.dialog.QuestionDialog;
import app.ui.dialog.PrivacyDialog;
import app.ui.dialog.UpdateDialog;
import app.share.ShareHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.evtefen.bmyijg.R;
import com.evtefen.widget.view.SlantedTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import timber.log.Timber;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 开屏启动页
 */
public final class SplashActivity extends BaseActivity {

    /**
     * Read from UserPrefs in initViews before the stored first-in flag is cleared, so it stays
     * true for the whole first run.
     */
    public boolean firstLaunch = false;
    /**
     * Snapshot of stored consent taken in initViews; the animation-end callback uses it, while
     * later checks reread settings.isTongyi() to see a choice made in the consent dialog.
     */
    public boolean privacyAccepted = false;
    /**
     * Set when the server reports a higher version code; while true, onSucceed leaves routing to
     * the update dialog instead of calling handleResponse.
     */
    public boolean forceUpdate = false;
    /**
     * Created in initViews; onBackPressed and the network path dereference it, so they rely on
     * initViews having run.
     */
    public UserPrefs settings;

    private LottieAnimationView splashAnimation;
    private LottieAnimationView carAnimation;
    private SlantedTextView debugBadge;

    /**
     * Final routing step shared by the success path and the update dialog's dismiss and cancel
     * handlers: the login-required flag picks the login screen or the home tab.
     */
    private void navigateAfterCheck() {
        if (settings.isLoginRequired()) {
            AppNavigator.openLogin(this);
        } else {
            AppNavigator.openHomeTab(this);
        }
    }

    /**
     * Null or empty arguments fall back to default text, and the title is replaced with the
     * network-error title whenever no network is connected, whatever the caller passed. The dialog
     * cannot be cancelled, so the user must pick retry, which reruns the check, or exit, which
     * finishes the activity.
     */
    private void showErrorDialog(String message, String title) {
        String dialogTitle = title;
        if (dialogTitle == null || dialogTitle.equals("")) dialogTitle = "错误提示";

        String dialogMessage = message;
        if (dialogMessage == null || dialogMessage.equals("")) dialogMessage = "服务器连接失败，请重试";

        boolean offline;
        try {
            ConnectivityManager manager = ContextCompat.getSystemService(this, ConnectivityManager.class);
            if (manager != null) {
                //验证网络连接
                NetworkInfo info = manager.getActiveNetworkInfo();
                offline = info == null || !info.isConnected();
                if (offline) dialogTitle = "网络异常";
            }
        } catch (Exception e) {
            // A failed connectivity lookup leaves the caller's title in place.
            e.printStackTrace();
        }

        new QuestionDialog.Builder(this).setTitle(dialogTitle).setMessage(dialogMessage).setConfirm("重试").setCancel("退出").setCancelable(false).setListener(new QuestionDialog.Callback() {
            @Override
            public void onConfirm(BaseDialog dialog)  {
                onRetry();
            }

            @Override
            public void onCancel(BaseDialog dialog)  {
                finish();
            }
        }).show();
    }

    /**
     * The error dialog's "重试": runs the network and user check again.
     */
    private void onRetry() {
        // Passing true keeps PushInitializer from being called on a retry.
        checkNetworkAndRequest(true);
    }

    @Override
    public void onPreCreate()  {
        // A splash that is not the task root and was started by a launcher MAIN intent has other
        // activities below it; it finishes before super.onPreCreate so no second startup runs over
        // them.
        boolean isResumedInstance = !isTaskRoot();
        if (isResumedInstance) {
            Intent intent = getIntent();
            if (intent != null) {
                boolean launcherRelaunch = intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction());
                if (launcherRelaunch) {
                    finish();
                    return;
                }
            }
        }

        super.onPreCreate();

        // Passes the launching intent's data to the UMLink SDK; results arrive in umLinkListener.
        MobclickLink.handleUMLinkURI(this, this.getIntent().getData(), umLinkListener);
    }

    @Override
    public void initData() { }

    @Override
    public void initViews() {
        settings = new UserPrefs(this);
        firstLaunch = settings.isFirstIn();
        privacyAccepted = settings.isTongyi();

        // All launch bookkeeping shares one beginEdit/commit pair: the start count goes up by one,
        // the first-launch time is written only on the first run, and the previous now-time moves
        // into last-time before now-time is overwritten, so last-time holds the prior launch's
        // timestamp. An exception is printed and startup continues.
        try {
            settings.beginEdit();
            settings.setStartCount(settings.getStartCount() + 1);
            if (firstLaunch) {
                settings.setFirstTime(System.currentTimeMillis());
                settings.setFirstIn(false);
            }
            settings.setLastTime(settings.getNowTime());
            settings.setNowTime(System.currentTimeMillis());
            settings.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        debugBadge = findViewById(R.id.iv_splash_debug);
        // Shows the build type upper-cased, e.g. debug becomes DEBUG; the badge is made visible
        // for every build type.
        debugBadge.setText(BuildConfigHelper.getBuildType().toUpperCase());
        debugBadge.setVisibility(View.VISIBLE);

        splashAnimation = findViewById(R.id.lav_splash_lottie);
        carAnimation = findViewById(R.id.lav_splash_lottie_car);
        // Everything after the intro waits for the splash animation to end; the listener removes
        // itself first so a later end event cannot start the flow again.
        splashAnimation.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                splashAnimation.removeAnimatorListener(this);
                // Without stored consent, a non-cancelable dialog asks for it; with consent, the
                // check runs with true, so PushInitializer is not called here.
                if (!privacyAccepted) {
                    PrivacyDialog.Builder builder = new PrivacyDialog.Builder(getActivity());
                    builder.setTitle(SplashActivity.this.getString(R.string.xieyi_confirm_title));
                    builder.setMessage(SplashActivity.this.getString(R.string.xieyi_confirm_content));
                    builder.setPositiveText(SplashActivity.this.getString(R.string.common_tongyi));
                    builder.setNegativeText(SplashActivity.this.getString(R.string.common_quit));
                    builder.setCancelable(false);
                    // The cancel branch stores refusal and closes. The confirm branch stores
                    // acceptance and continues with push initialization enabled.
                    builder.setCallback(new PrivacyDialog.Callback() {
                        @Override
                        public void onCancel(BaseDialog dialog)  {
                            try {
                                settings.beginEdit();
                                settings.setTongyi(false);
                                settings.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog)  {
                            try {
                                settings.beginEdit();
                                settings.setTongyi(true);
                                settings.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkNetworkAndRequest(false);
                        }
                    });
                    // On dismissal the stored flag is reread: after onCancel has stored false, the
                    // whole app is exited; after onConfirm nothing more happens.
                    builder.setOnDismiss(dialog -> exitIfNotAgreed(dialog));
                    builder.show();
                } else {
                    checkNetworkAndRequest(true);
                }
            }

            private void exitIfNotAgreed(BaseDialog dialog) {
                if (!settings.isTongyi()) {
                    AppNavigator.exitApp(getActivity());
                }
            }
        });
    }

    @NonNull
    @Override
    public ImmersionBar configImmersiveBar() {
        return super.configImmersiveBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until consent is stored.
        if (settings.isTongyi()) AppNavigator.confirmExitDialog(this);
    }

    @Override
    @Deprecated
    public void onDestroy() {
        // An exception from the base teardown is printed rather than propagated.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link delivered to the running instance goes to the same listener as the launch
        // intent.
        MobclickLink.handleUMLinkURI(this, intent.getData(), umLinkListener);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * skipPush is false only on the consent confirmation path. Offline checks route without
     * contacting the server; online checks initialize sharing, optionally push, and then post
     * UserInfoRequest.
     */
    public void checkNetworkAndRequest(boolean skipPush)  {
        // 无法判断网络状态时按已连接处理
        boolean checkNet = true;
        try {
            ConnectivityManager manager = ContextCompat.getSystemService(this, ConnectivityManager.class);
            if (manager != null) {
                //验证网络连接
                NetworkInfo info = manager.getActiveNetworkInfo();
                checkNet = info != null && info.isConnected();
                if (checkNet) Timber.e("网络连接 info != null \u6709");
                else Timber.e("网络连接 info == null \u65e0");
            } else {
                Timber.e("网络连接 manager == null 未知");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline users who already consented continue to login or home without the server check;
        // before consent they only get the retry dialog.
        if (!checkNet) {
            Timber.e("网络连接 !checkNet \u65e0");
            if (settings.isTongyi()) {
                if (settings.isLoginRequired()) {
                    AppNavigator.openLogin(this);
                } else {
                    AppNavigator.openHomeTab(this);
                }
            } else {
                showErrorDialog("请检查网络设置或稍后重试", "网络异常");
            }
            return;
        } else {
            Timber.e("网络连接 checkNet \u6709");
        }
        ShareHelper.init(getApplicationContext());
        if (!skipPush) {
            PushInitializer.initPush(getApplication());
        }

        // onStart and onEnd bracket the request with the loading indicator; onFail shows the
        // network error dialog; onSucceed calls checkResponse, then compares versions.
        EasyHttp.post(this).api(new UserInfoRequest()).request(new HttpCallback<ApiResponse<UserInfo>>(this) {

            private void proceedOnDismiss(BaseDialog dialog) {
                navigateAfterCheck();
            }

            private void proceedOnCancel(BaseDialog dialog) {
                navigateAfterCheck();
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                hideLoading();
            }

            @Override
            public void onSucceed(ApiResponse<UserInfo> response) {

                SplashActivity.this.checkResponse(response);

                try {
                    UpdateInfo updateInfo = response.getUpdateInfo();
                    // An update is offered only when the server version code is strictly greater,
                    // e.g. 12 against an installed 11 shows the dialog, while 11 against 11 goes
                    // straight to handleResponse. forceUpdate is set whatever the force flag says,
                    // so every update dialog defers handleResponse.
                    if (updateInfo.getVercode() > BuildConfigHelper.getVersionCode()) {
                        forceUpdate = true;
                        UpdateDialog.Builder builder = new UpdateDialog.Builder(getActivity());
                        builder.setVersionName(updateInfo.getVername());
                        builder.setForce(updateInfo.getForce() > 0);
                        builder.setDescription(updateInfo.getDescr());
                        builder.setUrl(updateInfo.getUrl());
                        builder.setMd5(updateInfo.getMd5());
                        builder.setCanceledOnTouchOutside(false);
                        builder.setCancelable(false);
                        // Dismiss and cancel both route through navigateAfterCheck, bypassing the
                        // status checks in handleResponse; only confirm clears forceUpdate and
                        // runs them.
                        builder.setOnDismiss(dialog -> proceedOnDismiss(dialog));
                        builder.setOnCancel(dialog -> proceedOnCancel(dialog));
                        builder.setCallback(new UpdateDialog.Callback() {
                            @Override
                            public void onConfirm(BaseDialog dialog)  {
                                forceUpdate = false;
                                handleResponse(response);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog)  {

                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    // A failure here shows the error dialog, whose buttons retry or exit; nothing
                    // else runs.
                    e.printStackTrace();
                    showErrorDialog("系统繁忙，请稍后再试或联系客服：00000000000", "异常提示");
                    return;
                }

                if (!forceUpdate) {
                    handleResponse(response);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                e.printStackTrace();
                showErrorDialog("请检查网络设置或稍后重试", "网络异常");

            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showLoading();
            }
        });
    }

    /**
     * Only a status equal to "ok" routes normally. Otherwise, a non-empty message containing 登录
     * opens the login screen, any other message appears in the retry dialog, and a missing message
     * gets a default text. Any exception, such as from a null status, shows the generic error
     * dialog.
     */
    public void handleResponse(ApiResponse<UserInfo> response) {

        try {

            if (response.getStatus().equals("ok")) {
                navigateAfterCheck();
            } else {
                if (response.getMessage() != null && !TextUtils.isEmpty(response.getMessage())) {
                    if (response.getMessage().contains("登录")) {
                        AppNavigator.openLogin(getActivity());
                    } else {
                        showErrorDialog(response.getMessage(), "错误提示");
                    }
                } else {
                    showErrorDialog("升级系统繁忙，请稍后再试或联系客服：00000000000", "错误提示");
                }
            }
        } catch (Exception e) {
            showErrorDialog("系统繁忙，请稍后再试或联系客服：00000000000", "异常提示");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    /**
     * UMLink callbacks log what they receive; onInstall also passes a non-empty install URI back
     * to handleUMLinkURI so that it reaches onLink.
     */
    public UMLinkListener umLinkListener = new UMLinkListener() {
        //应用被唤醒时回调，输出路径和参数
        @Override
        public void onLink(String path, HashMap<String, String> params) {
            Timber.i(path);
            Timber.i(params.toString());
            if (!path.isEmpty())
                Timber.tag("此处获得path即为后台配置的页面path：").w(path);
            if (!params.isEmpty())
                Timber.tag("onInstall").w("此处获得param即为后台配置的页面启动唤起的参数kv键值对：");
        }

        //安装后获取新装参数时回调
        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            Timber.i(params.toString());
            Timber.i(uri.toString());
            // Counts as no match only when both the params and the URI string are empty.
            if (params.isEmpty() && uri.toString().isEmpty()) {
                Timber.e("没有匹配到新装参数");
            } else {
                Timber.e("匹配到新装参数");
                if (!params.isEmpty())
                    Timber.e("此处获得param即为配置的新装参数kv键值对:" + params);
                if (!uri.toString().isEmpty()) {
                    Timber.e("可将uri交给handleUMLinkURI处理，回调至onLink:" + uri);
                    MobclickLink.handleUMLinkURI(getContext(), uri, umLinkListener);
                }
            }
        }

        //在获取失败的时候返回的错误结果
        @Override
        public void onError(String error) {
            Timber.e(error);
        }
    };

}
