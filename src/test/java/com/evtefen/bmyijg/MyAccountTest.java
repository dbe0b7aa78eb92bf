/*
 * Tests the account settings screen and the subjects views reached from the my tab of a logged-in
 * home. accountSettings walks the setting bars in turn: the nickname dialog, the links to binding,
 * area, agreement and about, clearing a cache file written beforehand, the version check against
 * the server's version code, and logout, which empties the stored token and uid.
 * mySubjectsListAndRefresh builds the native subjects screen with no stored subjects, then drives
 * its retry, footer and pull-to-refresh paths, each ending in the 刷新成功 toast. tap idles the main
 * looper after each click so the next check sees the click's work done.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.home.ui.MyKemuFragment;
import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.AboutActivity;
import com.evtefen.bmyijg.ui.activity.BindMobileActivity;
import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyAccountActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.MyKemuActivity;
import com.evtefen.widget.layout.SettingBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Account settings, and the my subjects list and its refresh, from the "my" page. */
public class MyAccountTest extends AppTestBase {

    private static final String MOBILE = "13800000001";

    @Test
    public void accountSettings() throws Exception {
        // A 4096-byte file in the cache dir makes the size non-zero. The bar therefore shows a KB
        // value before clearing, and the file's removal can be checked afterwards.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[4096]);
        MainActivity main = myPage();
        tap(main, R.id.my_item_account);
        MyAccountActivity account = next(main, MyAccountActivity.class);
        SettingBar name = account.findViewById(R.id.my_account_name);
        SettingBar cache = account.findViewById(R.id.my_account_cache);
        waitUntil("the stored name", () -> name.getRightText().equals("学员甲"));
        assertTrue(cache.getRightText(), cache.getRightText().endsWith("KB"));

        // An empty nickname is not sent; a new one goes to the server and the bar.
        tap(account, R.id.my_account_name);
        nickname("");
        assertEquals("学员甲", name.getRightText());
        assertEquals("学员甲", server.userByMobile(MOBILE).get("name").getAsString());
        tap(account, R.id.my_account_name);
        nickname("新昵称");
        // The server record is polled because the name is sent asynchronously. The toast, the bar
        // and UserPrefs are checked only after it has changed.
        waitUntil("the server's new name", () -> server.userByMobile(MOBILE).get("name").getAsString().equals("新昵称"));
        toastShown("昵称修改成功");
        assertEquals("新昵称", name.getRightText());
        assertEquals("新昵称", new UserPrefs(account).getName());

        tap(account, R.id.my_account_mobile);
        next(account, BindMobileActivity.class);
        tap(account, R.id.my_account_cidarea);
        // The area page is checked through its started intent alone: a browser screen whose url
        // extra contains the area path.
        Intent area = shadowOf(account).getNextStartedActivity();
        assertEquals(MyBrowserActivity.class.getName(), area.getComponent().getClassName());
        assertTrue(area.getStringExtra("url").contains("/user/area"));
        tap(account, R.id.my_account_xieyi);
        Dialog agreement = dialogShown();
        assertEquals(account.getString(R.string.xieyi_confirm_title), text(agreement, R.id.dialog_message_title));
        click(agreement, R.id.dialog_message_positive);
        tap(account, R.id.my_account_about);
        next(account, AboutActivity.class);

        tap(account, R.id.my_account_cache);
        waitUntil("the cleared cache", () -> cache.getRightText().equals("0K"));
        assertFalse(cached.exists());

        // Same version: a toast; a higher version code on the server: the update dialog.
        tap(account, R.id.my_account_update);
        toastShown("已是最新版本");
        // With version code 2 on the server the same tap opens the update dialog. Version 1 is set
        // back once the dialog appears, so later checks see no update.
        server.setUpdate(2, "2.0", 0);
        tap(account, R.id.my_account_update);
        // The latest dialog is polled for the update name view because the 已是最新版本 toast, itself a
        // dialog, may still be the latest.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_name) != null);
        server.setUpdate(1, "1.0", 0);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(text(update, R.id.dialog_update_name).contains("2.0"));
        click(update, R.id.dialog_update_close);

        tap(account, R.id.my_account_loginout);
        click(dialogShown(), R.id.dialog_message_positive);
        next(account, LoginActivity.class);
        assertEquals("", new UserPrefs(account).getToken());
        assertEquals(0, new UserPrefs(account).getUid());
        assertTrue(account.isFinishing());
    }

