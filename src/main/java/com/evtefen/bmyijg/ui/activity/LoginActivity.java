/*
 * Shows the sign-in screen: a WeChat button, a phone login button, a register entry whose
 * visibility the server decides, and the last saved name and avatar. WeChat login runs through
 * ShareHelper with this activity as the listener. onLoginSuccess stores the returned profile in
 * the "user" preferences and posts a WechatLoginRequest, and onLoginResult then shows the outcome
 * and opens the home tab. Phone login and registration both use PhoneLoginDialog, whose result
 * callbacks apply the same status check. The loggingIn flag and the loading overlay are shared:
 * onClick sets them, and the three login callbacks and onResume clear them.
 */
package com.evtefen.bmyijg.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import app.aop.DebugLog;
import app.aop.SingleClick;
import app.common.BaseActivity;
import app.api.response.ApiResponse;
import app.api.model.UpdateInfo;
import app.api.model.UserInfo;
import app.api.request.UserInfoRequest;
import app.api.request.WechatLoginRequest;
import app.nav.AppNavigator;
import app.prefs.RapidClickGuard;
import app.prefs.UserPrefs;
import app.share.ShareHelper;
import app.share.SharePlatform;
import app.share.ThirdPartyLogin;
import app.ui.dialog.DialogHelper;
import app.ui.dialog.PhoneLoginDialog;
import base.BaseDialog;

import com.bumptech.glide.Glide;
import com.evtefen.bmyijg.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import timber.log.Timber;

/**
 * 登录页面，包含微信登录和手机号登录入口，登录成功后跳首页。
 */
public final class LoginActivity extends BaseActivity implements ThirdPartyLogin.Listener {

    private ImageView logoImg;
    private TextView nameTxt;
    private View wechatBtn;
    private View mobileBtn;
    private boolean loggingIn = false;
    /**
     * Counts logo taps since the last reset. It runs from 0 to 4 and goes back to 0 when the phone
     * login dialog opens.
     */
    private int clickCount = 0;
    private View regLayout; //注册按钮的布局
    private View regMobileBtn;//注册按钮

