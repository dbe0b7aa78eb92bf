/*
 * Exercises the main activity's home page, bottom navigation and news list under Robolectric
 * against the local backend, logging in through home() as the learner account or the coach
 * account. Most taps are checked through browserUrl, which waits for the next started activity,
 * consumes it, asserts it is the in-app browser and returns its url extra. network() simulates
 * losing the network by swapping the active NetworkInfo, caching the real one on its first call so
 * it can be restored. page() finds the resumed fragment of a given type so its views can be
 * searched. The chosen subject tab is checked through UserPrefs, a second launch and a recreated
 * activity.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;

import com.hjq.http.EasyConfig;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.home.ui.MainFragment;
import app.home.ui.MainTabKemuFragment;
import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.ui.activity.ZhizuoActivity;
import com.evtefen.bmyijg.widget.StatusLayout;

/** The home page (title, notice, subject tabs), its banners and news, the bottom navigation. */
public class HomeTest extends AppTestBase {

    /**
     * The toast expected when an action that needs the network is tapped while offline.
     */
    private static final String NO_NETWORK = "网络不可用，请检查网络设置";

    @Test
    public void homeShowsTitleNoticeAndSubjectTabsAndRemembersTheTab() {
        MainActivity main = home("13800000001");
        View home = page(main, MainFragment.class);
        TitleBar title = home.findViewById(R.id.main_titlebar_lv);
        // The title arrives from the backend after launch, so the test waits for it.
        waitUntil("the title", () -> "小车·示例区".contentEquals(title.getTitle()));
        TextView notice = home.findViewById(R.id.main_tongzhi_txt);
        assertEquals("本地测试服务：新版题库已更新，祝您考试顺利！", notice.getText().toString());
        // A TextView marquee only runs while the view is selected, so isSelected shows the notice
        // is scrolling.
        assertTrue("the notice scrolls", notice.isSelected());

        // The car type and area (the title's left button) need the network.
        network(false);
        // Offline, the tap only shows the toast and starts no screen; the network must be back
        // before the same tap opens the area page.
        title.getChildAt(0).performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        network(true);
        title.getChildAt(0).performClick();
        assertEquals("https://api.exam-app.example/user/area", browserUrl(main));

        TabLayout tabs = home.findViewById(R.id.tl_main_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("注销恢复", tabs.getTabAt(3).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // Runs the posted tab-selection work before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new UserPrefs(main).getTabKemu());
        ViewPager pager = home.findViewById(R.id.vp_main_pager);
        // getItem at the current index returns the tab fragment on screen, whose view holds the
        // entry buttons.
        View tab = ((base.PagerAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertEquals("错题本", ((TextView) tab.findViewById(R.id.main_tab_left_txt3)).getText().toString());
        String[] slots = {"left1", "left2", "left3", "left4", "center1", "center2", "center3",
                "right1", "right2", "right3", "right4"};
        int[] ids = {R.id.main_tab_left_btn1, R.id.main_tab_left_btn2, R.id.main_tab_left_btn3, R.id.main_tab_left_btn4,
                R.id.main_tab_center_btn1, R.id.main_tab_center_btn2, R.id.main_tab_center_btn3,
                R.id.main_tab_right_btn1, R.id.main_tab_right_btn2, R.id.main_tab_right_btn3, R.id.main_tab_right_btn4};
        // slots runs parallel to ids; each button opens a page whose last two path parts are the
        // tab index and the slot, e.g. tab 2 and left1 end in /2/left1.
        for (int i = 0; i < ids.length; i++) {
            tab.findViewById(ids[i]).performClick();
            assertEquals("https://api.drivingapp.example/page/0/2/" + slots[i], browserUrl(main));
        }

        // A swipe shows the swiped-to subject's entries, as a tap does.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((base.PagerAdapter<?>) pager.getAdapter()).getItem(3).getView().findViewById(R.id.main_tab_left_btn1).performClick();
        assertEquals("https://api.drivingapp.example/page/0/3/left1", browserUrl(main));

        // Started again, the app shows the subject tab chosen last.
        View again = page(home("13800000001"), MainFragment.class);
        assertEquals(3, ((TabLayout) again.findViewById(R.id.tl_main_tab)).getSelectedTabPosition());
        assertEquals(3, ((ViewPager) again.findViewById(R.id.vp_main_pager)).getCurrentItem());

        // Recreated by the system (a configuration change), the home shows that subject's page.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().recreate().get();
        Fragment restored = turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment && f.isResumed()).findFirst().get();
        // Tab fragments live in MainFragment's child fragment manager; the resumed one must be tab
        // 3.
        restored.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainTabKemuFragment && f.isResumed()).findFirst().get()
                .getView().findViewById(R.id.main_tab_left_btn1).performClick();
        assertEquals("https://api.drivingapp.example/page/0/3/left1", browserUrl(turned));
    }

    @Test
    public void homeBannersAndNewsOpenTheirPages() {
        MainActivity main = home("13800000001");
        View home = page(main, MainFragment.class);
        RecyclerView news = home.findViewById(R.id.main_news_item_lv);
        // Five adapter items are four news rows and the footer at child 4.
        waitUntil("the news", () -> news.getAdapter().getItemCount() == 5);
        assertEquals("科目一考试流程说明", ((TextView) news.getChildAt(0).findViewById(R.id.news_item_title)).getText().toString());
        TextView footer = (TextView) news.getChildAt(4);
        assertEquals("点击刷新头条", footer.getText().toString());

        // The footer reloads the news (the status view shows while it loads).
        StatusLayout status = home.findViewById(R.id.main_news_list_lv);
        // Waiting for the status view to hide first means its showing again afterwards proves the
        // footer started a reload.
        waitUntil("the list to settle", () -> !status.isShow());
        footer.performClick();
        waitUntil("the reload", status::isShow);
        waitUntil("the reload to end", () -> !status.isShow());
        assertEquals(5, news.getAdapter().getItemCount());

        // The second news row opens the news page that ends in 2.
        news.getChildAt(1).performClick();
        assertEquals("https://api.drivingapp.example/page/news/2", browserUrl(main));

        network(false);
        // The banner follows the same rule as the title's left button: offline it only toasts,
        // online it opens its page.
        home.findViewById(R.id.main_banner_k2k3_img).performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        network(true);
        home.findViewById(R.id.main_banner_k2k3_img).performClick();
        assertEquals("https://api.exam-app.example/k2k3", browserUrl(main));
    }

    @Test
    public void bottomNavigationServiceCardPartnerAndExit() {
        MainActivity main = home("13800000001");
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bv_main_navigation)).getMenu();
        ViewPager pager = main.findViewById(R.id.vp_main_pager);
        // Menu titles are filled in after launch, so the test waits for item 0 to read 客服.
        waitUntil("the service entry", () -> "客服".contentEquals(menu.getItem(0).getTitle()));
        assertEquals("名片 开通 入驻 我的", menu.getItem(1).getTitle() + " " + menu.getItem(2).getTitle() + " "
                + menu.getItem(3).getTitle() + " " + menu.getItem(4).getTitle());
        main.findViewById(R.id.nav_btn_main).performClick();
        assertEquals("https://api.quiz-app.example/kefu", browserUrl(main));
        main.findViewById(R.id.nav_btn_baoming).performClick();
        assertEquals("https://api.quiz-app.example/fenxiang/mingpian", browserUrl(main));

        // Leaving the home page renames item 0 to 首页, so that item acts as a service link on the
        // home page and as a way back home elsewhere.
        main.findViewById(R.id.nav_btn_pay).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("首页", menu.getItem(0).getTitle().toString());
        main.findViewById(R.id.nav_btn_main).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("客服", menu.getItem(0).getTitle().toString());

        // A learner who taps 入驻 is shown what it takes to apply.
        main.findViewById(R.id.nav_btn_hezuo).performClick();
        Dialog apply = dialogShown();
        assertTrue(((TextView) apply.findViewById(R.id.dialog_pay_condition)).getText().toString().contains("驾校教练"));
        click(apply, R.id.dialog_pay_cancel);
        assertFalse(apply.isShowing());

        // Back on the my page returns home; on home, back hints, and a rapid second back asks.
        main.findViewById(R.id.nav_btn_my).performClick();
        // Back from the my page goes to the home page and selects its item instead of starting the
        // exit sequence.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.nav_btn_main, ((BottomNavigationView) main.findViewById(R.id.bv_main_navigation)).getSelectedItemId());
        assertEquals("客服", menu.getItem(0).getTitle().toString());
        main.onBackPressed(); // the guard's click times are shared: this one may pair with an earlier test's
        // Advancing the clock two seconds ends any window opened by that back press, and resetting
        // toasts leaves only the hint for the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // A second back press right after the hint opens the exit confirmation dialog instead of
        // exiting.
        main.onBackPressed();
        assertEquals("是否确定要退出帮满意交规？",
                ((TextView) dialogShown().findViewById(R.id.dialog_message_message)).getText().toString());

        // For a coach the item reads 海报 and opens the coach tools.
        MainActivity coach = home("13800000002");
        Menu coachMenu = ((BottomNavigationView) coach.findViewById(R.id.bv_main_navigation)).getMenu();
        assertEquals("海报", coachMenu.findItem(R.id.nav_btn_hezuo).getTitle().toString());
        coach.findViewById(R.id.nav_btn_hezuo).performClick();
        assertEquals(ZhizuoActivity.class.getName(), opened(coach).getComponent().getClassName());
    }

