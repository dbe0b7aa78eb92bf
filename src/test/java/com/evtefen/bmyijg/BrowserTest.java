package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.evtefen.bmyijg.ui.activity.ImagePreviewActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.VideoPlayActivity;

/** Job 13: the in-app browser, opened from the home screen's business-card tab. */
public class BrowserTest extends JobTest {

    @Test
    public void inAppBrowser() {
        MainActivity main = home("13800000001");
        BottomNavigationView tabs = main.findViewById(R.id.bv_main_navigation);
        tabs.getMenu().performIdentifierAction(R.id.nav_btn_baoming, 0);
        MyBrowserActivity browser = next(main, MyBrowserActivity.class);
        WebView web = browser.findViewById(R.id.my_browser_view);
        ShadowWebView page = shadowOf(web);
        assertEquals("https://api.quiz-app.example/fenxiang/mingpian", page.getLastLoadedUrl());
        assertEquals("火爆招生中", browser.getTitle().toString());
        TextView right = (TextView) ((ViewGroup) browser.findViewById(R.id.my_browser_activity_titlebar)).getChildAt(2);
        assertEquals("分享", right.getText().toString());

        // Links: a page of the site loads here, a foreign one does not, one without a scheme is an error.
        WebViewClient client = page.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://api.quiz-app.example/user/paylog"));
        assertEquals("https://api.quiz-app.example/user/paylog", page.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example.org/");
        assertEquals("https://api.quiz-app.example/user/paylog", page.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "user/paylog");
        Dialog oops = dialogShown();
        assertEquals("出了一点小意外", ((TextView) oops.findViewById(R.id.dialog_pay_title)).getText().toString());
        oops.dismiss();

        // A failed load shows the retry view; tapping it reloads the page.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, web.getVisibility());
        View retry = findText(browser.findViewById(R.id.my_browser_hint), browser.getString(R.string.status_layout_error));
        assertNotNull(retry);
        ((View) retry.getParent()).performClick();
        assertEquals(1, page.getReloadInvocations());

        // Full-screen video: a portrait one plays in the page, a landscape one in the player.
        WebChromeClient chrome = page.getWebChromeClient();
        boolean[] hidden = new boolean[1];
        View video = new View(browser);
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals("javascript:getVodInfo();", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"landscape\\\":false}\"");
        assertEquals(browser.findViewById(R.id.mFrameLayout), video.getParent());
        chrome.onHideCustomView();
        assertTrue(hidden[0] && video.getParent() == null);
        hidden[0] = false;
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"title\\\":\\\"科目一\\\",\\\"url\\\":"
                + "\\\"https://api.quiz-app.example/v/1.mp4\\\",\\\"landscape\\\":true,\\\"progress\\\":5000}\"");
        assertTrue(hidden[0]);
        VideoPlayActivity player = next(browser, VideoPlayActivity.class);
        assertEquals("https://api.quiz-app.example/v/1.mp4", shadowOf((android.widget.VideoView)
                findVideo(player.getWindow().getDecorView())).getVideoPath());

        // The right button ("分享") asks the page to share; a page without its own share gets the share dialog.
        right.performClick();
        assertEquals("javascript:share_bmyapp();", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertNotNull(dialogShown().findViewById(R.id.dialog_share_wechat));
        ShadowDialog.getLatestDialog().dismiss();

        // The site's own user page leads to the my tab.
        client.shouldOverrideUrlLoading(web, "https://api.webapp.example/user");
        assertTrue(browser.isFinishing());
        Intent mine = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(2, MainActivity.currentIndex);
    }

    @Test
    public void javaScriptBridge() throws Exception {
        MainActivity main = home("13800000001");
        BottomNavigationView tabs = main.findViewById(R.id.bv_main_navigation);
        tabs.getMenu().performIdentifierAction(R.id.nav_btn_baoming, 0);
        MyBrowserActivity browser = next(main, MyBrowserActivity.class);
        MyBrowserActivity bmyapp = (MyBrowserActivity) shadowOf((WebView) browser.findViewById(R.id.my_browser_view))
                .getJavascriptInterface("bmyapp");
        ShadowActivity screen = shadowOf(browser);

        // A page link without a URL opens nothing (one with a URL opens another browser, last).
        page(() -> bmyapp.openMyBrowser("", "关联教练", "my"));
        assertEquals(null, screen.getNextStartedActivity());

        page(() -> bmyapp.toastOK("领取成功"));
        assertEquals("领取成功", ((TextView) dialogShown().findViewById(R.id.dialog_toast_message)).getText().toString());
        page(() -> bmyapp.gotoZhizuo());
        assertEquals("您还不是教练", ((TextView) dialogShown().findViewById(R.id.dialog_toast_message)).getText().toString());

        page(() -> bmyapp.copyText("WX-123456"));
        ClipboardManager clipboard = browser.getSystemService(ClipboardManager.class);
        assertEquals("WX-123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文本已复制", ShadowToast.getTextOfLatestToast());

        page(() -> bmyapp.imagePreview("https://api.quiz-app.example/static/poster.png"));
        Intent preview = screen.getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());

        page(() -> bmyapp.gotoPay());
        Intent pay = screen.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, MainActivity.currentIndex);
        assertEquals("https://api.quiz-app.example/fenxiang/mingpian", MainActivity.pendingBrowserUrl);
        page(() -> bmyapp.openMyBrowser("https://api.quiz-app.example/user/bind/jiaolian", "关联教练", "my"));
        assertEquals("https://api.quiz-app.example/user/bind/jiaolian", screen.getNextStartedActivity().getStringExtra("url"));
    }

    /** Calls the bridge as a page does: on the WebView's own thread, not the main one. */
    private static void page(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab statics outlive a screen: the next home screen of the suite starts on the first tab. */
    @After
    public void homeTabAgain() {
        MainActivity.currentIndex = 0;
        MainActivity.pendingBrowserUrl = "";
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findVideo(View view) {
        if (view instanceof android.widget.VideoView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