    @Test
    public void mySubjectsListAndRefresh() {
        MainActivity main = myPage();
        // The "my subjects" entry opens the subjects web page.
        tap(main, R.id.my_item_kemu);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").contains("/user/kemu"));

        // The native list (which no entry starts): subjects stored before they were enabled.
        new UserPrefs(main).beginEdit().setChexing(null).commit();
        MyKemuActivity kemu = Robolectric.buildActivity(MyKemuActivity.class).setup().get();
        View root = kemu.findViewById(R.id.my_kemu_hint);
        assertTrue(texts(root).contains(kemu.getString(R.string.status_layout_retry)));
        assertFalse(texts(root).contains("小车科目一"));

        // Retry: the user info again; the subjects with an expiry are listed with their dates.
        ((View) find(root, kemu.getString(R.string.status_layout_retry)).getParent()).performClick();
        waitUntil("the refreshed list", () -> texts(root).contains("小车科目一"));
        List<String> shown = texts(root);
        JsonObject subject = server.userByMobile(MOBILE).getAsJsonArray("chexing").get(1).getAsJsonObject();
        // outtime is in seconds, so it is multiplied by 1000 for Date (90 s becomes 90000 ms). It
        // is then formatted in the default time zone, as the list is expected to show it.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(subject.get("outtime").getAsLong() * 1000));
        assertTrue(shown.toString(), shown.contains("小车科目四") && shown.contains(date));
        assertFalse(shown.contains("摩托车科目一"));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // The footer refreshes too; a second tap while it loads is turned away.
        View footer = find(root, "点此刷新");
        // The second click lands while the first refresh is still loading and gets the loading
        // toast. The first refresh's success toast is awaited after that.
        footer.performClick();
        footer.performClick();
        assertEquals(kemu.getString(R.string.news_loading_txt), ShadowToast.getTextOfLatestToast());
        waitUntil("the second refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(root).contains("小车科目一"));

        // The pull-to-refresh list of subjects: a refresh, then a load-more, each reach the server.
        MyKemuFragment list = MyKemuFragment.newInstance();
        // commitNow attaches the fragment at once, so its view and refresh layout exist on the
        // next line.
        kemu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        SmartRefreshLayout pull = list.getView().findViewById(R.id.my_kemu_refresh);
        for (boolean refresh : new boolean[]{true, false}) {
            // Reset so that each round waits for its own 刷新成功, not one left by the step before.
            ShadowToast.reset();
            // Both calls return whether the layout started the action, so false means it was
            // refused.
            assertTrue(refresh ? pull.autoRefresh() : pull.autoLoadMore());
            waitUntil("the list's answer", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Home, then the "my" tab of the bottom navigation. */
    private static MainActivity myPage() {
        MainActivity main = home(MOBILE);
        // The my item must be shown, not merely found, because findViewById also finds views of a
        // page that is hidden.
        waitUntil("the home tab", () -> main.findViewById(R.id.main_tongzhi_txt) != null);
        tap(main, R.id.nav_btn_my);
        waitUntil("the my page", () -> main.findViewById(R.id.my_item_account) != null
                && main.findViewById(R.id.my_item_account).isShown());
        return main;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the next step sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name into the nickname dialog and confirms it. */
    private static void nickname(String name) {
        Dialog dialog = dialogShown();
        ((EditText) dialog.findViewById(R.id.dialog_account_input)).setText(name);
        click(dialog, R.id.dialog_account_confirm);
    }

    private static void toastShown(String message) {
        // Toasts here are dialogs holding dialog_toast_message, so all shown dialogs are searched
        // for this exact text rather than only the latest one.
        waitUntil("the toast " + message, () -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d.findViewById(R.id.dialog_toast_message) != null && message.equals(text(d, R.id.dialog_toast_message))));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under root. */
    private static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        // Only shown text views count. Hidden containers are still descended, but their children
        // then fail isShown.
        if (root.isShown() && root instanceof TextView) all.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    private static View find(View root, String text) {
        // Exact match, searched depth-first in child order, hidden views included. Returns null
        // when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
