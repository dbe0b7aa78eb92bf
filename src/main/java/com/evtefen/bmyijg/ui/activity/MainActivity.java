/*
 * Shows the app's main screen: three pages (main, pay, my) in a ViewPager, switched by a bottom
 * navigation bar whose other items open screens or dialogs instead of changing page. The static
 * currentIndex holds the shown page; onResume and dialog dismissals reapply it through selectTab
 * so the bar's checked item matches the page again. The first bar item doubles as home and
 * customer service: updateServiceTab swaps its title, and the listener branches on that title
 * text. initData builds the pages, then schedules the login check and the push token upload.
 */
package com.evtefen.bmyijg.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import base.BaseDialog;
import base.PagerAdapter;
import app.common.BaseActivity;
import app.ui.titlebar.BaseItem;
import app.nav.AppNavigator;
import app.api.response.ApiResponse;
import app.api.request.PushCommitRequest;
import app.prefs.RapidClickGuard;
import app.prefs.UserPrefs;
import app.ui.dialog.QuestionDialog;
import app.ui.dialog.PayDialogBuilder;
import app.home.ui.MainFragment;
import app.home.ui.MyFragment;
import app.home.ui.PayFragment;
import app.share.ShareHelper;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evtefen.bmyijg.R;
import com.tencent.android.tpush.XGPushConfig;

import timber.log.Timber;

