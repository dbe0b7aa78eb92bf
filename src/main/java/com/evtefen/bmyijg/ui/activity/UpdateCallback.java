/*
 * Handles the response to the update check started from MyAccountActivity. An "ok" status saves
 * the returned UpdateInfo to VersionInfo. It then compares the returned version code with the
 * installed one and shows either an UpdateDialog or an up-to-date toast. Any other status shows
 * the server message or a default warning and logs the response as JSON. The prefs object, dialogs
 * and toasts all use the activity returned by getSelf as their context.
 */
package com.evtefen.bmyijg.ui.activity;

import android.text.TextUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import app.nav.AppNavigator;
import app.api.model.UpdateInfo;
import app.api.response.ApiResponse;
import app.prefs.BuildConfigHelper;
import app.prefs.VersionInfo;
import app.ui.dialog.UpdateDialog;

import timber.log.Timber;

/**
 * 更新版本
 */

public class UpdateCallback extends HttpCallback<ApiResponse<Object>> {

    private final MyAccountActivity  activity;

    public UpdateCallback(MyAccountActivity activity, OnHttpListener listener) {
        // The listener goes to the HttpCallback base. MyAccountActivity passes itself here.
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(ApiResponse<Object> response) {
        // Saving has its own try block, so a failure while saving does not stop the version check
        // below. A missing UpdateInfo is simply not saved.
        try {
            if (response.getStatus()!=null && response.getStatus().equals("ok")){
                UpdateInfo info = response.getUpdateInfo();
                if (info!=null){
                    new VersionInfo(MyAccountActivity.getSelf(activity)).save(info);
                }
            }
        } catch (Exception e) {
            Timber.e(e.toString());
        }

        try {
            if (response.getStatus()!=null && response.getStatus().equals("ok") ) {
                UpdateInfo info = response.getUpdateInfo();
                // A missing UpdateInfo throws here and ends in the retry toast in the catch. The
                // dialog appears only for a strictly higher code: 12 against an installed 11 shows
                // it, 11 against 11 gives the up-to-date toast. Any force value above zero marks
                // the update as forced.
                if (info.getVercode() > BuildConfigHelper.getVersionCode()) {
                    // 执行更新提示
                    new UpdateDialog.Builder(MyAccountActivity.getSelf(activity))
                            .setVersionName(info.getVername())
                            .setForce(info.getForce()>0)
                            .setDescription(info.getDescr())
                            .setUrl(info.getUrl())
                            .setMd5(info.getMd5())
                            .show();
                }else {
                    // 暂无新版本
                    AppNavigator.showSuccessToast(MyAccountActivity.getSelf(activity), "已是最新版本");
                }
            }else {
                String errorMessage;
                // A null or empty message falls back to a default busy text.
                if (response.getMessage()!=null && !TextUtils.isEmpty(response.getMessage())){
                    errorMessage = response.getMessage();
                }else {
                    errorMessage = "系统繁忙";
                }
                AppNavigator.showWarningToast(MyAccountActivity.getSelf(activity), errorMessage);
                Timber.e(GsonFactory.getSingletonGson().toJson(response));
            }
        }catch (Exception e){
            AppNavigator.showErrorToast(MyAccountActivity.getSelf(activity), "请稍后重试");
            Timber.e(e.toString());
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        // The network warning is shown after the base class has handled the failure.
        AppNavigator.showWarningToast(MyAccountActivity.getSelf(activity), "网络异常");
    }
}
