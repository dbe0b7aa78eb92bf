/*
 * Runs the signed-in user's account screen, which has rows for name, mobile, vehicle type/area and
 * cache size, plus agreement, about, update check and logout. initViews binds the eight SettingBar
 * rows and the UserPrefs object, and it must run before initData, which reads both. initData fills
 * the rows from the stored prefs and sends a user-info request whose callbacks refill them through
 * loadSettings. onClick sends each tap to one of these: a dialog, another screen, a background
 * cache clear, an update request handled by UpdateCallback, or logout. A nickname edit shows the
 * new name at once and falls back to the stored name when the server refuses it or the request
 * fails.
 */
package com.evtefen.bmyijg.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;


import base.BaseDialog;
import app.aop.DebugLog;
import app.aop.SingleClick;
import app.common.BaseActivity;
import app.nav.AppNavigator;
import app.api.model.UserInfo;
import app.api.request.EditNameRequest;
import app.api.request.UpdateRequest;
import app.api.request.UserInfoRequest;
import app.api.response.ApiResponse;
import app.manager.AppHolder;
import app.manager.CacheManager;
import app.manager.ThreadPoolManager;
import app.prefs.UserPrefs;
import app.ui.dialog.QuestionDialog;
import app.ui.dialog.NicknameDialog;

import com.bumptech.glide.Glide;
import com.evtefen.bmyijg.R;
import com.evtefen.widget.layout.SettingBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import timber.log.Timber;

import okhttp3.Call;

/**
 * 个人信息
 */
public final class MyAccountActivity extends BaseActivity {

    /** 账户管理类 */
    private UserPrefs accountManager;

    /**
     * These are bound in initViews to the layout rows. Each is registered for clicks and handled
     * by view id in onClick.
     */
    private SettingBar nameBar,mobileBar,cityBar,agreementBar,aboutBar,cacheBar,updateBar,logoutBar;

    /**
     * initViews sets this to this instance and getSelf reads it. It is null until initViews runs.
     */
    private MyAccountActivity self;

    /**
     * 加载设置
     */
    private void loadSettings() {
        Timber.e("赋值");
        // If the prefs say a login is needed, the login screen opens and the rows are left as they
        // were.
        if (accountManager.isLoginRequired()){
            Timber.e("需要登录");
            AppNavigator.openLogin(this);
            return;
        }
        nameBar.setRightText(accountManager.getName());
        mobileBar.setRightText(accountManager.getMobile());
        // Unlike initData, this shows only the vehicle type name, without the area suffix.
        cityBar.setRightText(accountManager.getCarTypeName());
        // Reading the cache size is wrapped so that a failure is only logged and the cache row
        // keeps its old text.
        try {
            String cacheSize = CacheManager.getCacheSize(this);
            cacheBar.setRightText(cacheSize);
        } catch (Exception e) {
            Timber.e(e, "获取缓存异常");
        }
    }

    /** 供检查更新的回调取得当前界面 */
    public static MyAccountActivity getSelf(MyAccountActivity activity) {
        // Returns the self field of the given activity, which initViews sets to that same
        // instance. Callers outside the class use it as the screen to show dialogs and toasts on.
        return activity.self;
    }

