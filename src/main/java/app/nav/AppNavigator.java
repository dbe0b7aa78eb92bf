/*
 * Static helpers that screens call to open the app's activities and fixed in-app web pages, show
 * toasts and dialogs, start WeChat Pay or Alipay, copy text, dial, exit and build a WebView
 * User-Agent. Most methods catch and log their own exceptions, so a failed UI step does not reach
 * the caller. The image save and share methods run through PermissionsAspect. Each builds an
 * AspectJ join point from a static part made in the static initializer, packs its arguments and
 * that join point into a task object, and passes it with the cached annotation to the aspect's
 * around advice. Share workers download the image via ShareFileDownloader and finish in
 * ShareWebPageCallback or UmengShareCallback.
 */
package app.nav;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import app.action.ShareCallback;
import app.aop.PermissionRequired;
import app.api.model.WxPayInfo;
import app.manager.AppHolder;
import app.pay.alipay.AlipayPay;
import app.pay.alipay.AlipayResult;
import app.pay.wechat.WxPayManager;
import app.prefs.BuildConfigHelper;
import app.prefs.UserPrefs;
import app.prefs.VersionInfo;
import app.share.ShareContent;
import app.share.SharePlatform;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.PayDialogBuilder;
import app.ui.dialog.ShareDialog;
import app.ui.dialog.ToastDialog;
import app.ui.dialog.UpdateDialog;
import app.home.ui.MyFragment;
import app.home.ui.PayFragment;
import app.ui.popup.PopupWindows;

import base.BaseDialog;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.aop.PermissionsAspect;
import com.evtefen.bmyijg.ui.activity.AboutActivity;
import com.evtefen.bmyijg.ui.activity.ImagePreviewActivity;
import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyAccountActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.VideoPlayActivity;
import com.evtefen.bmyijg.ui.activity.ZhizuoActivity;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.bumptech.glide.Glide;

import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Locale;

/**
 * No instance state is kept. The shared state is the static join-point parts, filled once by
 * initJoinPoints, and the annotation caches, each filled on the first call of its
 * permission-wrapped method.
 */
public class AppNavigator {
    /**
     * The static MainActivity.currentIndex is written before the start, so the value is already
     * set when MainActivity starts; this class numbers home 0, pay 1 and my 2. Unlike the other
     * two tab helpers there is no try/catch here, so an exception from start reaches the caller.
     * navigateToMainTab logs its own exceptions.
     */
    public static void openHomeTab(Activity activity) {//去往首页
        MainActivity.currentIndex = 0;
        MainActivity.start(activity);
        AppNavigator.navigateToMainTab();
    }

