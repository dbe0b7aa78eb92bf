/*
 * Tests the in-app browser and the screens it leads to through Robolectric. Each test starts from
 * home (via AppTestBase) or builds an activity directly, then plays the WebView's part: it calls
 * the browser's WebViewClient and WebChromeClient callbacks, answers evaluated scripts through the
 * shadow's last callback, and calls the bmyapp bridge object from a separate thread. Started
 * screens are taken from the shadow's started-activity queue and built with that exact intent, and
 * results are handed back with receiveResult. The @After resets MainActivity's static tab fields,
 * which live across tests.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.VideoSelectAdapter;
import com.evtefen.bmyijg.ui.activity.CameraActivity;
import com.evtefen.bmyijg.ui.activity.ImagePreviewActivity;
import com.evtefen.bmyijg.ui.activity.ImageSelectActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.VideoPlayActivity;
import com.evtefen.bmyijg.ui.activity.VideoSelectActivity;
import com.evtefen.bmyijg.ui.activity.ZhizuoActivity;

/**
 * The in-app browser (opened from the home screen's business-card tab), its
 * bmyapp bridge, the video player, the image preview and the image, camera and video select screens.
 */
public class BrowserTest extends AppTestBase {

    /**
     * CARD is the page the business-card tab opens; gotoPay later hands it back as
     * MainActivity.pendingBrowserUrl. LIMIT_HINT must match the trial-limit dialog's message
     * exactly.
     */
    private static final String CARD = "https://api.quiz-app.example/fenxiang/mingpian";
    private static final String LIMIT_HINT = "您需要开通相关科目才能继续观看视频";