    /**
     * 启动个人信息界面
     */
    @DebugLog
    public static void start(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The request is only sent here. The rows below are filled from the stored prefs at once
        // and filled again by loadSettings when the response or failure arrives.
        requestUserInfo();// 更新一次用户信息
        nameBar.setRightText(accountManager.getName());
        mobileBar.setRightText(accountManager.getMobile());
        // Joins type and area with a middle dot, so type A and area B show as A·B.
        cityBar.setRightText(accountManager.getCarTypeName()+"·"+accountManager.getArea());
        // 获取应用缓存大小
        try {
            String cacheSize = CacheManager.getCacheSize(this);
            cacheBar.setRightText(cacheSize);
        } catch (Exception e) {
            Timber.e(e, "获取缓存异常");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_account_activity;
    }

    @Override
    public void initViews() {
        self = this;
        // Created before any row is filled, since initData and loadSettings read every value from
        // it.
        accountManager = new UserPrefs(this);
        nameBar = findViewById(R.id.my_account_name);
        mobileBar = findViewById(R.id.my_account_mobile);
        cityBar = findViewById(R.id.my_account_cidarea);
        agreementBar = findViewById(R.id.my_account_xieyi);
        aboutBar = findViewById(R.id.my_account_about);
        cacheBar =  findViewById(R.id.my_account_cache);
        updateBar = findViewById(R.id.my_account_update);
        logoutBar = findViewById(R.id.my_account_loginout);
        // All eight rows share onClick, which tells them apart by view id.
        setOnClickListener(nameBar,mobileBar,cityBar,agreementBar,aboutBar,cacheBar,updateBar, logoutBar);
    }

    /**
     * 更新用户资料
     */
    public void requestUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoRequest())
                .request(new HttpCallback<ApiResponse<UserInfo>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<UserInfo> response) {
                        // When checkResponse returns false, an empty UserInfo is saved over the
                        // stored one. loadSettings runs in both cases and decides from the prefs
                        // whether to open the login screen.
                        if (!checkResponse(response)) {
                            new UserPrefs(getContext()).save(new UserInfo());
                        }
                        loadSettings();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request keeps the stored values and still goes through
                        // loadSettings.
                        super.onFail(e);
                        loadSettings();
                    }
                });
    }

    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Each tap that reaches this method is recorded before it is handled.
        accountManager.recordClick();
        switch (view.getId()) {
            case R.id.my_account_name: // 修改昵称
                // The dialog opens with the name currently shown. Its listener, updateNickname,
                // receives the dialog and the entered text.
                new NicknameDialog.Builder(this)
                        .setTitle(getString(R.string.personal_data_name_hint))
                        .setContent(nameBar.getRightText())
                        .setHint(getString(R.string.personal_data_name_hint))
                        .setListener(this::updateNickname)
                        .show();
                break;
            case R.id.my_account_mobile: // 修改手机号
                startActivity(BindMobileActivity.class);
                break;
            case R.id.my_account_cidarea: // 修改变驾地区
                // Opens the in-app browser page for vehicle type and area settings.
                MyBrowserActivity.start(getContext(),"https://api.service.example/user/area?back=my","车型地区设置","my");
                break;
            case R.id.my_account_xieyi: // 用户协议
                AppNavigator.showAgreementDialog(this);
                break;
            case R.id.my_account_about: // 关于我们
                startActivity(AboutActivity.class);
                break;
            case R.id.my_account_cache: // 清理缓存
                // Glide's memory cache is cleared here on the main thread. Its disk cache and the
                // app cache are cleared in clearCache on a pool thread, because Glide requires
                // disk clearing off the main thread.
                try {
                    // 清除缓存
                    Glide.get(getContext()).clearMemory();
                    // 在线程池中继续清除缓存
                    ThreadPoolManager.getInstance().execute(this::clearCache);
                } catch (Exception e) {
                    Timber.e(e.toString());
                }
                break;
            case R.id.my_account_loginout: // 退出登录
                // logout runs only after the user confirms in this dialog.
                new QuestionDialog.Builder(getContext())
                        .setTitle("退出提示")
                        .setMessage("是否确定要退出登录？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(this::logout)
                        .show();
                break;
            case R.id.my_account_update: // 检查更新
                // This activity is both the owner of the request and the callback's listener.
                // UpdateCallback handles the response.
                EasyHttp.post(self)
                        .api(new UpdateRequest())
                        .request(new UpdateCallback(this,self));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Call call) {
        super.onStart(call);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 修改昵称
     */
    public void updateNickname(BaseDialog dialog, String name) {
        // Nothing is sent when the name is null, empty or equal to the text already shown. For
        // example, entering the current name again does nothing.
        if (name != null && !TextUtils.isEmpty(name) && !(nameBar.getRightText()).equals(name)) {
            // The new name is shown before the server answers. The prefs change only when the
            // status is "ok"; a refusal or a failed request shows the stored name again.
            nameBar.setRightText(name); // 临时保存一个
            EasyHttp
                    .post(this)
                    .api(new EditNameRequest().setName(name))
                    .request(new HttpCallback<ApiResponse<Void>>(this) {
                        @Override
                        public void onSucceed(ApiResponse<Void> response) {
                            try {
                                // If the server sends a message it is used for the toast;
                                // otherwise a default success or failure text is shown.
                                String message = response.getMessage();
                                if (response.getStatus().equals("ok")) {
                                    if (TextUtils.isEmpty(message)) {
                                        message = "昵称修改成功";
                                    }
                                    AppNavigator.showSuccessToast(getContext(), message);
                                    // The new name is written to the prefs between beginEdit and
                                    // commit on the same prefs object.
                                    accountManager.beginEdit();
                                    accountManager.setName(name);
                                    accountManager.commit();
                                }else {
                                    if (TextUtils.isEmpty(message)) {
                                        message = "昵称修改失败";
                                    }
                                    // The row falls back to the stored name, undoing the early
                                    // update above.
                                    nameBar.setRightText(accountManager.getName());
                                    AppNavigator.showErrorToast(getContext(), message);
                                }
                            } catch (Exception e) {
                                Timber.e(e, "修改昵称异常");
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            AppNavigator.showErrorToast(getContext(), getString(R.string.common_request_error));
                            // This is the same rollback as for a refused edit, after the generic
                            // request-error toast.
                            nameBar.setRightText(accountManager.getName());
                            super.onFail(e);
                        }
                    });
        }
    }

    /**
     * 退出登录
     */
    public void logout(BaseDialog dialog) {
        // User data is cleared first and the global "token" request parameter is replaced, so
        // later requests do not send the old token.
        accountManager.resetUser();
        EasyConfig.getInstance().addParam("token","");
        // The login screen is started before AppHolder is told to finish all activities except
        // LoginActivity.
        startActivity(LoginActivity.class);
        AppHolder.getInstance().finishAllExcept(LoginActivity.class);
    }

    private void refreshCacheSize() {
        // This updates a view, so it runs on the main thread through the post in clearCache.
        String cacheSize = CacheManager.getCacheSize(getContext());
        cacheBar.setRightText(cacheSize);
    }

    /**
     * Runs on a pool thread. It clears the app cache and Glide's disk cache, then posts
     * refreshCacheSize back to the UI thread so the row shows the new size.
     */
    private void clearCache() {
        CacheManager.clearAllCache(this);
        Glide.get(getContext()).clearDiskCache();
        post(this::refreshCacheSize);
    }
}