    /**
     * Starts MainActivity on PayFragment with index 1. Unlike openHomeTab and openMyTab, it does
     * not call navigateToMainTab afterwards.
     */
    public static void openPayTab(Activity activity) {
        try {
            MainActivity.currentIndex = 1;
            MainActivity.startWithPage(activity, PayFragment.class);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void openMyTab(Activity activity) {//去我的
        try {
            // The index and the page class are passed separately, so changing which page a tab
            // shows means changing both values here.
            MainActivity.currentIndex = 2;
            MainActivity.startWithPage(activity, MyFragment.class);
            AppNavigator.navigateToMainTab();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Null or empty text returns before any dialog is built, because TextUtils.isEmpty also covers
     * null. The text is shown through InputDialog's builder, not MessageDialog.
     */
    public static void showMessageDialog(Activity activity, String message) {
        if (message == null || TextUtils.isEmpty(message)) return;
        try {
            new InputDialog.Builder(activity).setText(message).show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Asks the AppHolder singleton to navigate to MainActivity. Any exception is only logged, so
     * openHomeTab and openMyTab continue normally even if this step fails.
     */
    public static void navigateToMainTab() {
        try {
            AppHolder.getInstance().navigateTo(MainActivity.class);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * All three listeners only pass text to showToast, so choosing an item has no other effect
     * here.
     */
    public static void showPhotoPopup(Activity activity, View view) {//打开选择拍照popupWindow
        // The popup is anchored below view. The cast gives the item lambda its generic target
        // type, so s is typed as String and holds the label of the tapped button.
        try {
            new PopupWindows.Builder(activity)
                    .setButtons("选择拍照", "选取相册")
                    .setOnShowListener(popupWindow -> {
                        showToast("PopupWindow 显示了");
                    })
                    .setOnDismissListener(popupWindow -> {
                        showToast("PopupWindow 销毁了");
                    })
                    .setItemClickListener((PopupWindows.ItemListener<String>) (popupWindow, position, s) -> {
                        showToast("点击了：" + s);
                    })
                    .showAsDropDown(view);
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Both buttons only dismiss, so the dialog reports nothing back. Callers that need the user's
     * choice use showConfirmDialog with their own listener.
     */
    public static void showAlertDialog(Activity activity, String message) {//显示消息提示框
        try {
            new MessageDialog.Builder(activity)
                    .setTitle("提示信息")
                    .setMessage(message)
                    .setPositiveText(activity.getString(R.string.common_confirm))
                    .setNegativeText(activity.getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onPositive(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Uses the same title and confirm/cancel texts as showAlertDialog, but clicks go to the
     * caller's callback in place of the dismiss-only listener. The callback is handed to
     * setListener without a null check.
     */
    public static void showConfirmDialog(Activity activity, String message, MessageDialog.OnListener callback) {//显示消息提示框
        try {
            new MessageDialog.Builder(activity)
                    .setTitle("提示信息")
                    .setMessage(message)
                    .setPositiveText(activity.getString(R.string.common_confirm))
                    .setNegativeText(activity.getString(R.string.common_cancel))
                    .setListener(callback).show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * A null or empty message falls back to the default success text. showErrorToast and
     * showWarningToast follow the same pattern and differ only in their icon and default text.
     */
    public static void showSuccessToast(Activity activity, String message) {//显示成功提示框
        try {
            new ToastDialog.Builder(activity)
                    .setIcon(R.drawable.finish_ic)
                    .setMessage(TextUtils.isEmpty(message) ? "操作成功" : message)
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Each call starts a new thread, and the load result is not kept here. Errors on that thread
     * are printed rather than logged through Timber.
     */
    public static void loadImageAsync(Activity activity, String iconUrl) {//在后台线程加载图片
        try {
            // Glide.with receives the activity from a plain thread. submit() starts the request
            // without a target view, so nothing on screen changes here.
            new Thread(() -> {
                try {
                    Glide.with(activity).load(iconUrl).submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Works in two phases. The first parses thirdpayInfo and fills the PayReq, with isParam set
     * only after the last field is copied. The second either warns and stops or sends the request.
     * For example, Gson returns null for an empty string, so the first getter throws and isParam
     * stays false. The user then sees the parameter warning, and the WeChat SDK is never called.
     */
    public static void payWechat(Activity activity, String thirdpayInfo) {//调用微信支付
        PayReq req = new PayReq();
        boolean isParam = false;
        try {
            WxPayInfo info = GsonFactory.getSingletonGson().fromJson(thirdpayInfo, WxPayInfo.class);
            req.appId = info.getAppid();
            req.partnerId = info.getPartnerid();
            req.prepayId = info.getPrepayid();
            req.nonceStr = info.getNoncestr();
            req.timeStamp = info.getTimestamp();
            req.packageValue = info.getPackagevalue();
            req.sign = info.getSign();
            isParam = true;
        } catch (Exception e) {
            isParam = false;
            e.printStackTrace();
        }
        try {
            if (!isParam) {
                showWarningToast(activity, "参数错误");
                return;
            }
            // The static paying flag is raised before the request goes out, and this method does
            // not lower it.
            WxPayManager.paying = true;
            WxPayManager manager = WxPayManager.getInstance(activity);
            // The listener is set before pay(req) so the SDK outcome reaches it. Success, failure
            // and cancel each map to a toast, and no result is returned to the caller.
            manager.setPayListener(new WxPayManager.PayListener() {
                @Override
                public void onSuccess(BaseResp result) {
                    showSuccessToast(activity, "支付成功");
                }

                @Override
                public void onFail(BaseResp result) {
                    showErrorToast(activity, "支付失败");
                }

                @Override
                public void onCancel(BaseResp result) {
                    showWarningToast(activity, "支付取消");
                }
            });
            manager.pay(req);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void copyToClipboard(Activity activity, String content) {//复制文本到剪切板
        try {
            // ContextCompat returns null when the service is unavailable; then nothing is copied
            // and no toast appears. "copyText" is only the clip's label, while content is the
            // copied text.
            ClipboardManager clipboard = ContextCompat.getSystemService(activity, ClipboardManager.class);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("copyText", content);
                clipboard.setPrimaryClip(clip);
                ToastUtils.show("文本已复制");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialPhoneNumber(String number, Activity activity, BaseDialog dialog) {//拨打电话
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. number is parsed as is, so its tel: scheme must already be present,
            // because none is added here.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse(number);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void previewImage(Activity activity, String imageUrl) {//预览图片
        if (TextUtils.isEmpty(imageUrl)) return;
        try {
            ArrayList<String> imageUrlList = new ArrayList<>();
            imageUrlList.add(imageUrl);
            // A one-item list is passed with index size() - 1, which is 0, so the preview opens on
            // that single image.
            ImagePreviewActivity.start(activity, imageUrlList, imageUrlList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkAppUpdate(Activity activity) {//检查更新
        try {
            // An empty download URL skips the version comparison and opens the fixed download page
            // outside the app instead.
            VersionInfo info = new VersionInfo(activity);
            if (TextUtils.isEmpty(info.getDownloadUrl())) {
                openUrlExternally(activity, "https://api.quiz-app.example/common/common/download/app?isdownload=1");
                return;
            }
            // Only a strictly greater remote version code shows the update dialog, and force is
            // set when getForceUpdate() is above 0. For example, remote 12 against installed 12
            // gives the up-to-date toast, and remote 13 gives the dialog.
            if (info.getVersionCode() > BuildConfigHelper.getVersionCode()) {
                new UpdateDialog.Builder(activity)
                        .setVersionName(info.getVersionName())
                        .setForce(info.getForceUpdate() > 0)
                        .setDescription(info.getChangeLog())
                        .setUrl(info.getDownloadUrl())
                        .setFileSize(info.getPackageSize())
                        .show();
            } else {
                AppNavigator.showSuccessToast(activity, "已是最新版本");
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Returns true only after the chooser was started. It returns false when no installed app
     * resolves the URL or when anything throws.
     */
    public static boolean openInBrowserChooser(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // 设置要访问的网址
            intent.setData(Uri.parse(url));
            // Checking resolveActivity first keeps startActivity from throwing
            // ActivityNotFoundException when no app can view the URL.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                intent.resolveActivity(activity.getPackageManager());
                activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openUrlExternally(Activity activity, String url) {
        try {
            // There is no resolve check here. When no app can view the URL, startActivity throws
            // ActivityNotFoundException, which is caught and turned into false. true means only
            // that startActivity returned.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void exitApp(Activity activity) {//退出程序
        try {
            // The task is sent to the background first, so the app leaves the screen at once. The
            // teardown follows 300 ms later on the main thread.
            activity.moveTaskToBack(false);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The order matters: tracked activities are cleared, this activity is finished and
                // the launcher is started. Only then does System.exit(0) end the process, after
                // which nothing runs. finish has its own try, so a failure there does not skip the
                // home launch and the exit.
                AppHolder.getInstance().clearActivities();
                try {
                    activity.finish();
                } catch (Exception e) {
                    Timber.e(e);
                }
                goToHomeScreen(activity);
                System.exit(0);
            }, 300L);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void confirmExit(Activity activity, BaseDialog dialog) {
        // Exits at once without asking. confirmExitDialog is the path that shows a confirmation
        // first.
        exitApp(activity);
    }

    public static void goToHomeScreen(Activity activity) {//返回桌面
        try {
            // ACTION_MAIN with CATEGORY_HOME resolves to the launcher. NEW_TASK is set because the
            // launcher runs in its own task.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(homeIntent);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static boolean openWebPage(Activity activity, String url, String title, String from) {
        // Returns false only for a null or empty url. Otherwise it starts MyBrowserActivity with
        // title and from passed through unchanged, and returns true once the start is requested.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        MyBrowserActivity.start(activity, url, title, from);
        return true;
    }

    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Matching is case-sensitive and needs a colon right after the scheme, unless url is
        // exactly the scheme. For example, "tel:123" matches, and "https:x" matches via "https"
        // after "http:" fails. "HTTP:x" and "httpx" do not match.
        String[] schemes = {"http", "https", "file", "tel"};
        for (String scheme : schemes) {
            if (url.equals(scheme) || url.startsWith(scheme + ":")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTrustedDomain(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        String host;
        try {
            // Uri.parse seldom throws, but a schemeless or relative string yields a null host,
            // which the next check rejects.
            host = Uri.parse(targetUrl).getHost();
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lower-casing with Locale.ROOT keeps locale-specific case rules, such as the Turkish
        // dotless i, from changing how the host compares with the lower-case suffixes.
        host = host.toLowerCase(Locale.ROOT);
        String[] HOST_SUFFIXS = {"quiz-app.example", "webapp.example", "exam-app.example", "school.example",
                "service.example", "coachapp.example", "drivingapp.example", "qq.com", "myapp.com", "alicdn.com", "aliyuncs.com"};
        for (String suffix : HOST_SUFFIXS) {
            // A suffix matches only as the whole host or at a dot boundary. For suffix S, the host
            // S and any host ending in ".S" pass, while a host "xS" that merely ends in the same
            // letters does not.
            if (host.equals(suffix) || host.endsWith("." + suffix)) {
                return true;
            }
        }
        return false;
    }

    public static void playVideo(Activity activity, String videoPath, String videoTitle) {
        try {
            // The title default is set before the path check. An empty path shows a warning and
            // starts no player.
            if (videoTitle == null || TextUtils.isEmpty(videoTitle)) {
                videoTitle = "视频";
            }
            if (videoPath == null || TextUtils.isEmpty(videoPath)) {
                showWarningToast(activity, "视频迷路了");
                return;
            }
            new VideoPlayActivity.Builder()
                    .setTitle(videoTitle)
                    .setPath(videoPath)
                    .start(activity);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void openBusinessCard(Activity activity) {
        // The last argument is the from tag. It is "share" here, as in openCoursesPage and
        // openTeacherAdmin, while the account pages below pass "my".
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/fenxiang/mingpian", "火爆招生中", "share");
    }

    /**
     * Same pattern as showSuccessToast, with the error icon and a default failure text for an
     * empty message.
     */
    public static void showErrorToast(Activity activity, String message) {
        try {
            new ToastDialog.Builder(activity)
                    .setIcon(R.drawable.error_ic)
                    .setMessage(TextUtils.isEmpty(message) ? "操作失败" : message)
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    public static void showWarningToast(Activity activity, String message) {//显示警告框
        try {
            new ToastDialog.Builder(activity)
                    .setIcon(R.drawable.warning_ic)
                    .setMessage(TextUtils.isEmpty(message) ? "警告" : message)
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    public static void openPosterPage(Activity activity) {//教练海报
        // Opens a fixed page in MyBrowserActivity with the "my" tag, like the account pages that
        // follow.
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/biz/zhizuo", "教练海报", "my");
    }

    public static void openMyAccount(Activity activity) {//我的账户
        MyAccountActivity.start(activity);
    }

    public static void openAbout(Activity activity) {
        AboutActivity.start(activity);
    }

    public static void openOnlineService(Activity activity) {//在线客服
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/kefu", "在线客服", "my");
    }

    public static void openChatHelp(Activity activity) {
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/play/chat", "帮满意直播", "my");
    }


    public static void openScorePage(Activity activity) {//我的成绩
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/user/chengji", "我的成绩", "my");
    }

    public static void openRechargeLog(Activity activity) {//充值记录
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/user/paylog", "充值记录", "my");
    }

    public static void openVipRecord(Activity activity) {//VIP激活记录
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/user/zhiboyuan", "VIP激活记录", "my");
    }

    public static void openVipCode(Activity activity) {//VIP激活码
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/user/zhiboyuan/vip", "VIP激活码", "my");
    }

    public static void openEnrollApply(Activity activity) {//入驻申请
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/user/shenqing", "入驻申请", "my");
    }

    public static void openTeachingHelp(Activity activity) {//帮满意教程
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/play/video/appmain", "帮满意教程", "my");
    }

    /**
     * Opens the native ZhizuoActivity, unlike openPosterPage, which shows its page in
     * MyBrowserActivity.
     */
    public static void openZhizuoPage(Activity activity) {
        ZhizuoActivity.start(activity);
    }

    public static void openCoursesPage(Activity activity) {
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/user/kemu", "我开通的科目", "share");
    }

    public static void openTeacherAdmin(Activity activity) {//教练后台
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/biz", "教练管理后台", "share");
    }

    public static void openTeachingGuide(Activity activity) {//教练制作教程
        MyBrowserActivity.start(activity, "https://api.quiz-app.example/play/video/bizzhizuo", "教练制作帮助教程", "my");
    }

    public static void openLogin(Activity activity) {
        // Both extra arguments are passed as empty strings.
        LoginActivity.start(activity, "", "");
    }

    //协议确认弹框
    public static void showAgreementDialog(Activity activity) {
        // The dialog has no negative button and ignores outside taps, so confirming is the only
        // way to close it apart from back.
        try {
            new ConfirmDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.xieyi_confirm_title))
                    .setMessage(activity.getString(R.string.xieyi_confirm_content))
                    .setPositiveText(activity.getString(R.string.common_confirm))
                    .setNegativeText(null)
                    .setCanceledOnTouchOutside(false)
                    .setListener(new ConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        // Both callbacks only dismiss, so no acceptance is stored or reported to
                        // the caller.
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    //拼接 WebView 的 User-Agent，非可见 ASCII 字符转义为 unicode 形式
    public static String getUserAgent(Activity activity) {
        // Tries four sources in turn and moves to the next only when the previous one gave null or
        // empty. The order is WebSettings.getDefaultUserAgent (which exists from API 17), the
        // http.agent system property, the hidden WebSettings constructor through reflection, and
        // finally a new WebView's settings.
        int sdkInt = Build.VERSION.SDK_INT;
        String fallback = "";
        String defaultUserAgent;
        if (sdkInt >= 17) {
            try {
                defaultUserAgent = WebSettings.getDefaultUserAgent(activity);
            } catch (Exception e) {
                e.printStackTrace();
                defaultUserAgent = "";
            }
        } else {
            defaultUserAgent = "";
        }
        if (defaultUserAgent == null || defaultUserAgent.isEmpty()) {
            try {
                defaultUserAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                e.printStackTrace();
                defaultUserAgent = "";
            }
        }
        if (defaultUserAgent == null || defaultUserAgent.isEmpty()) {
            try {
                Constructor<WebSettings> declaredConstructor = WebSettings.class
                        .getDeclaredConstructor(Context.class, WebView.class);
                // Accessibility is turned back off in finally, so the constructor is restored
                // whether newInstance succeeds or throws.
                declaredConstructor.setAccessible(true);
                try {
                    defaultUserAgent = declaredConstructor.newInstance(activity, null).getUserAgentString();
                } finally {
                    declaredConstructor.setAccessible(false);
                }
            } catch (Exception e) {
                try {
                    // Android requires a WebView to be created on the main thread, so reaching
                    // this last fallback needs getUserAgent to be called from that thread.
                    defaultUserAgent = new WebView(activity).getSettings().getUserAgentString();
                } catch (Exception ignored) {
                    defaultUserAgent = "";
                }
            }
        }
        // Appends the app name and version name, then the stored token, then the channel, each
        // written as a name, a slash and a value and separated by spaces.
        String userAgent = (defaultUserAgent != null && !defaultUserAgent.isEmpty() ? defaultUserAgent : fallback) + " "
                + BuildConfigHelper.getAppName() + "/" + BuildConfigHelper.getVersionName() + " token/"
                + new UserPrefs(activity).getToken() + " channel/" + BuildConfigHelper.getChannel();
        StringBuffer buffer = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                buffer.append(c);
            } else {
                buffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return buffer.toString();
    }


    //调用支付宝支付
    public static void startAlipayPay(Activity activity, String orderInfo) {
        try {
            // Each call makes a new AlipayPay. The callback is set before pay(orderInfo), so each
            // of the four outcomes shows a toast, and the failure toast adds the result's message
            // on a second line. Nothing is returned to the caller.
            AlipayPay alipayPay = new AlipayPay(activity);
            alipayPay.setCallback(new AlipayPay.Callback() {
                @Override
                public void onSuccess(AlipayResult result) {
                    showSuccessToast(activity, "支付成功");
                }

                @Override
                public void onFailure(AlipayResult result) {
                    showErrorToast(activity, "支付失败\n" + result.getMessage());
                }

                @Override
                public void onWaiting(AlipayResult result) {
                    showWarningToast(activity, "支付结果确认中...");
                }

                @Override
                public void onCancel(AlipayResult result) {
                    showWarningToast(activity, "您已取消支付");
                }
            });
            alipayPay.pay(orderInfo);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    //确定退出弹框
    public static void confirmExitDialog(Activity activity) {
        // The exit itself happens only through ExitDialogListener when a button is chosen.
        try {
            // The button texts are literal strings here, not the common_confirm and common_cancel
            // resources used by the other message dialogs.
            new MessageDialog.Builder(activity)
                    .setTitle("退出提示")
                    .setMessage("是否确定要退出帮满意交规？")
                    .setPositiveText("确定")
                    .setNegativeText("取消")
                    .setListener(new ExitDialogListener(activity))
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    //打开调用客服热线弹出框
    public static void callCustomerService(Activity activity, String phone) {
        // A null or empty phone falls back to the hotline number, and only that number gets the
        // hotline title. "tel:" is added if missing and stripped again for display. The dialog
        // therefore shows the bare number, while CallPhoneDialogListener receives the tel: URI. Back
        // cannot dismiss the dialog.
        try {
            if (phone == null || TextUtils.isEmpty(phone)) {
                phone = "13000000000";
            }
            // The hotline test runs before the tel: prefix is added, so the hotline number passed
            // in with a tel: prefix gets the current-number title. For example, "123" becomes
            // "tel:123" for the listener, and the message shows the current-number title followed
            // by 123.
            String title = "当前号码";
            if (phone.equals("13000000000")) {
                title = "客服热线";
            }
            if (!phone.contains("tel:")) {
                phone = "tel:" + phone;
            }
            new MessageDialog.Builder(activity)
                    .setMessage(String.format(title + " %s", phone.replace("tel:", "")))
                    .setPositiveTextRes(R.string.common_web_call_phone_allow)
                    .setNegativeTextRes(R.string.common_web_call_phone_reject)
                    .setCancelable(false)
                    .setListener(new CallPhoneDialogListener(phone, activity))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareWechatMoment(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        // ShareWebPageCallback later compares against this mode string, and exactly
        // "shareWechatMoment" selects Moments. This literal and that check must therefore stay
        // identical.
        sharePicToWechat("shareWechatMoment", activity, title, description, link, imageUrl, callback);
    }

    public static void shareWechatFriend(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        // Any mode other than "shareWechatMoment" is shared to a friend, so this value only has to
        // differ from that string.
        sharePicToWechat("shareWechatFriend", activity, title, description, link, imageUrl, callback);
    }

    public static void showToast(Object object) {
        try {
            // String.valueOf turns null into the text "null", so a null argument still shows a
            // toast.
            ToastUtils.show(String.valueOf(object));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    // 权限检查由 PermissionsAspect 织入，实际逻辑在 saveImage2Album
    @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
    public static void saveImageToAlbum(Activity activity, String imageUrl) {
        try {
            // The join point has no this or target because the method is static, and its arguments
            // are the method's own.
            JoinPoint joinPoint = Factory.makeJP(saveImageJoinPoint, null, null, activity, imageUrl);
            // aspectOf returns the aspect's single instance.
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] args = {activity, imageUrl, joinPoint};
            // The task carries the arguments and join point in the same order as saveImage2Album's
            // parameters. linkClosureAndJoinPoint, from AspectJ's AroundClosure, returns the join
            // point with this task attached, so a proceed() in the advice runs the task.
            ProceedingJoinPoint proceedingJoinPoint = new SaveImageTask(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = saveImageAnnotation;
            // The annotation is looked up by reflection once and then cached. Concurrent first
            // calls may both look it up, which gives the same annotation. The parameter types
            // given to getDeclaredMethod must match the declaration exactly, or
            // NoSuchMethodException is thrown and rethrown to the caller.
            if (annotation == null) {
                annotation = AppNavigator.class.getDeclaredMethod("saveImageToAlbum", Activity.class, String.class)
                        .getAnnotation(PermissionRequired.class);
                saveImageAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            // Catching Throwable and rethrowing through rethrowUnchecked lets checked exceptions
            // from the advice reach the caller unchanged, without a throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void saveImage2Album(Activity activity, String imageUrl, JoinPoint joinPoint) {
        // An empty URL returns with no message. A failed save is logged and shown as an error
        // toast.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            ImageSaver.saveToAlbum(activity, imageUrl);
        } catch (Exception e) {
            Timber.e(e);
            showErrorToast(activity, "保存失败");
        }
    }

    // 权限检查由 PermissionsAspect 织入，实际逻辑在 sharePicDialog
    @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
    public static void showSharePicDialog(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        // Same wiring as saveImageToAlbum. Each woven method has its own StaticPart and its own annotation cache
        // field, and these must not be shared between methods.
        try {
            JoinPoint joinPoint = Factory.makeJP(sharePicDialogJoinPoint, null, null,
                    new Object[]{activity, title, description, link, imageUrl, callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // The order must match sharePicDialog's parameters, with the join point last.
            Object[] args = {activity, title, description, link, imageUrl, callback, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SharePicDialogTask(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sharePicDialogAnnotation;
            if (annotation == null) {
                annotation = AppNavigator.class
                        .getDeclaredMethod("showSharePicDialog", Activity.class, String.class, String.class, String.class, String.class,
                                ShareCallback.class).getAnnotation(PermissionRequired.class);
                sharePicDialogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static void showShareDialog(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        try {
            // Empty fields get defaults before the dialog is built. The default link appends the
            // stored bid as the pid query value.
            if (TextUtils.isEmpty(title)) {
                title = "点击进入科一科四+从业资格证+地方题、动画+视频技巧讲解，最快2小时学完";
            }
            if (TextUtils.isEmpty(description)) {
                description = "各种车型科目一、科三实景考试、科目四全新题库，专业导师视频巧记讲解，帮您快速通过理论考试";
            }
            if (TextUtils.isEmpty(link)) {
                link = "https://m.quiz-app.example/?pid=" + new UserPrefs(activity).getBid();
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "https://assets.quiz-app.example/newres/images/logo108x108.png";
            }
            // onStart fires before the dialog is created, so it runs even if building the dialog
            // then throws.
            if (callback != null) {
                callback.onStart();
            }
            Dialog dialog = new ShareDialog.Builder(activity)
                    .setTitle(title)
                    .setDescription(description)
                    .setImageUrl(imageUrl)
                    .setLink(link)
                    .setListener(new ShareContent.ShareListener() {
                        @Override
                        public void onComplete(SharePlatform shareHolder) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(SharePlatform shareHolder, Throwable e) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onCancel(SharePlatform shareHolder) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    })
                    .create();
            // A dialog from create() is not yet showing, so this shows it. The check only skips
            // show() if create() returned one that is already on screen.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 权限检查由 PermissionsAspect 织入，实际逻辑在 sharePicDialogGroup
    @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
    public static void showSharePicDialogGroup(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sharePicDialogGroupJoinPoint, null, null,
                    new Object[]{activity, title, description, link, imageUrl, callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] args = {activity, title, description, link, imageUrl, callback, joinPoint};
            // Same wrapping as showSharePicDialog, but the task leads to sharePicDialogGroup,
            // whose dialog uses ShareGroupDialogListener.
            ProceedingJoinPoint proceedingJoinPoint = new SharePicDialogGroupTask(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sharePicDialogGroupAnnotation;
            if (annotation == null) {
                annotation = AppNavigator.class
                        .getDeclaredMethod("showSharePicDialogGroup", Activity.class, String.class, String.class, String.class, String.class,
                                ShareCallback.class).getAnnotation(PermissionRequired.class);
                sharePicDialogGroupAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 权限检查由 PermissionsAspect 织入，实际逻辑在 sharePicDialogCircle
    @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
    public static void showSharePicDialogCircle(Activity activity, String title, String description, String link, String imageUrl, ShareCallback callback) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sharePicDialogCircleJoinPoint, null, null,
                    new Object[]{activity, title, description, link, imageUrl, callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] args = {activity, title, description, link, imageUrl, callback, joinPoint};
            // Same wrapping again, ending in sharePicDialogCircle and ShareCircleDialogListener,
            // which sends both buttons through sharePicByUmeng.
            ProceedingJoinPoint proceedingJoinPoint = new SharePicDialogCircleTask(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sharePicDialogCircleAnnotation;
            if (annotation == null) {
                annotation = AppNavigator.class
                        .getDeclaredMethod("showSharePicDialogCircle", Activity.class, String.class, String.class, String.class, String.class,
                                ShareCallback.class).getAnnotation(PermissionRequired.class);
                sharePicDialogCircleAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 权限检查由 PermissionsAspect 织入，实际逻辑在 shareWechatPic
    @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
    public static void sharePicToWechat(String shareMode, Activity activity, String title, String description, String link, String imageUrl,
                          ShareCallback callback) {
        try {
            // shareMode comes first in both the join point arguments and the task array, matching
            // shareWechatPic's parameter order.
            JoinPoint joinPoint = Factory.makeJP(sharePicToWechatJoinPoint, null, null,
                    new Object[]{shareMode, activity, title, description, link, imageUrl, callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] args = {shareMode, activity, title, description, link, imageUrl, callback, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ShareWechatPicTask(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sharePicToWechatAnnotation;
            if (annotation == null) {
                annotation = AppNavigator.class
                        .getDeclaredMethod("sharePicToWechat", String.class, Activity.class, String.class, String.class, String.class,
                                String.class, ShareCallback.class).getAnnotation(PermissionRequired.class);
                sharePicToWechatAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void shareWechatPic(String shareMode, Activity activity, String title, String description, String link, String imageUrl,
                                            ShareCallback callback, JoinPoint joinPoint) {
        // Uses the same defaults as showShareDialog except for imageUrl, which goes to the
        // downloader as given.
        if (TextUtils.isEmpty(title)) {
            title = "点击进入科一科四+从业资格证+地方题、动画+视频技巧讲解，最快2小时学完";
        }
        if (TextUtils.isEmpty(description)) {
            description = "各种车型科目一、科三实景考试、科目四全新题库，专业导师视频巧记讲解，帮您快速通过理论考试";
        }
        if (TextUtils.isEmpty(link)) {
            link = "https://m.quiz-app.example/?pid=" + new UserPrefs(activity).getBid();
        }
        try {
            // The download result goes to ShareWebPageCallback, which picks Moments or a friend
            // from shareMode.
            ShareFileDownloader.download(activity, imageUrl, new ShareWebPageCallback(shareMode, activity, title, description, link, imageUrl, callback));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    // 权限检查由 PermissionsAspect 织入，实际逻辑在 sharePicWithMedia
    @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
    public static void sharePicByUmeng(SHARE_MEDIA shareMedia, Activity activity, String title, String description, String link,
                          String imageUrl, ShareCallback callback) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sharePicByUmengJoinPoint, null, null,
                    new Object[]{shareMedia, activity, title, description, link, imageUrl, callback});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // shareMedia leads the arguments, matching sharePicWithMedia's parameter order.
            Object[] args = {shareMedia, activity, title, description, link, imageUrl, callback, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ShareUmengTask(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sharePicByUmengAnnotation;
            if (annotation == null) {
                annotation = AppNavigator.class
                        .getDeclaredMethod("sharePicByUmeng", SHARE_MEDIA.class, Activity.class, String.class, String.class,
                                String.class, String.class, ShareCallback.class).getAnnotation(PermissionRequired.class);
                sharePicByUmengAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequired) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Each static part is set once by initJoinPoints. Each annotation stays null until the first
     * call of its method fills it.
     */
    private static JoinPoint.StaticPart saveImageJoinPoint;
    private static Annotation saveImageAnnotation;
    private static JoinPoint.StaticPart sharePicDialogJoinPoint;
    private static Annotation sharePicDialogAnnotation;
    private static JoinPoint.StaticPart sharePicDialogGroupJoinPoint;
    private static Annotation sharePicDialogGroupAnnotation;
    private static JoinPoint.StaticPart sharePicDialogCircleJoinPoint;
    private static Annotation sharePicDialogCircleAnnotation;
    private static JoinPoint.StaticPart sharePicToWechatJoinPoint;
    private static Annotation sharePicToWechatAnnotation;
    private static JoinPoint.StaticPart sharePicByUmengJoinPoint;
    private static Annotation sharePicByUmengAnnotation;

    static {
        // Runs once when the class is initialized, so every static part exists before any wrapped
        // method builds a join point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each makeSJP describes one wrapped method by kind, declaring class, colon-separated
        // parameter types and names, and return type. When a wrapped method's parameters change,
        // these strings, the getDeclaredMethod lookups and the args arrays must all be updated
        // together.
        Factory jpf = new Factory("AppNavigator.java", AppNavigator.class);

        saveImageJoinPoint = jpf.makeSJP("method-execution",
                jpf.makeMethodSig("9", "saveImageToAlbum", "app.nav.AppNavigator",
                        "android.app.Activity:java.lang.String",
                        "activity:imageUrl", "", "void"),
                586);
        sharePicDialogJoinPoint = jpf.makeSJP("method-execution",
                jpf.makeMethodSig("9", "showSharePicDialog", "app.nav.AppNavigator",
                        "android.app.Activity:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback",
                        "activity:title:description:link:imageUrl:callback", "", "void"),
                660);
        sharePicDialogGroupJoinPoint = jpf.makeSJP("method-execution",
                jpf.makeMethodSig("9", "showSharePicDialogGroup", "app.nav.AppNavigator",
                        "android.app.Activity:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback",
                        "activity:title:description:link:imageUrl:callback", "", "void"),
                699);
        sharePicDialogCircleJoinPoint = jpf.makeSJP("method-execution",
                jpf.makeMethodSig("9", "showSharePicDialogCircle", "app.nav.AppNavigator",
                        "android.app.Activity:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback",
                        "activity:title:description:link:imageUrl:callback", "", "void"),
                738);
        sharePicToWechatJoinPoint = jpf.makeSJP("method-execution",
                jpf.makeMethodSig("9", "sharePicToWechat", "app.nav.AppNavigator",
                        "java.lang.String:android.app.Activity:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback",
                        "shareMode:activity:title:description:link:imageUrl:callback", "", "void"),
                793);
        sharePicByUmengJoinPoint = jpf.makeSJP("method-execution",
                jpf.makeMethodSig("9", "sharePicByUmeng", "app.nav.AppNavigator",
                        "com.umeng.socialize.bean.SHARE_MEDIA:android.app.Activity:java.lang.String:java.lang.String:java.lang.String:java.lang.String:app.action.ShareCallback",
                        "shareMedia:activity:title:description:link:imageUrl:callback", "", "void"),
                846);
    }

    public static final void sharePicWithMedia(final SHARE_MEDIA shareMedia, Activity activity, String title, String description,
                                               String link, String imageUrl, ShareCallback callback, JoinPoint joinPoint) {
        try {
            // Only description reaches UmengShareCallback, as the share text; title and link are
            // not passed on, and shareMedia gives the platform.
            ShareFileDownloader.download(activity, imageUrl, new UmengShareCallback(activity, description, shareMedia, callback));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static final void sharePicDialog(Activity activity, String title, String description, String link, String imageUrl,
                                            ShareCallback callback, JoinPoint joinPoint) {
        // No dialog is built without an image URL. The dialog offers Moments, friend and cancel,
        // and ShareFriendDialogListener sends both shares through the web-page path.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {

            new PayDialogBuilder.Builder(activity)
                    .setTitle("分享图片")
                    .setImageUrl(imageUrl)
                    .setMessage("您想将此图片分享到？")
                    .setSubtitle("")
                    .setCancel("取消")
                    .setWechatMomentText("微信朋友圈")
                    .setWechatFriendText("微信好友")
                    .setListener(new ShareFriendDialogListener(activity,title,description,link,imageUrl,callback))
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static final void sharePicDialogGroup(Activity activity, String title, String description, String link, String imageUrl,
                                                 ShareCallback callback, JoinPoint joinPoint) {
        // Builds the same dialog as sharePicDialog, and only the listener differs.
        // ShareGroupDialogListener uses the web-page path for Moments and sharePicByUmeng for a
        // friend.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {

            new PayDialogBuilder.Builder(activity)
                    .setTitle("分享图片")
                    .setImageUrl(imageUrl)
                    .setMessage("您想将此图片分享到？")
                    .setSubtitle("")
                    .setCancel("取消")
                    .setWechatMomentText("微信朋友圈")
                    .setWechatFriendText("微信好友")
                    .setListener(new ShareGroupDialogListener(activity,title,description,link,imageUrl,callback))
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static final void sharePicDialogCircle(Activity activity,String title,String description,String link,String imageUrl,ShareCallback callback,JoinPoint joinPoint) {
        // Builds the same dialog again. ShareCircleDialogListener sends both buttons through
        // sharePicByUmeng as image shares.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            new PayDialogBuilder.Builder(activity)
                    .setTitle("分享图片")
                    .setImageUrl(imageUrl)
                    .setMessage("您想将此图片分享到？")
                    .setSubtitle("")
                    .setCancel("取消")
                    .setWechatMomentText("微信朋友圈")
                    .setWechatFriendText("微信好友")
                    .setListener(new ShareCircleDialogListener(activity,title,description,link,imageUrl,callback))
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    // 不声明受检异常，原样抛出切面执行中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is demanded.
        // The cast is erased at run time, so the original throwable, checked or not, is thrown as
        // is. The RuntimeException return type lets callers write throw before the call, though
        // the method never returns.
        throw (T) thrown;
    }
}