    /**
     * Walks one browser through its title bar, link handling, error view, full-screen video, share
     * and the user page. The title bar is read by child index, 0 the back text and 2 the right
     * button, so reordering its children breaks these lookups.
     */
    @Test
    public void inAppBrowser() {
        MyBrowserActivity browser = browser();
        WebView web = browser.findViewById(R.id.my_browser_view);
        ShadowWebView page = shadowOf(web);
        assertEquals(CARD, page.getLastLoadedUrl());
        assertEquals("火爆招生中", browser.getTitle().toString());
        ViewGroup bar = browser.findViewById(R.id.my_browser_activity_titlebar);
        TextView right = (TextView) bar.getChildAt(2);
        assertEquals("分享", right.getText().toString());
        assertEquals("返回", ((TextView) bar.getChildAt(0)).getText().toString());

        // Links: the site's pages load here, a foreign one does not, one without a scheme is an error.
        WebViewClient client = page.getWebViewClient();
        // true means the browser handled the link by loading it itself, which the shadow records
        // as the last loaded URL; a foreign link leaves that URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://api.quiz-app.example/user/paylog"));
        assertEquals("https://api.quiz-app.example/user/paylog", page.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example.org/");
        assertEquals("https://api.quiz-app.example/user/paylog", page.getLastLoadedUrl());
        // A link with no scheme ends in a dialog built on dialog_pay_title; it is dismissed so
        // later waits only see new dialogs.
        client.shouldOverrideUrlLoading(web, "user/paylog");
        Dialog oops = dialogShown();
        assertEquals("出了一点小意外", ((TextView) oops.findViewById(R.id.dialog_pay_title)).getText().toString());
        oops.dismiss();

        // A failed load shows the error view; tapping it reloads the page, which then shows.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", CARD);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, web.getVisibility());
        // The error text is found by the app's own status_layout_error string, and the tap goes to
        // its parent, the view that takes the click.
        View hint = find(browser.findViewById(R.id.my_browser_hint), TextView.class, browser.getString(R.string.status_layout_error));
        ((View) hint.getParent()).performClick();
        assertEquals(1, page.getReloadInvocations());
        // A start and finish for the same URL must then hide the status layout again.
        client.onPageStarted(web, CARD, null);
        client.onPageFinished(web, CARD);
        assertFalse(browser.getStatusLayout().isShow());

        // Full-screen video: a portrait one plays in the page, a landscape one in the player.
        WebChromeClient chrome = page.getWebChromeClient();
        // hidden records whether the browser calls the custom view callback when full screen ends.
        boolean[] hidden = new boolean[1];
        View video = new View(browser);
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // Going full screen makes the browser ask the page for getVodInfo(); the answer is given
        // through the shadow's last callback, encoded as evaluateJavascript returns strings: a
        // quoted JS string literal with its inner quotes escaped.
        assertEquals("javascript:getVodInfo();", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"landscape\\\":false}\"");
        // A portrait video is placed in mFrameLayout inside the browser; hiding it removes it and
        // calls the callback.
        assertEquals(browser.findViewById(R.id.mFrameLayout), video.getParent());
        chrome.onHideCustomView();
        assertTrue(hidden[0] && video.getParent() == null);
        hidden[0] = false;
        chrome.onShowCustomView(video, () -> { }); // a page without getVodInfo(): the script answers null
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        // A null answer is handled like a portrait video.
        assertEquals(browser.findViewById(R.id.mFrameLayout), video.getParent());
        chrome.onHideCustomView();
        // landscape true sends the video to VideoPlayActivity, which plays the url from the JSON.
        VideoPlayActivity player = fullScreen(browser, "{\"url\":\"https://api.quiz-app.example/v/1.mp4\",\"landscape\":true}");
        assertEquals("https://api.quiz-app.example/v/1.mp4",
                shadowOf(find(player.getWindow().getDecorView(), VideoView.class, null)).getVideoPath());

        // The right button asks the page to share; a page without its own share gets the share dialog.
        right.performClick();
        // The page is asked for share_bmyapp(); a null answer makes the browser open its own share
        // dialog, whose WeChat entry starts a system chooser.
        assertEquals("javascript:share_bmyapp();", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        dialogShown().findViewById(R.id.dialog_share_wechat).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(browser).getNextStartedActivity().getAction());

        // The site's own user page is the my tab.
        client.shouldOverrideUrlLoading(web, "https://api.webapp.example/user");
        // The user page is not loaded: the browser finishes and starts MainActivity on tab index
        // 2.
        assertTrue(browser.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MainActivity.currentIndex);
    }

    /** Where a link goes: native screens for the site's own pages, the system for other schemes. */
    @Test
    public void browserUrlRouting() {
        loggedInAs("13800000002");
        // A URL outside the site given to start() is not shown in the browser: the built activity
        // finishes and starts another with the URL as its data.
        MyBrowserActivity.start(RuntimeEnvironment.getApplication(), "https://m.share.example/x", "外站", "my");
        MyBrowserActivity outside = Robolectric.buildActivity(MyBrowserActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(outside.isFinishing());
        assertEquals("https://m.share.example/x", shadowOf(outside).getNextStartedActivity().getDataString());

        MyBrowserActivity browser = Robolectric.buildActivity(MyBrowserActivity.class,
                new Intent().putExtra("url", CARD)).setup().get();
        WebView web = browser.findViewById(R.id.my_browser_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Other app schemes are handed to the system as the intent's data.
        client.shouldOverrideUrlLoading(web, "weixin://dl/chat");
        assertEquals("weixin://dl/chat", shadowOf(browser).getNextStartedActivity().getDataString());
        // file: and tel: links start no activity and load nothing; tel: shows a dialog naming the
        // number instead. The earlier intent was already taken from the queue, so the null check
        // below covers only these two.
        client.shouldOverrideUrlLoading(web, "file:///sdcard/a.html");
        client.shouldOverrideUrlLoading(web, "tel:13912345678");
        assertTrue(texts(dialogShown().getWindow().getDecorView()).contains("当前号码 13912345678"));
        assertEquals(CARD, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(browser).getNextStartedActivity());
        // Site pages with a native screen start it: the zhizuo page opens ZhizuoActivity, the site
        // root opens MainActivity on tab 0, the user page on tab 2.
        client.shouldOverrideUrlLoading(web, "https://api.webapp.example/biz/zhizuo/?from=app");
        assertEquals(ZhizuoActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, "https://api.webapp.example/?from=app");
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MainActivity.currentIndex);
        client.shouldOverrideUrlLoading(web, "https://api.webapp.example/user/");
        assertEquals(2, MainActivity.currentIndex);
        // A page below the user path is not routed but loads in the browser, so only the user page
        // itself maps to the tab.
        client.shouldOverrideUrlLoading(web, "https://api.webapp.example/user/kemu");
        assertEquals("https://api.webapp.example/user/kemu", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void javaScriptBridge() throws Exception {
        MyBrowserActivity browser = browser();
        MyBrowserActivity bmyapp = bridge(browser);
        // A page link without a URL opens nothing.
        page(() -> bmyapp.openMyBrowser("", "关联教练", "my"));
        assertNull(shadowOf(browser).getNextStartedActivity());

        page(() -> bmyapp.toastOK("领取成功"));
        // toastOK shows its text in the app's toast dialog, not a system Toast; gotoZhizuo for
        // this learner answers through the same dialog.
        assertEquals("领取成功", toastDialog());
        page(() -> bmyapp.gotoZhizuo());
        assertEquals("您还不是教练", toastDialog());

        page(() -> bmyapp.copyText("WX-123456"));
        // copyText puts the text on the clipboard and confirms with a system Toast, which
        // ShadowToast records.
        ClipboardManager clipboard = browser.getSystemService(ClipboardManager.class);
        assertEquals("WX-123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文本已复制", ShadowToast.getTextOfLatestToast());

        page(() -> bmyapp.gotoPay());
        // gotoPay opens MainActivity on tab 1 and leaves the page's URL in pendingBrowserUrl; the
        // @After below resets both.
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MainActivity.currentIndex);
        assertEquals(CARD, MainActivity.pendingBrowserUrl);
        page(() -> bmyapp.openMyBrowser("https://api.quiz-app.example/user/bind/jiaolian", "关联教练", "my"));
        // A URL given to openMyBrowser travels as the url extra of the next browser.
        assertEquals("https://api.quiz-app.example/user/bind/jiaolian", shadowOf(browser).getNextStartedActivity().getStringExtra("url"));

        // Saving a picture before storage is allowed asks for it.
        page(() -> bmyapp.saveImage2Album(server.baseUrl() + "static/poster.png"));
        // Nothing is granted in this test, so the bridge opens the all-files-access settings
        // screen, started for a result.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(browser).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void videoPlayer() throws Exception {
        MyBrowserActivity browser = browser();
        MyBrowserActivity bmyapp = bridge(browser);
        // A page asking to play a video without its address gets a warning and no player.
        page(() -> bmyapp.player("", "科目一"));
        // The warning comes through the toast dialog and no player activity is queued.
        assertEquals("视频迷路了", toastDialog());
        assertNull(shadowOf(browser).getNextStartedActivity());

        // A trial video (no permission) going full screen: resumes at 5 s, stops past its 30 s limit.
        VideoPlayActivity player = fullScreen(browser, "{\"title\":\"科目一讲解\",\"url\":\"https://api.quiz-app.example/v/1.mp4\","
                + "\"landscape\":true,\"progress\":5000,\"limit\":30000,\"permission\":false}");
        View screen = player.getWindow().getDecorView();
        ShadowVideoView video = shadowOf(find(screen, VideoView.class, null));
        // The player starts at once from the JSON's url.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.setDuration(120000);
        // The duration is set on the shadow before onPrepared, so the labels built on prepare show
        // 5000 ms as 00:05 and 120000 ms as 02:00.
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(texts(screen).containsAll(Arrays.asList("科目一讲解", "00:05", "02:00")));

        SeekBar bar = find(screen, SeekBar.class, null);
        // setProgress moves the bar and onStopTrackingTouch commits the seek, as a finished drag
        // does; a second later the player has checked the position, and 25000 is under the 30000
        // limit, so it still plays.
        bar.setProgress(25000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        second();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // 31000 passes the limit: after the next check the video is paused and the limit dialog
        // shows, whose confirm button closes the player.
        bar.setProgress(31000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        second();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        Dialog limit = dialogShown();
        assertEquals(LIMIT_HINT, ((TextView) limit.findViewById(R.id.dialog_pay_message)).getText().toString());
        click(limit, R.id.dialog_pay_confirm);
        assertTrue(player.isFinishing());
    }

    /** The trial limit: 60 s when the page gives none, none with permission; and the video's end. */
    @Test
    public void trialLimitRules() {
        // A limit of 0 with setLimitEnabled(false) falls back to 60000 ms: 59 s passes quietly and
        // 61 s brings the limit dialog, which is dismissed so the next part starts clean.
        VideoView trial = play(new VideoPlayActivity.Builder().setPath("a.mp4").setLimitMillis(0).setLimitEnabled(false));
        playTo(trial, 59000);
        assertNull(ShadowDialog.getLatestDialog());
        playTo(trial, 61000);
        assertEquals(LIMIT_HINT, ((TextView) dialogShown().findViewById(R.id.dialog_pay_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // setLimitEnabled(true) plays on at 600 s despite a 1 s limit; the latest dialog is still
        // the one dismissed above, so its not showing means no new one appeared.
        VideoView paid = play(new VideoPlayActivity.Builder().setPath("b.mp4").setLimitMillis(1000).setLimitEnabled(true));
        playTo(paid, 600000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(paid.isPlaying());
        // A finished video that does not loop closes its player.
        shadowOf(paid).getOnCompletionListener().onCompletion(null);
        assertTrue(((Activity) paid.getContext()).isFinishing());

        VideoView looping = play(new VideoPlayActivity.Builder().setPath("c.mp4").setLooping(true));
        // A looping video at completion starts again from 0 and keeps playing instead of closing.
        looping.seekTo(90000);
        shadowOf(looping).getOnCompletionListener().onCompletion(null);
        assertFalse(((Activity) looping.getContext()).isFinishing());
        assertTrue(looping.isPlaying());
        assertEquals(0, looping.getCurrentPosition());
    }

    @Test
    public void imagePreview() throws Exception {
        MyBrowserActivity browser = browser();
        MyBrowserActivity bmyapp = bridge(browser);
        // An empty URL opens nothing; a single image gives one page with the indicator hidden.
        page(() -> bmyapp.imagePreview(""));
        assertNull(shadowOf(browser).getNextStartedActivity());
        page(() -> bmyapp.imagePreview(server.baseUrl() + "static/poster.png"));
        ImagePreviewActivity one = next(browser, ImagePreviewActivity.class);
        assertEquals(1, ((RecyclerView) one.findViewById(R.id.rv_image_preview_pager)).getAdapter().getItemCount());
        assertEquals(View.GONE, one.findViewById(R.id.tv_image_preview_indicator).getVisibility());

        // Several images, started past the last one: the last page, "3/3".
        ImagePreviewActivity.start(browser, Arrays.asList("a.png", "b.png", "c.png"), 7);
        ImagePreviewActivity three = next(browser, ImagePreviewActivity.class);
        TextView index = three.findViewById(R.id.tv_image_preview_indicator);
        assertEquals(3, ((RecyclerView) three.findViewById(R.id.rv_image_preview_pager)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void imageCameraAndVideoSelect() throws Exception {
        // Both permissions are granted up front so no screen stops to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File photo = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "old.jpg", "image/jpeg", 0);
        // The host is only an activity to start the pickers from and to receive their results.
        VideoSelectActivity host = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();

        List<List<String>> images = new ArrayList<>();
        // At most 2 images; the callback appends each delivered list, so images ends with one
        // entry per commit.
        ImageSelectActivity.start(host, 2, images::add);
        ImageSelectActivity select = opened(host, ImageSelectActivity.class);
        RecyclerView grid = select.findViewById(R.id.rv_image_select_list);
        // The grid fills from background work, hence the wait; it holds just the one image
        // inserted above.
        waitUntil("the device's images", () -> grid.getAdapter().getItemCount() == 1);
        TextView commit = select.findViewById(R.id.tv_image_select_commit);
        assertFalse(commit.isEnabled());
        item(grid, 0).performClick();
        // Commit stays disabled until something is chosen, then shows the chosen count over the
        // maximum.
        assertEquals("确定(1/2)", commit.getText().toString());

        // The camera: a new photo joins the grid, chosen.
        select.findViewById(R.id.tv_image_select_camera).performClick();
        CameraActivity camera = opened(select, CameraActivity.class);
        // CameraActivity asks the system camera through an IMAGE_CAPTURE intent started for a
        // result, and carries the target file as its file extra.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = (File) camera.getIntent().getSerializableExtra("file");
        // No camera app runs, so the test writes the photo itself; the file must exist before the
        // OK result arrives.
        try (OutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // The new photo comes back to the grid already chosen, filling the second slot.
        handBack(camera, select);
        assertEquals("确定(2/2)", commit.getText().toString());
        commit.performClick();
        handBack(select, host);
        // The list keeps the order of choosing: the old photo first, the camera shot second.
        assertEquals(Arrays.asList(Arrays.asList(photo.getPath(), shot.getPath())), images);

        // A 65 s video in MediaStore; its duration must reach the picked bean.
        File clip = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", 65000);
        List<VideoSelectActivity.VideoBean> videos = new ArrayList<>();
        VideoSelectActivity.start(host, videos::addAll);
        VideoSelectActivity pick = opened(host, VideoSelectActivity.class);
        RecyclerView list = pick.findViewById(R.id.rv_video_select_list);
        VideoSelectAdapter adapter = (VideoSelectAdapter) list.getAdapter();
        // mine is built with zeros after the path yet must equal the adapter's bean, whose
        // getDuration() is 65000, so contains and indexOf find it by an equality that the duration
        // does not change.
        VideoSelectActivity.VideoBean mine = new VideoSelectActivity.VideoBean(clip.getPath(), 0, 0);
        // Device videos load in the background and other videos may be listed too, so the row is
        // found by indexOf rather than assumed at 0.
        waitUntil("the device's videos", () -> adapter.getData().contains(mine));
        item(list, adapter.getData().indexOf(mine)).performClick();
        pick.findViewById(R.id.tv_video_select_commit).performClick();
        handBack(pick, host);
        // The callback receives the adapter's own bean, so the duration read here is the one the
        // picker loaded.
        assertEquals(Arrays.asList(mine), videos);
        assertEquals(65000L, videos.get(0).getDuration());
    }

    /** The tab statics outlive a screen: the suite's next home screen starts on the first tab. */
    @After
    public void homeTabAgain() {
        // The tests assert exact tab indexes, so a tab left at 1 or 2 would fail the next test's
        // checks.
        MainActivity.currentIndex = 0;
        MainActivity.pendingBrowserUrl = "";
    }

    /** A learner at home taps the business-card tab. */
    private static MyBrowserActivity browser() {
        // Every call logs the same learner in and goes home anew; the tab's menu action is
        // performed directly, and the browser is whatever MainActivity starts next.
        MainActivity main = home("13800000001");
        ((BottomNavigationView) main.findViewById(R.id.bv_main_navigation)).getMenu()
                .performIdentifierAction(R.id.nav_btn_baoming, 0);
        return next(main, MyBrowserActivity.class);
    }

    private static MyBrowserActivity bridge(MyBrowserActivity browser) {
        // The object registered under bmyapp is cast to MyBrowserActivity, so the bridge methods
        // are called on the browser activity itself.
        return (MyBrowserActivity) shadowOf((WebView) browser.findViewById(R.id.my_browser_view)).getJavascriptInterface("bmyapp");
    }

    /** Calls the bridge as a page does: on the WebView's own thread. */
    private static void page(Runnable call) throws InterruptedException {
        // join() waits for the call to return, then idle() runs what it posted to the main thread,
        // so assertions see its effects.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastDialog() {
        // Waits for the newest showing dialog and reads its dialog_toast_message text.
        return ((TextView) dialogShown().findViewById(R.id.dialog_toast_message)).getText().toString();
    }

    /** The page's video goes full screen and its getVodInfo() answers with this JSON. */
    private static VideoPlayActivity fullScreen(MyBrowserActivity browser, String info) {
        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.my_browser_view));
        page.getWebChromeClient().onShowCustomView(new View(browser), () -> { });
        // The JSON is wrapped as a JS string literal: each quote is escaped and the whole is
        // quoted, e.g. {"a":1} becomes "{\"a\":1}".
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + info.replace("\"", "\\\"") + "\"");
        return next(browser, VideoPlayActivity.class);
    }

    private static void second() {
        // Advances the main looper's clock by one second so work posted with a delay up to then
        // runs; the player's once-a-second check needs this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static VideoView play(VideoPlayActivity.Builder video) {
        // Started from the application context, so the intent is read from the application's
        // queue, not an activity's.
        video.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        return find(player.getWindow().getDecorView(), VideoView.class, null);
    }

    /** Playback reaches the position; a second later the player checks it. */
    private static void playTo(VideoView video, int millis) {
        video.seekTo(millis);
        second();
    }

    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // For screens started for a result; the intent's target class is checked before the
        // activity is built from it.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The finished screen's result reaches the screen that started it. */
    private static void handBack(Activity done, Activity to) {
        assertTrue(done.isFinishing());
        // The request intent is the one that started done, which lets the shadow match it to the
        // original request; code and data are whatever done set before finishing.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays nothing out by itself; an exact 1080 by 1920 pass makes the list create
        // holders for the rows that fit, and a row outside that area has no holder, so the lookup
        // below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A file on the device, as MediaStore keeps it. */
    private static File media(Uri table, String name, String type, long duration) throws IOException {
        // Registers the file as MediaStore keeps it: name, type, size 3 and, for videos only, the
        // duration; then writes three bytes so the size holds.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        values.put(MediaStore.MediaColumns.SIZE, 3);
        if (duration > 0) values.put(MediaStore.Video.Media.DURATION, duration);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(table, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The DATA column gives the file path MediaStore assigned, the same path the pickers
        // report.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }

    /** The first view of the type (with the text, when given) in the tree. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, parent before children; with text given the view is read as a TextView, so
        // type must be one. Returns null when nothing matches.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects every TextView's text in the tree depth-first, including subclasses such as
        // buttons.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