public final class MainActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    /**
     * When non-empty, pressing back on page 1 opens MyBrowserActivity with this URL instead of
     * returning to page 0.
     */
    public static String pendingBrowserUrl = "";

    private PagerAdapter<BaseItem<?>> pagerAdapter;

    private MenuItem mainItem;
    /**
     * Its title is set from UserPrefs.getBiz(): above 0 gives "海报", otherwise "入驻". The navigation
     * listener picks its action by comparing against that exact text.
     */
    private MenuItem hezuoItem;

    // 底部进行切换的Tab
    public static int currentIndex = 0;
    /**
     * Created in initData and replaced in refreshPartnerTitle; openLoginIfRequired reads it, so it
     * must be set before the delayed login check runs.
     */
    public UserPrefs userPrefs;

    /**
     * The page class is stored as an extra under "index". NEW_TASK is added because starting an
     * activity from a non-Activity context requires it.
     */
    public static void startWithPage(Context context, Class<? extends BaseItem<?>> page) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", page);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 恢复当前tab选择
    private void restoreCurrentTab(BaseDialog dialog) {
        // Reapplies the saved page so the bar checks a page item again after a dialog opened from
        // an action item closes.
        selectTab(currentIndex);
    }

    private void openLoginIfRequired() {
        if (userPrefs.isLoginRequired())
            AppNavigator.openLogin(MainActivity.this);
    }


    /**
     * Resets currentIndex first, so onResume shows the main page.
     */
    public static void start(Context context) {
        currentIndex = 0;
        startWithPage(context, MainFragment.class);
    }


    /**
     * Only 0 to 2 change the page; -1 and anything above 2 are ignored.
     */
    public void selectTab(int index) {
        if (index == -1)
            return;
        if (index > 2)
            return;
        currentIndex = index;
        viewPager.setCurrentItem(index);
        // For 1 and 2 the id goes through setSelectedItemId, which runs onNavigationItemSelected.
        // That sets the same index again and turns the first item back to "首页". Example:
        // selectTab(2) shows page 2 and checks nav_btn_my.
        if (index == 1)
            bottomNavigation.setSelectedItemId(R.id.nav_btn_pay);
        else if (index == 2)
            bottomNavigation.setSelectedItemId(R.id.nav_btn_my);
        else {
            // Set here, not through the bar's listener: with the main page shown, that opens the service.
            mainItem.setChecked(true);
            // Leaves the first item titled "客服", so tapping it while page 0 is shown opens online
            // service.
            updateServiceTab(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    /**
     * true gives the service title and icon, false gives home. The titles must match the strings
     * compared in onNavigationItemSelected.
     */
    public void updateServiceTab(boolean enabled) {
        if (enabled) {
            mainItem.setTitle("客服");
            mainItem.setIcon(R.drawable.icon_kefu);
        } else {
            mainItem.setTitle("首页");
            mainItem.setIcon(R.drawable.icon_main);
        }
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.vp_main_pager);
        bottomNavigation = findViewById(R.id.bv_main_navigation);
        mainItem = bottomNavigation.getMenu().findItem(R.id.nav_btn_main);
        hezuoItem = bottomNavigation.getMenu().findItem(R.id.nav_btn_hezuo);
        // A null tint list draws the item icons in their own colours.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        Menu menu = bottomNavigation.getMenu();
        // Each item's view is looked up by its menu item id. Its long-click listener returns true,
        // which consumes long presses on the bar items.
        for (int i = 0; i < menu.size(); i++) {
            bottomNavigation.findViewById(menu.getItem(i).getItemId())
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
        }
    }

    @Override
    public void initData() {
        userPrefs = new UserPrefs(this);
        // Same title rule as refreshPartnerTitle, applied at startup.
        if (userPrefs.getBiz() > 0) {
            hezuoItem.setTitle("海报");
        } else {
            hezuoItem.setTitle("入驻");
        }

        // Insertion order fixes the page indices (0 main, 1 pay, 2 my) that selectTab and the
        // navigation listener use.
        pagerAdapter = new PagerAdapter<>(this);
        pagerAdapter.addFragment(MainFragment.newInstance());
        pagerAdapter.addFragment(PayFragment.newInstance());
        pagerAdapter.addFragment(MyFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        onNewIntent(getIntent());
        // The login check runs after 2000 ms. The push token upload, posted next, runs earlier,
        // after 1000 ms.
        postDelayed(() -> {
            openLoginIfRequired();
        }, 2000);
        postDelayed(() -> {
            uploadPushToken();
        }, 1000);
    }

    /**
     * Returning true lets the tapped item become checked. Items that open other screens or dialogs
     * return false, so the check stays on the current page item.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_btn_main:
                // Example: from the pay page, the first tap on this item shows page 0 and retitles
                // it "客服". A second tap then opens online service.
                if (item.getTitle().equals("客服")) {
                    AppNavigator.openOnlineService(getContext());
                } else {
                    currentIndex = 0;
                    viewPager.setCurrentItem(currentIndex);
                    updateServiceTab(true);
                }
                return true;
            case R.id.nav_btn_jiaocheng:
                AppNavigator.openTeachingHelp(this);
                return false;
            case R.id.nav_btn_baoming:
                AppNavigator.openBusinessCard(this);
                return false;
            case R.id.nav_btn_pay:
                currentIndex = 1;
                viewPager.setCurrentItem(currentIndex);
                updateServiceTab(false);
                return true;
            // "入驻" shows the requirements dialog. Any other title goes to openPartnerPage, which
            // checks getBiz again.
            case R.id.nav_btn_hezuo:
                if (item.getTitle().equals("入驻")) {
                    showApplyRequirements();
                } else {
                    openPartnerPage();
                }
                return false;
            case R.id.nav_btn_my:
                currentIndex = 2;
                viewPager.setCurrentItem(currentIndex);
                updateServiceTab(false);
                return true;
            default:
                break;
        }
        // Ids not handled above leave the checked item unchanged.
        return false;
    }


    // 点击进入合作页面
    public void openPartnerPage() {
        // Reads a fresh UserPrefs, so the biz value is checked again here rather than trusted from
        // the title set earlier.
        UserPrefs userPrefs = new UserPrefs(this);
        if (userPrefs.getBiz() > 0) {
            AppNavigator.openZhizuoPage(MainActivity.this);
        } else {
            // 点击合作需要允许申请入驻
            new QuestionDialog.Builder(this)
                    .setTitle("提示信息")
                    .setMessage("请先申请入驻")
                    .setConfirm("前往申请")
                    .setCancel("取消")
                    .setListener(new QuestionDialog.Callback() {
                        @Override
                        public void onCancel(final BaseDialog dialog) {
                            dialog.dismiss();
                        }


                        @Override
                        public void onConfirm(final BaseDialog dialog) {
                            showApplyRequirements();
                            dialog.dismiss();
                        }
                    })
                    .addOnDismissListener(new BaseDialog.DismissListener() {
                        @Override
                        public void onDismiss(BaseDialog dialog) {
                            restoreCurrentTab(dialog);
                        }
                    })
                    .show();
        }
    }

    // 显示合作申请弹窗
    public void showApplyRequirements() {
        // Confirm opens the enrollment application, and every button dismisses. The dismiss
        // listener then reselects the saved page, because this item returned false when tapped.
        new PayDialogBuilder.Builder(getContext())
                .setTitle("入驻赚佣金")
                .setSubtitle("申请条件")
                .setCondition("一：驾校教练；\n二：驾校工作人员；\n三：驾驶理论培训人员；\n四：非以上人员勿扰！")
                .setBenefit("入驻成功：有独立管理后台|招生名片|海报制作|等功能")
                .setCancel("取消")
                .setConfirm("继续申请")
                .setTip(null)
                .setListener(new PayDialogBuilder.Callback() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        AppNavigator.openEnrollApply(getContext());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutral(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .addOnDismissListener(new BaseDialog.DismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        selectTab(currentIndex);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Errors from the share result handling are printed and not rethrown.
        try {
            Timber.e("onActivityResult 友盟分享回调? requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
            ShareHelper.onActivityResult(getContext(), requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from page 2 goes to page 0. Back from page 1 opens the pending URL, or goes to page
        // 0 if there is none. On page 0, the exit confirmation shows only when
        // RapidClickGuard.isRapidClick() returns true; otherwise a hint toast is shown.
        int curIndex = viewPager.getCurrentItem();
        if (curIndex == 2) {// 返回到首页
            selectTab(0);
        } else if (curIndex == 1) {
            if (pendingBrowserUrl != null && !TextUtils.isEmpty(pendingBrowserUrl)) {
                Intent intent = new Intent(this, MyBrowserActivity.class);
                intent.putExtra("url", pendingBrowserUrl);
                // SINGLE_TOP reuses an existing MyBrowserActivity at the top of the stack instead
                // of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                selectTab(0);
            }
        } else if (!RapidClickGuard.isRapidClick()) {
            toast(R.string.home_exit_hint);
        } else {
            AppNavigator.confirmExitDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the adapter and the listener after super.onDestroy(). Any exception is printed
        // and ignored.
        try {
            viewPager.setAdapter(null);
            bottomNavigation.setOnNavigationItemSelectedListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both branches go through selectTab. Example: with currentIndex 2, page 2 is shown;
            // with 0 or a negative value, page 0 is shown.
            if (currentIndex > 0)
                selectTab(currentIndex);
            else
                selectTab(0);// 默认显示首页
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传推送令牌
    public void uploadPushToken() {
        // Any exception while building or sending the request goes to Timber.e and is not rethrown.
        try {
            // The request carries the other-channel push type and token plus the XG token, all
            // read from XGPushConfig.
            PushCommitRequest request = new PushCommitRequest()
                    .setType(XGPushConfig.getOtherPushType(getContext()))
                    .setToken(XGPushConfig.getOtherPushToken(getContext()))
                    .setXgtoken(XGPushConfig.getToken(getContext()));
            // On success only the server message is logged; failures go to the callback's default
            // onFail.
            EasyHttp.post(this).api(request).request(new HttpCallback<ApiResponse<Object>>(this) {

                @Override
                public void onSucceed(ApiResponse<Object> result) {
                    Timber.e(result.getMessage());
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                }

            });
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Recomputes the partner item's title from a new UserPrefs, then schedules another login check
     * after 1000 ms. Exceptions are logged and not rethrown.
     */
    public void refreshPartnerTitle() {
        try {
            userPrefs = new UserPrefs(this);
            if (userPrefs.getBiz() > 0) {
                hezuoItem.setTitle("海报");
            } else {
                hezuoItem.setTitle("入驻");
            }
            postDelayed(() -> {
                openLoginIfRequired();
            }, 1000);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