    /**
     * Stores the phone and code strings as extras named "phone" and "code". A non-Activity context
     * has no task to start into, so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
     */
    @DebugLog
    public static void start(Context context, String phone, String code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initViews() {
        logoImg = findViewById(R.id.login_logo_img);
        nameTxt = findViewById(R.id.login_name_txt);
        wechatBtn = findViewById(R.id.login_wechat_btn);
        mobileBtn = findViewById(R.id.login_mobile_btn);
        regMobileBtn = findViewById(R.id.reg_mobile_btn);
        regLayout = findViewById(R.id.login_reg_ll);
        setOnClickListener(wechatBtn, mobileBtn, regMobileBtn);
        // The register entry stays hidden until the server response in checkRegisterAllowed allows it.
        regLayout.setVisibility(View.GONE);

        logoImg.setOnClickListener(v -> {
            onLogoClick(v);
        });
        ImmersionBar.setTitleBar(this, findViewById(R.id.login_titlebar));
    }
    //图标点5下
    private void onLogoClick(View v){

        Timber.e("当前：%s",clickCount);
        // Trace: taps one to four raise the count from 0 to 4. On the fifth tap 4 > 3 holds, so
        // the count returns to 0, the phone login dialog opens, and the cycle starts again.
        if(clickCount>3){
            clickCount=0;
            showPhoneLogin();
        }else {
            clickCount++;
        }

    }

    private void goHome() {
        AppNavigator.openHomeTab(this);
    }

    @Override
    public void initData() {
        // The register check is asynchronous, so the saved name and avatar below are applied
        // without waiting for its response.
        checkRegisterAllowed(new UserInfoRequest());
        UserPrefs prefs = new UserPrefs(this);
        // An empty or null stored value leaves the layout's default name or logo in place.
        if (!TextUtils.isEmpty(prefs.getName())) {
            nameTxt.setText(prefs.getName());
        }
        if (!TextUtils.isEmpty(prefs.getAvatar())) {
            // The avatar is cropped to a circle, and the app logo shows until the image loads.
            Glide.with(this).load(prefs.getAvatar()).circleCrop().placeholder(R.drawable.logo).into(logoImg);
        }
    }
    //是否允许注册，由接口控制
    private void  checkRegisterAllowed(UserInfoRequest request){
        EasyHttp.post(this).api(request).request(new HttpCallback<ApiResponse<UserInfo>>(this) {
            @Override
            public void onSucceed(ApiResponse<UserInfo> response) {
                // Any exception here, including a missing update info object, is only logged. The
                // register entry then keeps its current visibility, which is GONE from initViews
                // unless an earlier response showed it.
                try{

                    UpdateInfo info = response.getUpdateInfo();
                    Timber.e("isAllowLoginReg: %s",info.isAllowLoginreg());
                    if(info.isAllowLoginreg()){
                        regLayout.setVisibility(View.VISIBLE);
                    }else{
                        regLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    Timber.e(e.toString());
                }
            }
            @Override
            public void onFail(Exception e) {
                // A failed request goes to the base callback's handling and leaves the register
                // entry as it was.
                super.onFail(e);
            }
        });
    }
    // ========================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to ShareHelper. Anything thrown there is printed and
        // does not propagate.
        try {
            Timber.e("onActivityResult 友盟分享回调? requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
            ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
        // ========================================================================

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_wechat_btn) {
            SharePlatform platform = SharePlatform.WECHAT;
            // If the WeChat client is missing, a warning toast is shown and neither the flag nor
            // the loading overlay is touched.
            if (!ShareHelper.isInstalled(this, platform)) {
                AppNavigator.showWarningToast(this, "未检测到当前设备的微信客户端，请先安装或者打开微信");
                return;
            }
            // Blocks a second WeChat authorization while one is pending. onLoginSuccess,
            // onLoginError, onLoginCancel and onResume clear the flag.
            if (loggingIn) {
                toast(R.string.login_status_ing);
                return;
            }
            loggingIn = true;
            // The overlay is shown only if not already visible. It is hidden again by
            // onLoginError, onLoginCancel, onResume, the finishing check in onLoginSuccess, or the
            // login request callbacks.
            if (!isLoading()) showLoading();//当前窗口显示加载
            // 授权并获取信息
            ShareHelper.login(this, platform, this);
        } else if (id == R.id.login_mobile_btn) {
            showPhoneLogin();
        }else if(id == R.id.reg_mobile_btn){
            showRegister();
        }
    }

    /**
     * 弹出手机号登录框
     */
    public void showPhoneLogin() {
        // setCancelable(false) stops the dialog from closing from outside. Its onCancel callback
        // hands the dialog to DialogHelper.cancelDialog.
        new PhoneLoginDialog.Builder(this, this, this).setCancelable(false).setTitle("手机号码登录").setCallback(new PhoneLoginDialog.Callback() {
            @Override
            public void onLogin(BaseDialog dialog, String phone, String code) {
                Timber.e("手机号码：%s 登录", phone);
            }

            @Override
            public void onError(BaseDialog dialog, String phone, String code, Exception e) {
                Timber.e("登录失败，手机号码：" + phone);
                Timber.e(e);
            }

            @Override
            public void onComplete(BaseDialog dialog, String phone, String code) {
                if (isLoading()) {
                    hideLoading();
                }
            }

            @Override
            public void onResult(BaseDialog dialog, String phone, String code, ApiResponse<UserInfo> data) {
                // Success needs a status of "ok" and also needs checkResponse to accept the
                // response. An empty server message is replaced by a default text. On success the
                // dialog stays open and the inner goHome opens the home tab after 1000 ms.
                if (data.getStatus().equals("ok") && checkResponse(data)) {
                    String msg = data.getMessage().isEmpty() ? "登陆成功" : data.getMessage();
                    Timber.e("登录成功，手机号码：" + phone + " 信息：" + msg);
                    AppNavigator.showSuccessToast(getActivity(), msg);
                    postDelayed(() -> goHome(), 1000);
                } else {
                    String msg = data.getMessage().isEmpty() ? "登录失败" : data.getMessage();
                    Timber.e("登录失败，手机号码：" + phone + " 信息：" + msg);
                    AppNavigator.showWarningToast(getActivity(), msg);
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                DialogHelper.cancelDialog(this, dialog);
            }

            @Override
            public void onConfirm(BaseDialog dialog, String phone, String code) {
            }

            @Override
            public void onGetCode(BaseDialog dialog, String phone) {
                Timber.e("手机号码：%s 获取验证码", phone);
            }

            // This goHome belongs to the anonymous callback and shadows the activity's own goHome,
            // so it reaches the activity through getActivity().
            private void goHome() {
                AppNavigator.openHomeTab(getActivity());
            }

        }).show();
    }

    /**
     * 弹出注册框
     */
    public void showRegister() {
        // Uses the same dialog as phone login, but with type "reg". A successful result here also
        // dismisses the dialog and prefixes the success toast text.
        new PhoneLoginDialog.Builder(this, this, this).setCancelable(false).setTitle("帐号注册").setType("reg").setCallback(new PhoneLoginDialog.Callback() {
            @Override
            public void onLogin(BaseDialog dialog, String phone, String code) {
                Timber.e("注册号码：%s 登录", phone);
            }

            @Override
            public void onError(BaseDialog dialog, String phone, String code, Exception e) {
                Timber.e("注册失败，手机号码：" + phone);
                Timber.e(e);
            }

            @Override
            public void onComplete(BaseDialog dialog, String phone, String code) {
                if (isLoading()) {
                    hideLoading();
                }
            }

            @Override
            public void onResult(BaseDialog dialog, String phone, String code, ApiResponse<UserInfo> data) {
                if (data.getStatus().equals("ok") && checkResponse(data)) {
                    String msg = data.getMessage().isEmpty() ? "注册成功" : data.getMessage();
                    Timber.e("注册成功，手机号码：" + phone + " 信息：" + msg);
                    AppNavigator.showSuccessToast(getActivity(), "注册成功：" + msg);
                    postDelayed(() -> goHome(), 1000);
                    dialog.dismiss();
                } else {
                    String msg = data.getMessage().isEmpty() ? "登录失败" : data.getMessage();
                    Timber.e("注册失败，手机号码：" + phone + " 信息：" + msg);
                    AppNavigator.showWarningToast(getActivity(), msg);
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                DialogHelper.cancelDialog(this, dialog);
            }

            @Override
            public void onConfirm(BaseDialog dialog, String phone, String code) {
            }

            @Override
            public void onGetCode(BaseDialog dialog, String phone) {
                Timber.e("注册号码：%s 获取验证码", phone);
            }

            private void goHome() {
                AppNavigator.openHomeTab(getActivity());
            }

        }).show();
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows an exit hint. The confirm-exit dialog appears only when
        // RapidClickGuard reports this press as a rapid repeat.
        if (!RapidClickGuard.isRapidClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        AppNavigator.confirmExitDialog(this);

    }

    /**
     * Handles the result of the WeChat login request with the same test as the dialogs: a status
     * of "ok" plus checkResponse. On success it shows a toast, then calls the activity's goHome
     * after 1000 ms. On failure it only shows a warning toast and the screen stays.
     */
    public void onLoginResult(ApiResponse<UserInfo> data) {
        if (data.getStatus().equals("ok") && checkResponse(data)) {
            AppNavigator.showSuccessToast(this, data.getMessage().isEmpty() ? "登陆成功" : data.getMessage());
            postDelayed(() -> goHome(), 1000);
        } else {
            AppNavigator.showWarningToast(this, data.getMessage().isEmpty() ? "登录失败" : data.getMessage());
        }
    }

    /**
     * 第三方登录
     * @param platform 分享平台
     * @param data     登录获取的用户基本信息
     */
    @Override
    public void onLoginSuccess(SharePlatform platform, ThirdPartyLogin.UserProfile data) {
        // The flag is cleared before the finishing check, so a callback that arrives after the
        // activity closes still resets it. In that case the views are not touched and only the
        // overlay is hidden.
        loggingIn = false;
        if (isFinishing() || isDestroyed()) {
            if (isLoading()) hideLoading();
            return;
        }
        nameTxt.setText(data.getName());
        Glide.with(this).load(data.getAvatar()).circleCrop().placeholder(R.drawable.logo).into(logoImg);

        // 保存第三方登录获取的信息
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        try {
            //实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = sp.edit();
            //用putString的方法保存数据
            editor.putString("token", "");
            // The token is reset to empty and uid to 0, then the third-party profile fields are
            // stored. apply writes asynchronously, so the request below does not wait for the disk
            // write.
            editor.putInt("uid", 0);
            editor.putString("name", data.getName());
            editor.putInt("sex", data.getSex());
            editor.putString("avatar", data.getAvatar());

            editor.putString("openid", data.getOpenid());
            editor.putString("unionid", data.getUnionid());
            editor.putString("accesstoken", data.getAccesstoken());
            //提交当前数据
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 显示遮罩
        if (!isLoading()) showLoading();

        WechatLoginRequest request = new WechatLoginRequest()
                .setOpenid(data.getOpenid())
                .setUnionid(data.getUnionid())
                .setAvatar(data.getAvatar())
                .setName(data.getName())
                .setSex(data.getSex())
                .setAvatar(data.getAvatar())
                .setAccesstoken(data.getAccesstoken());

        // The server response is passed to onLoginResult, which alone decides whether the home tab
        // opens.
        EasyHttp.post(this).api(request).request(new HttpCallback<ApiResponse<UserInfo>>(this) {
            @Override
            public void onSucceed(ApiResponse<UserInfo> response) {

                if (isLoading()) {
                    hideLoading();
                }
                // 显示登录结果
                onLoginResult(response);
            }

            @Override
            public void onFail(Exception e) {
                if (isLoading()) {
                    hideLoading();
                }
                // A network failure shows a fixed toast and never calls onLoginResult, so no
                // navigation happens.
                toast("登录失败");
            }
        });
    }

    /**
     * 第三方登录失败
     *
     * @param platform 平台名称
     * @param t        错误原因
     */
    @Override
    public void onLoginError(SharePlatform platform, Throwable t) {
        loggingIn = false;
        hideLoading();
        // The Throwable's message is appended to the toast text.
        toast("第三方登录出错：" + t.getMessage());
    }


    /**
     * 第三方登录取消
     *
     * @param platform 平台名称
     */
    @Override
    public void onLoginCancel(SharePlatform platform) {
        loggingIn = false;
        if (isLoading()) {
            hideLoading();
        }
        toast("取消第三方登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here means that returning to this screen re-enables the WeChat button
        // and removes the overlay, even when no login callback has arrived.
        loggingIn = false;
        if (isLoading()) {
            hideLoading();
        }
    }
}