    @Test
    public void newsPaging_aServerErrorKeepsTheItemsAndTheFooterRetries() {
        View home = page(home("13800000001"), MainFragment.class);
        RecyclerView news = home.findViewById(R.id.main_news_item_lv);
        StatusLayout status = home.findViewById(R.id.main_news_list_lv);
        // Waits for both the count and the hidden status view, so the first load has fully
        // finished before the footer is tapped.
        waitUntil("the news", () -> news.getAdapter().getItemCount() == 5 && !status.isShow());
        TextView footer = (TextView) news.getChildAt(4);
        // EasyConfig is a shared singleton, so the finally block restores the real address even
        // when an assertion fails, which keeps later tests working.
        EasyConfig.getInstance().setServer(server.baseUrl() + "gone/"); // every path there answers 404
        try {
            footer.performClick();
            waitUntil("the failure", () -> "加载失败，点击重试".contentEquals(footer.getText()));
            assertTrue("the error view shows", status.isShow());
            // A failed reload keeps the five items already shown and only changes the footer text
            // to the retry prompt.
            assertEquals(5, news.getAdapter().getItemCount());
            assertEquals("科目一考试流程说明",
                    ((TextView) news.getChildAt(0).findViewById(R.id.news_item_title)).getText().toString());
        } finally {
            EasyConfig.getInstance().setServer(server.baseUrl());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the guard lets go
        // With the real address back, the same footer reloads and restores its normal text.
        footer.performClick();
        waitUntil("the reload", () -> "点击刷新头条".contentEquals(footer.getText()));
        assertEquals(5, news.getAdapter().getItemCount());
    }

    /** The view of the page of this type that the activity shows. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment counts, so one the manager keeps but does not show is
            // skipped; no match throws an AssertionError.
            if (type.isInstance(f) && f.isResumed()) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static Intent opened(Activity from) {
        Intent[] intent = new Intent[1];
        // A one-element array carries the intent out of the polling lambda, which can only capture
        // effectively final locals.
        waitUntil("a screen to open", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The URL of the in-app browser that `from` opens next. */
    private static String browserUrl(Activity from) {
        Intent intent = opened(from);
        assertEquals(MyBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /**
     * The device's real active NetworkInfo; it stays null until network() first runs and is static
     * so every call restores the same object.
     */
    private static NetworkInfo connected;

    private static void network(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Captured before the first swap, so switching off and back on puts the original network
        // back; if none is active at that moment, it is captured on a later call.
        if (connected == null) connected = manager.getActiveNetworkInfo();
        // A null active NetworkInfo is how the app is made to see no network.
        shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
    }
}
