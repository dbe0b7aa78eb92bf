/*
 * Hosts a WebView page viewer whose pages can call back into native code through a JavaScript
 * bridge registered as "bmyapp". start() stores the URL, title and right-button key in static
 * fields and then launches the activity; initViews shows the title and button key, and initData
 * builds the user agent, attaches the bridge and both clients, and loads the URL.
 * BrowserWebViewClient intercepts every navigation, keeps currentUrl current and routes certain
 * site paths to native screens. BrowserChromeClient drives the progress bar and the title, and
 * starts the video full-screen flow that ends in enterFullScreen or a native player. Bridge
 * methods post UI work to the main looper because the WebView calls them off the UI thread.
 */
package com.evtefen.bmyijg.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.widget.BrowserView;
import com.evtefen.bmyijg.widget.StatusLayout;
import app.action.ShareCallback;
import app.action.StatusActions;
import app.aop.CheckNet;
import app.aop.DebugLog;
import app.aop.SingleClick;
import com.project.app.api.model.VideoInfo;
import app.common.BaseActivity;
import app.prefs.BuildConfigHelper;
import com.project.app.prefs.TokenProvider;
import app.prefs.UserPrefs;
import app.share.ShareHelper;
import app.ui.dialog.PayDialogBuilder;
import app.ui.dialog.PayDialogListener;
import app.nav.AppNavigator;
import app.nav.KeyboardResizeHelper;
import app.nav.ShareUtil;
import com.project.app.util.StatusBarUtil;
import base.BaseDialog;
import com.tencent.android.tpush.XGPushConfig;

import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import timber.log.Timber;

/**
 * Mybrowser Activity
 */
