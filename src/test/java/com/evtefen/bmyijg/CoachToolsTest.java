package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.ZhizuoActivity;

/** Jobs 12, 17 and 18: the coach tools, saving and sharing their pictures, the share dialog. */
public class CoachToolsTest extends JobTest {

    @Test
    public void coachToolsPageDuanziCopyOpenToolsAndSetShareMode() {
        ZhizuoActivity tools = coachTools();
        RecyclerView list = tools.findViewById(R.id.zhizuo_item);
        waitUntil("the first page", () -> items(list) == 5);

        // a second tap while the next page loads is refused
        View more = shown(tools, "查看更多");
        more.performClick();
        more.performClick();
        assertEquals("正在加载，请稍候", ShadowToast.getTextOfLatestToast());
        waitUntil("the second page", () -> items(list) == 6);

        row(list, 0).findViewById(R.id.zhizuo_item_btn_fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) tools.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("起步前先观察后视镜，再打转向灯。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shown(tools, "毕业证书").performClick();
        Intent page = shadowOf(tools).getNextStartedActivity();
        assertEquals(MyBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.coachapp.example/biz/zhizuo/biye?back=zhizuo", page.getStringExtra("url"));
        tools.findViewById(R.id.nav_btn_jiaocheng).performClick();
        assertTrue(shadowOf(tools).getNextStartedActivity().getStringExtra("url").endsWith("/play/video/bizzhizuo"));

        ((ViewGroup) tools.getTitleBar()).getChildAt(2).performClick();
        Dialog mode = dialogShown();
        assertEquals("段子分享设置", ((TextView) mode.findViewById(R.id.dialog_pay_title)).getText().toString());
        click(mode, R.id.dialog_pay_second_option);
        waitUntil("the special share mode stored", () -> server.userByMobile("13800000002").get("isvivobiz").getAsInt() == 1);
        assertTrue(new UserPrefs(tools).isVivobiz());
    }

    /** The coach starts the app and taps 海报 in the bottom bar. */
    private static ZhizuoActivity coachTools() {
        MainActivity main = home("13800000002");
        main.findViewById(R.id.nav_btn_hezuo).performClick();
        return next(main, ZhizuoActivity.class);
    }

    private static int items(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1; // the rows above the footer
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The one view on screen that shows this text. */
    private static View shown(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }
}
