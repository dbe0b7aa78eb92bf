/*
 * Drives the coach tools screen end to end under Robolectric against the local test backend. Each
 * test logs in as the coach account and opens the tools from the home screen's bottom bar. It
 * waits for the first page of five rows, then taps row buttons and checks the clipboard, started
 * intents, content-resolver inserts, toasts and dialogs. The backend is restarted before every
 * test because it stores the share mode, which would otherwise carry over from one test to the
 * next. Small helpers open the screen, count rows without the footer, wait for a row's view
 * holder, find a view by its visible text, post a form straight to the backend and read the in-app
 * toast dialog.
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
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.ZhizuoActivity;

/** The coach tools, saving and sharing their pictures, the share dialog. */
public class CoachToolsTest extends AppTestBase {

    /**
     * The coach account's mobile number: home(COACH) logs in as it, and the backend record is
     * looked up by it to check stored fields.
     */
    private static final String COACH = "13800000002";

    /** Each test starts from the backend's seed state (the share mode is kept by the server). */
    @Before
    public void freshBackend() {
        stopBackend();
        startBackend();
        // Runs after startBackend so it picks up the base URL of the restarted backend rather than
        // the one the app read before.
        EasyConfig.getInstance().setServer(server.baseUrl()); // the app has read the old address already
    }