public final class MyBrowserActivity extends BaseActivity
        implements StatusActions,
        OnRefreshListener {

    /**
     * Creating an instance clears MainActivity.pendingBrowserUrl; gotoPay is the only shown code
     * that sets it, to the URL current at that moment.
     */
    public MyBrowserActivity() {
        MainActivity.pendingBrowserUrl = "";
    }

    private View titleBar; // 标题栏

    private StatusLayout statusLayout; // 状态布局View
    private RefreshLayout refreshView; // 刷新框架
    private BrowserView browserView;   // 浏览器
    /**
     * Every share dialog opened here receives this listener, and notifyShareReturn signals it when
     * the activity resumes while ShareUtil reports sharing enabled.
     */
    private final ShareCallback shareListener = new ShareCallback() { };

    private ImageView hideImageView;

    private FrameLayout videoContainer; // 全屏视频的容器

    private ProgressBar progressBar;

    // 视频全屏参数
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a page's custom view is embedded in videoContainer; onKeyDown and
     * enterFullScreen use it as the full-screen flag, and customViewCallback belongs to the same
     * view.
     */
    private View fullScreenView;

    /**
     * Built once in initData: the value from AppNavigator.getUserAgent, or, when that is empty,
     * the WebView default with the app name, version, stored login token and channel appended.
     */
    private String userAgent;

    /**
     * 显示网页界面
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String url, String title, String rightType) {
        // An empty URL starts nothing and leaves all static fields untouched.
        if (TextUtils.isEmpty(url)) return;
        // Static, so the new instance and every other caller see the latest launch URL; the web
        // client overwrites it on each navigation.
        currentUrl = url;

        // Title and button key are replaced together and only for a non-empty title; otherwise the
        // values from the previous launch, or the defaults, are shown again.
        if (!TextUtils.isEmpty(title)) {
            MyBrowserActivity.pageTitle = title;
            MyBrowserActivity.tabKey = rightType;
        }

        Intent intent = new Intent(context, MyBrowserActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("title", title);

        // 如果不是在 Activity 中启动 Activity 就必须加上该标志位
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 标题
     */
    public static String pageTitle = "帮满意交规";

    /**
     * 右侧按钮类型
     */
    public static String tabKey = "kefu";

    /**
     * 用户信息请求
     */
    private void requestUserInfo() {
        refreshUserInfo();
    }

    /**
     * 显示图片弹窗
     */
    @JavascriptInterface
    public void imageDialog(String imageUrl) {
        // Bridge calls arrive on the WebView's JavaScript thread, so this and the other posting
        // bridge methods hop to the main looper before touching dialogs or activities.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.showMessageDialog(getActivity(), imageUrl);
            }
        });
    }

    /**
     * 预览图片
     */
    @JavascriptInterface
    public void imagePreview(String imageUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.previewImage(getActivity(), imageUrl);
            }
        });
    }

    /**
     * Exceptions from the listener are printed and swallowed so onResume keeps running.
     */
    private void notifyShareReturn() {
        try {
            shareListener.onShareReturn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开自定义的浏览器
     */
    @JavascriptInterface
    public void openMyBrowser(String url, String title, String tabKey) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.openWebPage(getActivity(), url, title, tabKey);
            }
        });
    }

    /**
     * 打开第三方浏览器
     */
    @JavascriptInterface
    public void openOutBrowser(String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.openInBrowserChooser(getActivity(), url);
            }
        });
    }

    /**
     * 打开系统自带的浏览器
     */
    @JavascriptInterface
    public void openSysBrowser(String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.openUrlExternally(getActivity(), url);
            }
        });
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void player(String path, String title) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.playVideo(getActivity(), path, title);
            }
        });
    }

    /**
     * 预加载图片
     */
    @JavascriptInterface
    public void preLoadImage(String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.loadImageAsync(getActivity(), path);
            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String title, String message, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every share entry point clears ShareUtil's flag before opening its dialog;
                // onResume notifies shareListener only while that flag reads enabled.
                ShareUtil.setEnabled(false);
                AppNavigator.showShareDialog(getActivity(), title, message, url, pic, shareListener);
            }
        });
    }

    /**
     * 分享图片给好友
     */
    @JavascriptInterface
    public void sharePic2Friend(String title, String message, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.setEnabled(false);
                AppNavigator.shareWechatFriend(getActivity(), title, message, url, pic, shareListener);
            }
        });
    }

    /**
     * 分享图片到朋友圈
     */
    @JavascriptInterface
    public void sharePic2Moment(String title, String message, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.setEnabled(false);
                AppNavigator.shareWechatMoment(getActivity(), title, message, url, pic, shareListener);
            }
        });
    }

    /**
     * 分享图文消息
     */
    @JavascriptInterface
    public void sharePicMessage(String title, String message, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.setEnabled(false);
                AppNavigator.showSharePicDialog(getActivity(), title, message, url, pic, shareListener);
            }
        });
    }

    /**
     * 分享图文消息
     */
    @JavascriptInterface
    public void sharePicMessage2(String title, String message, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.setEnabled(false);
                AppNavigator.showSharePicDialogGroup(getActivity(), title, message, url, pic, shareListener);
            }
        });
    }

    /**
     * 分享图文消息
     */
    @JavascriptInterface
    public void sharePicMessage3(String title, String message, String url, String pic) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.setEnabled(false);
                AppNavigator.showSharePicDialogCircle(getActivity(), title, message, url, pic, shareListener);
            }
        });
    }

    /**
     * Hands the page-supplied order string unchanged to AppNavigator.startAlipayPay on the main
     * thread; wxpay below does the same with payWechat.
     */
    @JavascriptInterface
    public void alipay(String orderInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.startAlipayPay(getActivity(), orderInfo);
            }
        });
    }

    /**
     * 微信支付
     */
    @JavascriptInterface
    public void wxpay(String orderInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.payWechat(getActivity(), orderInfo);
            }
        });
    }

    @JavascriptInterface
    public void chkUpdate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.checkAppUpdate(MyBrowserActivity.this.getActivity());
            }
        });
    }

    @JavascriptInterface
    public void copyText(String text) {
        AppNavigator.copyToClipboard(getActivity(), text);
    }

    /**
     * Serializes whatever TokenProvider.getAllTokens returns to JSON with the shared Gson
     * instance; any failure is logged and the page receives an empty string instead of an
     * exception.
     */
    @JavascriptInterface
    public String getOtherAllToken() {
        try {
            return GsonFactory.getSingletonGson().toJson(new TokenProvider(getContext()).getAllTokens());
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }

    @JavascriptInterface
    public String getOtherPushToken() {
        // Push values are returned synchronously to the calling script, straight from
        // XGPushConfig.
        return XGPushConfig.getOtherPushToken(getActivity());
    }

    @JavascriptInterface
    public String getOtherPushType() {
        return XGPushConfig.getOtherPushType(getActivity());
    }

    @JavascriptInterface
    public void getUserInfo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Nothing is returned to the page; the user info refresh runs on the main thread.
                requestUserInfo();
            }
        });
    }

    @JavascriptInterface
    public String getXGToken() {
        return XGPushConfig.getToken(getActivity());
    }

    /**
     * Opens the same tab as gotoMy.
     */
    @JavascriptInterface
    public void gotoLogin() {
        AppNavigator.openMyTab(getActivity());
    }

    @JavascriptInterface
    public void gotoMain() {
        AppNavigator.openHomeTab(getActivity());
    }

    @JavascriptInterface
    public void gotoMy() {
        AppNavigator.openMyTab(getActivity());
    }

    @JavascriptInterface
    public void gotoPay() {
        // Stores the page open now in MainActivity.pendingBrowserUrl before switching to the pay
        // tab; the constructor resets it to empty.
        MainActivity.pendingBrowserUrl = currentUrl;
        AppNavigator.openPayTab(getActivity());
    }

    @JavascriptInterface
    public void gotoZhizuo() {
        // A stored biz id above zero opens the page; zero or negative shows the error toast
        // instead.
        if (new UserPrefs(getActivity()).getBizId() > 0) {
            AppNavigator.openZhizuoPage(getActivity());
        } else {
            toastER("您还不是教练");
        }
    }

    @JavascriptInterface
    public void saveImage2Album(String url) {
        AppNavigator.saveImageToAlbum(getActivity(), url);
    }

    @JavascriptInterface
    public void setIsAllowLongClick(String allow) {
        // Any string containing true enables it, e.g. "true" or "allow=true"; null or anything
        // else disables it. updateLongClickFlag overwrites the value on the next in-app
        // navigation.
        allowLongClick = allow != null && allow.contains("true");
    }

    @JavascriptInterface
    public void toastER(String message) {
        // runOnUiThread runs at once when already on the main thread and queues otherwise, so
        // these toasts work both from the bridge thread and from gotoZhizuo.
        runOnUiThread(() -> AppNavigator.showErrorToast(getActivity(), message));
    }

    @JavascriptInterface
    public void toastOK(String message) {
        runOnUiThread(() -> AppNavigator.showSuccessToast(getActivity(), message));
    }

    @JavascriptInterface
    public void toastWN(String message) {
        runOnUiThread(() -> AppNavigator.showWarningToast(getActivity(), message));
    }

    /**
     * First step of the full-screen flow from onShowCustomView: asks the page's getVodInfo() for
     * video metadata and decides how to show the view only once the asynchronous result comes
     * back.
     */
    private void showFullScreenVideo(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
        Timber.e("java进入全屏 视频播放全屏");
        browserView.evaluateJavascript("javascript:getVodInfo();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleVodInfo(view, customViewCallback, value);
            }
        });
    }

    private void handleVodInfo(View view, WebChromeClient.CustomViewCallback customViewCallback, String value) {
        parseVideoInfo(trimQuotes(value), view, customViewCallback);
    }

    /**
     * 去掉首尾空白及包裹的双引号
     */
    public String trimQuotes(String value) {
        // evaluateJavascript hands back a JSON-encoded result, so a string arrives wrapped in
        // quotes: a result like "{\"url\":\"a\"}" is trimmed and loses its outer pair. Null or
        // empty input gives an empty string, and text that does not both start and end with a
        // quote is only trimmed.
        String str = "";
        if (value != null && !TextUtils.isEmpty(value)) {
            str = value.trim();
            if (str.indexOf("\"") == 0 && str.lastIndexOf("\"") == str.length() - 1) {
                str = str.substring(1, str.length() - 1);
            }
        }
        return str;
    }

    public void parseVideoInfo(String json, View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // "null": the page has no getVodInfo(), so there is no video info to read
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            try {
                // Drops every backslash, so the escaped quotes left by trimQuotes become plain
                // JSON: {\"url\":\"a\"} becomes {"url":"a"}.
                String cleaned = json.replace("\\", "");
                VideoInfo videoInfo = GsonFactory.getSingletonGson().fromJson(cleaned, VideoInfo.class);
                Timber.e("地址： %s", videoInfo.getUrl());
                Timber.e("方向： %s", videoInfo.getDirection());
                Timber.e("横屏： %s", videoInfo.isLandscape());
                Timber.e("进度： %s", videoInfo.getProgress());
                Timber.e("限制： %s", videoInfo.getLimit());
                Timber.e("权限： %s", videoInfo.getPermission());
                // Landscape video with a URL leaves the WebView: the custom view is released first
                // so the page drops its own full screen, then VideoPlayActivity starts autoplaying
                // at the reported progress with the page's limit and permission. Anything else,
                // including bad JSON or an empty or "null" result, embeds the page's view instead.
                if (videoInfo.isLandscape() && (!TextUtils.isEmpty(videoInfo.getUrl()))) {
                    Timber.e("退出全屏");
                    customViewCallback.onCustomViewHidden();
                    Timber.e("打开视频");
                    new VideoPlayActivity.Builder()
                            .setTitle(videoInfo.getTitle())
                            .setPath(videoInfo.getUrl())
                            .setProgress(videoInfo.getProgress())
                            .setLimitMillis(videoInfo.getLimit())
                            .setLimitEnabled(videoInfo.getPermission())
                            .setAutoPlay(true)
                            .start(getActivity());
                } else {
                    enterFullScreen(view, customViewCallback);
                }
            } catch (JsonSyntaxException e) {
                Timber.e(e);
                enterFullScreen(view, customViewCallback);
            }
        } else {
            enterFullScreen(view, customViewCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Timber.e("onActivityResult 友盟分享回调? " + "requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
            // Forwards every activity result to ShareHelper; its failures are printed and
            // swallowed.
            ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     *  重新加载webview, 同时检查网络是否可用
     */
    @CheckNet
    private void reload() {
        browserView.reload();
    }

    private void enterFullScreen(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        Timber.e("java进入全屏2 视频播放全屏");
        // Only one custom view is embedded at a time: a second request while one is showing is
        // released immediately and the current view stays.
        if (fullScreenView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        // Title bar and WebView are hidden so the container's child fills the screen;
        // exitFullScreen restores both.
        titleBar.setVisibility(View.GONE);

        this.customViewCallback = customViewCallback;
        this.fullScreenView = view;

        videoContainer.addView(view);
        browserView.setVisibility(View.GONE);
        fullScreenView.setVisibility(View.VISIBLE);
    }

    private void exitFullScreen() {
        Timber.e("java退出全屏 隐藏视频全屏");
        // Bars are restored before the null check, so the method also works as a plain reset when
        // nothing is full screen.
        titleBar.setVisibility(View.VISIBLE);
        browserView.setVisibility(View.VISIBLE);
        if (fullScreenView == null) return;
        fullScreenView.setVisibility(View.GONE);
        videoContainer.removeView(fullScreenView);
        // The WebView is told the view is gone only after it has left the container;
        // fullScreenView is nulled afterwards so onKeyDown stops treating back as
        // exit-full-screen, and orientation is then released through setOrientationHorizontal.
        customViewCallback.onCustomViewHidden();
        fullScreenView = null;
        setOrientationHorizontal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_browser_activity;
    }

    @Override
    public void initData() {
        showLoading();

        WebSettings settings = browserView.getSettings();

        userAgent = AppNavigator.getUserAgent(this);
        // Only an empty value triggers the fallback, which reads like "<default agent>
        // <name>/<version> token/<token> channel/<channel>".
        if (userAgent.isEmpty()) {
            userAgent = settings.getUserAgentString();
            userAgent += " " + BuildConfigHelper.getAppName() + "/" + BuildConfigHelper.getVersionName()
                    + " token/" + new UserPrefs(getActivity()).getToken() + " channel/" + BuildConfigHelper.getChannel();
        }
        settings.setUserAgentString(userAgent);

        // Registered before the first loadUrl so the first page already sees window.bmyapp with
        // every @JavascriptInterface method of this activity.
        browserView.addJavascriptInterface(this, "bmyapp");
        browserView.setBrowserViewClient(new BrowserWebViewClient());
        browserView.setBrowserChromeClient(new BrowserChromeClient(browserView));

        String url = getString("url");
        // An empty URL, or an http/https URL on a trusted domain, loads here; any other scheme or
        // domain goes to an outside app and this activity finishes without showing a page.
        if (TextUtils.isEmpty(url) || isAllowedPage(url)) {
            browserView.loadUrl(url);
        } else {
            // 站外地址交给外部浏览器打开
            AppNavigator.openUrlExternally(getActivity(), url);
            finish();
        }
    }

    private boolean isAllowedPage(String url) {
        // Both checks must pass: scheme http or https in any letter case, and
        // AppNavigator.isTrustedDomain on the full URL. A URL without a scheme fails because its
        // null scheme matches neither.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && AppNavigator.isTrustedDomain(url);
    }

    @Override
    public void initViews() {
        try {
            // Status bar setup failures are only logged, so the view lookups below still happen.
            StatusBarUtil.setup(this);
        } catch (Exception e) {
            Timber.e(e);
        }
        // web forms stay above the keyboard, also when full screen (where the window is not resized)
        KeyboardResizeHelper.attach(this);

        videoContainer = findViewById(R.id.mFrameLayout);
        statusLayout = findViewById(R.id.my_browser_hint);
        progressBar = findViewById(R.id.my_browser_progress);
        refreshView = findViewById(R.id.my_browser_refresh);
        browserView = findViewById(R.id.my_browser_view);
        hideImageView = findViewById(R.id.my_browser_hide_imgview);
        titleBar = findViewById(R.id.my_browser_activity_titlebar);

        // Shows the button key and title that start() stored in the static fields.
        applyTabTitle(MyBrowserActivity.tabKey);
        setTitle(MyBrowserActivity.pageTitle);

        browserView.setLifecycleOwner(this);
        // Only pull-to-refresh is used; onRefresh reloads and onPageFinished ends the spinner.
        refreshView.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onBackPressed() {
        Timber.e("onBackPressed");
        super.onBackPressed();
    }

    /**
     * 返回键：全屏时退出全屏，网页能后退则后退，否则关闭界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Timber.e("keyCode:%s", keyCode);
        Timber.e("event:%s", event);
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // 判断是否是全屏状态
                    if (fullScreenView != null) {
                        exitFullScreen();
                        return true;
                    }
                    if (browserView != null && browserView.canGoBack()) {
                        browserView.goBack();
                        return true;
                    }
                    finish();
                    return true;
            }
            // Keys other than back get the default handling, and so does any exception thrown
            // while handling back.
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        try {
            // The WebView resumes before super.onResume; failures are printed so the share check
            // below still runs.
            browserView.onResume();
            browserView.resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            if (ShareUtil.getEnabled()) {
                // Queued with post so the share notification runs after the resume finishes.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyShareReturn();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        browserView.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this one;
        // onResume resumes them.
        browserView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 横竖屏变化时切换全屏标志
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets FLAG_FULLSCREEN and portrait sets FLAG_FORCE_NOT_FULLSCREEN, each first
        // clearing the other so both never apply at once; other orientations change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    @SingleClick
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    @SingleClick
    public void onRightClick(View view) {
        // Dispatch compares the displayed right-title text, so it must match the strings
        // applyTabTitle sets; the kefu branch loads its page in place and switches the button to
        // the "my" key.
        CharSequence titleText = getRightTitle();

        if (titleText.equals("我的")) {
            AppNavigator.openMyTab(this);
        } else if (titleText.equals("首页")) {
            AppNavigator.openHomeTab(this);
        } else if (titleText.equals("客服")) {
            browserView.loadUrl("https://api.webapp.example/kefu");
            applyTabTitle("my");
        } else if (titleText.equals("分享")) {
            callShareJs();
        }
    }

    public void applyTabTitle(String tabKey) {
        // Unknown keys leave the current button unchanged.
        switch (tabKey) {
            case "main": // 首页
                setRightTitle("首页");
                setRightIcon(R.drawable.icon_main);
                break;
            case "my":   // 个人
                setRightTitle("我的");
                setRightIcon(R.drawable.icon_my);
                break;
            case "kefu": // 客服
                setRightTitle("客服");
                setRightIcon(R.drawable.icon_kefu);
                break;
            case "share": // 分享
                setRightTitle("分享");
                setRightIcon(R.drawable.icon_share);
                break;
            default:
                break;
        }
    }

    public class BrowserWebViewClient extends BrowserView.BaseWebClient {

        private BrowserWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Page start, page finish and each intercepted URL all rewrite the static currentUrl,
            // which updateLongClickFlag, gotoPay and later launches read.
            currentUrl = url;
            MyBrowserActivity.this.showLoading();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            progressBar.setVisibility(View.GONE);
            refreshView.finishRefresh();
            // Pages under the play/chat path get window.autoPlay() after 1 s and again after 2 s,
            // and their loading view stays until the second call; the script results are only
            // logged.
            if (url.contains("api.webapp.example/play/chat")){
                MyBrowserActivity.this.postDelayed(() -> {
                    try {
                        view.evaluateJavascript("window.autoPlay();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.e(s);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 1000L);
                // 延迟后再次调用自动播放
                MyBrowserActivity.this.postDelayed(() -> {
                    MyBrowserActivity.this.hideLoading();
                    try {
                        view.evaluateJavascript("window.autoPlay();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.e(s);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2000L);
            } else {
                MyBrowserActivity.this.hideLoading();
            }
            // 重新允许加载网络图片
            view.getSettings().setBlockNetworkImage(false);
        }

        /**
         * 在应用程序里响应一个WebView的URL载入请求
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            currentUrl = url;

            Timber.d("WebView shouldOverrideUrlLoading：%s", url);

            // SCHEME
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL with no scheme gets an error dialog whose confirm button opens the home tab
            // and closes this page; the load itself is consumed.
            if (scheme == null) {
                // 无法识别的链接，提示出错
                new PayDialogBuilder.Builder(MyBrowserActivity.this.getActivity())
                        .setTitle("出了一点小意外")
                        .setMessage("请稍后重试...")
                        .setTip("")
                        .setGravity(Gravity.CENTER)
                        .setConfirm("我知道了")
                        .setCancel(null)
                        .setNeutral(null)
                        .setListener(new PayDialogListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                                AppNavigator.openHomeTab(MyBrowserActivity.this.getActivity());
                                MyBrowserActivity.this.finish();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNeutral(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            }

            // 判断是否是一个外部跳转的连接
            if (!AppNavigator.isWebUrl(scheme)) {
                // Schemes that isWebUrl rejects go to the system through openUrlExternally and are
                // consumed.
                AppNavigator.openUrlExternally(MyBrowserActivity.this.getActivity(), url);
                return true;
            }

            // 获取主机地址名
            String host = uri.getHost();

            // The switch sees only schemes that AppNavigator.isWebUrl accepted; every path returns
            // true, so the WebView never loads a URL on its own and allowed pages are loaded
            // explicitly below.
            switch (scheme) {
                case "tel":
                    // 进入到电话
                    AppNavigator.callCustomerService(MyBrowserActivity.this.getActivity(), url);
                    break;
                case "file":
                    // 因处于安全考虑，默认不允许加载本地文件
                    Timber.e("禁止打开本地文件：%s", url);
                    break;
                case "http":
                case "https":
                    // 判断站点名是否被允许
                    if (!AppNavigator.isTrustedDomain(url)) {
                        // Off-site http(s) links are dropped without loading or opening anything.
                        Timber.e("禁止访问站外域名：%s", host);
                        return true;
                    }

                    Timber.e("url：%s", url);
                    // Site paths with native counterparts open the native screen and close this
                    // page; each matches the bare path, the path with a trailing slash, or the
                    // path followed by a query, e.g. ".../user?id=1" matches through contains. Any
                    // other trusted URL loads in place after the long-click flag is recomputed for
                    // it.
                    if (url.equals("https://api.webapp.example/biz/zhizuo")
                            || url.equals("https://api.webapp.example/biz/zhizuo/")
                            || url.equals("https://api.webapp.example/biz/zhizuo/index")
                            || url.equals("https://api.webapp.example/biz/zhizuo/index/")
                            || url.contains("https://api.webapp.example/biz/zhizuo?")
                            || url.contains("https://api.webapp.example/biz/zhizuo/?")) {
                        AppNavigator.openZhizuoPage(MyBrowserActivity.this.getActivity());
                        MyBrowserActivity.this.finish();
                    } else if (url.equals("https://api.webapp.example")
                            || url.equals("https://api.webapp.example/")
                            || url.contains("https://api.webapp.example?")
                            || url.contains("https://api.webapp.example/?")
                    ) {
                        AppNavigator.openHomeTab(MyBrowserActivity.this.getActivity());
                        MyBrowserActivity.this.finish();
                    } else if (url.equals("https://api.webapp.example/user")
                            || url.equals("https://api.webapp.example/user/")
                            || url.contains("https://api.webapp.example/user?")
                            || url.contains("https://api.webapp.example/user/?")) {
                        AppNavigator.openMyTab(MyBrowserActivity.this.getActivity());
                        MyBrowserActivity.this.finish();
                    } else {
                        MyBrowserActivity.this.updateLongClickFlag();
                        view.loadUrl(url);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * 记录 HTTP 错误
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors are only logged; unlike onReceivedError, the page stays visible.
            Timber.e(view.getTitle());
            Timber.e(errorResponse.toString());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * 加载出错时隐藏网页并显示重试
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The page is hidden at once and the error view with its retry is posted;
            // onReceivedTitle shows the WebView again once a normal title arrives.
            browserView.setVisibility(View.GONE);
            MyBrowserActivity.this.post(new Runnable() {
                @Override
                public void run() {
                    bindRetryAction();
                }
            });
        }

        private void bindRetryAction() {
            MyBrowserActivity.this.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadFromClick(v);
                }
            });
        }

        private void reloadFromClick(View v) {
            // Clears the error view before reloading; reload goes through the same @CheckNet path
            // as pull-to-refresh.
            MyBrowserActivity.this.showComplete();
            MyBrowserActivity.this.reload();
        }

    }

    public class BrowserChromeClient extends BrowserView.BaseChromeClient {

        private BrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100; visibility is set only by onPageStarted and
            // onPageFinished.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The browser is shown again only for a title other than the cannot-open title, which
            // is replaced by a network-error title while the page stays hidden; not-found titles
            // and titles containing the site domain become the default pageTitle text.
            if (title != null) {
                if (title.equals("网页无法打开")) {
                    title = "网络异常";
                } else {
                    if (title.contains("页面不存在")) {
                        title = "帮满意交规";
                    } else if (title.contains("webapp.example")) {
                        title = "帮满意交规";
                    }
                    browserView.setVisibility(View.VISIBLE);
                }
                MyBrowserActivity.this.setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        // 视频全屏状态
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            Timber.tag("onShowCustomView").d("java进入全屏");
            super.onShowCustomView(view, customViewCallback);
            // Starts the asynchronous full-screen decision; nothing is shown until getVodInfo
            // answers.
            MyBrowserActivity.this.showFullScreenVideo(view, customViewCallback);
        }

        // 隐藏视频
        @Override
        public void onHideCustomView() {
            Timber.tag("onHideCustomView").d("java退出全屏");
            super.onHideCustomView();
            // Reverses enterFullScreen, restoring the bars and releasing the orientation lock.
            MyBrowserActivity.this.exitFullScreen();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to the error log; the superclass result decides whether the
            // WebView also handles it.
            Timber.e(consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * 不限定屏幕方向
     */
    @JavascriptInterface
    public void setOrientationHorizontal() {
        // Unspecified lets the system choose; exitFullScreen calls this to undo a landscape lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * 设为横屏
     */
    @JavascriptInterface
    public void setOrientationVertical() {
        // Locks the activity to landscape until setOrientationHorizontal releases it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 调用分享js
     */
    public void callShareJs() {
        try {
            // A page that shares by itself returns a value containing ok; any other result, such
            // as "null" when share_bmyapp is not defined, opens the native dialog with the page
            // title as both title and message, the page URL and no picture. The same dialog is the
            // fallback when evaluateJavascript throws.
            browserView.evaluateJavascript("javascript:share_bmyapp();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (!s.contains("ok")) {
                        try {
                            AppNavigator.showShareDialog(getActivity(), browserView.getTitle(), browserView.getTitle(), browserView.getUrl(), null, shareListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            try {
                AppNavigator.showShareDialog(getActivity(), browserView.getTitle(), browserView.getTitle(), browserView.getUrl(), null, shareListener);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * 当前网页地址
     */
    public static String currentUrl = "";

    /**
     *  是否允许长按
     */
    private boolean allowLongClick = false;

    public void updateLongClickFlag() {
        // Reads currentUrl, which shouldOverrideUrlLoading has just set to the target URL, so the
        // flag follows the page being opened: true only for the listed paths, false everywhere
        // else.
        if (currentUrl.contains("api.webapp.example/biz/edit")
                || currentUrl.contains("api.webapp.example/biz/admin")
                || currentUrl.contains("api.webapp.example/user/shenqing")
                || currentUrl.contains("api.webapp.example/user/bind/jiaolian")
                || currentUrl.contains("api.webapp.example/user/biz/jiage")
                || currentUrl.contains("api.webapp.example/user/biz/k3")
                || currentUrl.contains("api.webapp.example/k2")
                || currentUrl.contains("api.webapp.example/k3")
                || currentUrl.contains("api.webapp.example/user/zhiboyuan")) {
            allowLongClick = true;
        } else {
            allowLongClick = false;
        }
        Timber.d("chkUrlLongClick：%s", allowLongClick);
    }

}