    @Test
    public void coachToolsPageDuanziCopyOpenToolsAndSetShareMode() {
        ZhizuoActivity tools = coachTools();
        RecyclerView list = tools.findViewById(R.id.zhizuo_item);
        // items excludes the footer, so 5 means the first page of five entries has been bound.
        waitUntil("the first page", () -> items(list) == 5);

        // a second tap while the next page loads is refused
        View more = shown(tools, "查看更多");
        more.performClick();
        // The second tap lands before the first tap's page request has finished, so the loading
        // guard answers with the toast instead of a second request.
        more.performClick();
        assertEquals("正在加载，请稍候", ShadowToast.getTextOfLatestToast());
        // The second page adds exactly one row, giving 6.
        waitUntil("the second page", () -> items(list) == 6);
        // past the last page: told so, the list stays as it is
        more.performClick();
        // The third tap finds no further page, so the toast says so and the count stays at 6.
        waitUntil("the end of the list", () -> "没有了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, items(list));

        // The copy button of row 0 puts that entry's text on the clipboard, which is read back
        // from the first clip item.
        row(list, 0).findViewById(R.id.zhizuo_item_btn_fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) tools.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("起步前先观察后视镜，再打转向灯。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shown(tools, "毕业证书").performClick();
        // getNextStartedActivity consumes the intent, so the check two lines down sees only the
        // tutorial button's intent.
        Intent page = shadowOf(tools).getNextStartedActivity();
        assertEquals(MyBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.coachapp.example/biz/zhizuo/biye?back=zhizuo", page.getStringExtra("url"));
        tools.findViewById(R.id.nav_btn_jiaocheng).performClick();
        assertTrue(shadowOf(tools).getNextStartedActivity().getStringExtra("url").endsWith("/play/video/bizzhizuo"));

        ((ViewGroup) tools.getTitleBar()).getChildAt(2).performClick();
        Dialog mode = dialogShown();
        assertEquals("段子分享设置", ((TextView) mode.findViewById(R.id.dialog_pay_title)).getText().toString());
        // Picking the second option sends the mode to the backend; the test polls the server
        // record until isvivobiz is 1 and then requires the local prefs to agree.
        click(mode, R.id.dialog_pay_second_option);
        waitUntil("the special share mode stored", () -> server.userByMobile(COACH).get("isvivobiz").getAsInt() == 1);
        assertTrue(new UserPrefs(tools).isVivobiz());
    }

    @Test
    public void savePictureToAlbumAndShareItToMoments() {
        // the coach chose the special share mode earlier
        post("api/user/setvivobiz", "token", server.loginAs(COACH), "state", "1");
        // External storage must report mounted or the save path is not reached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZhizuoActivity tools = coachTools();
        RecyclerView list = tools.findViewById(R.id.zhizuo_item);
        waitUntil("the first page", () -> items(list) == 5);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // The first image insert gets id 1, so whatever the app writes to that URI lands in album
        // and can be inspected.
        shadowOf(tools.getContentResolver()).registerOutputStream(saved, album);

        // without storage access the app asks for it first and saves nothing yet
        row(list, 0).findViewById(R.id.zhizuo_item_btn_tuwen).performClick();
        Intent ask = shadowOf(tools).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        assertTrue(shadowOf(tools.getContentResolver()).getInsertStatements().isEmpty());
        shadowOf(tools.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The permission is granted first and the result is then delivered for the same intent,
        // which lets the pending save go ahead.
        shadowOf(tools).receiveResult(ask, Activity.RESULT_OK, null);

        // This toast is the app's own dialog, read through toastText, not a ShadowToast.
        waitUntil("the saved toast", () -> "已保存到相册".equals(toastText()));
        ContentValues row = shadowOf(tools.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/com.evtefen.bmyijg", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Bytes 1 to 3 of every PNG file are the ASCII letters PNG, so this proves real PNG data
        // was written.
        assertEquals("PNG", new String(album.toByteArray(), 1, 3));

        // With the mode at 1, the share button goes straight to the system chooser; the third
        // test, without the mode, gets the share dialog first.
        row(list, 0).findViewById(R.id.zhizuo_item_btn_pengyouqaun).performClick();
        Intent[] chooser = new Intent[1];
        // A one-element array lets the polling lambda keep the intent, since a lambda can only
        // capture effectively final locals.
        waitUntil("the share sheet", () -> (chooser[0] = shadowOf(tools).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT, and that intent carries the
        // type, text and image stream.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("起步前先观察后视镜，再打转向灯。", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享到微信朋友圈", chooser[0].getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void shareDialogSharesToTheChosenPlatformOrCancels() {
        ZhizuoActivity tools = coachTools();
        RecyclerView list = tools.findViewById(R.id.zhizuo_item);
        waitUntil("the first page", () -> items(list) == 5);
        // Row 1 is the second entry; its title and body are what the shared text must start with.
        View share = row(list, 1).findViewById(R.id.zhizuo_item_btn_pengyouqaun);

        // the coach changes their mind: nothing is shared
        share.performClick();
        Dialog dialog = dialogShown();
        click(dialog, R.id.dialog_share_cancel);
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and starts nothing, so no intent is queued.
        assertNull(shadowOf(tools).getNextStartedActivity());

        share.performClick();
        click(dialogShown(), R.id.dialog_share_circle);
        Intent chooser = shadowOf(tools).getNextStartedActivity();
        assertEquals("分享到微信朋友圈", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a newline, the body, a newline and a share link with a pid
        // query; text is the failure message so a mismatch shows the whole string.
        assertTrue(text, text.startsWith("倒车入库\n看准点位，慢速修正方向。\nhttps://m.share.example/?pid="));
    }

    /**
     * form holds alternating name and value pairs and must have an even length, because each step
     * reads form[i + 1].
     */
    private static void post(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // Runs synchronously on the test thread; try-with-resources closes the response once its
        // body has been read.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .post(body.build()).build()).execute()) {
            // The backend is taken to have accepted the call when its body contains a quoted ok.
            assertTrue(answer.body().string().contains("\"ok\""));
        } catch (IOException e) {
            // The IOException is rethrown as an AssertionError so the helper needs no throws
            // clause and a network failure fails the test.
            throw new AssertionError(e);
        }
    }

    private static String toastText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog exists, when the latest one is closed, or when it has no toast
        // message view, so waitUntil keeps polling.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_toast_message);
        return message == null ? null : message.getText().toString();
    }

    /** The coach starts the app and taps 海报 in the bottom bar. */
    private static ZhizuoActivity coachTools() {
        MainActivity main = home(COACH);
        // For the coach account this bottom bar item opens the tools screen instead of the apply
        // dialog.
        main.findViewById(R.id.nav_btn_hezuo).performClick();
        return next(main, ZhizuoActivity.class);
    }

    private static int items(RecyclerView list) {
        // The adapter count includes one footer, so an empty list gives 0.
        return list.getAdapter().getItemCount() - 1; // the rows above the footer
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only after layout, so the lookup is retried until it is non-null.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The one view on screen that shows this text. */
    private static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails, with the text as the message, when no view or more than one view shows it.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }
}
