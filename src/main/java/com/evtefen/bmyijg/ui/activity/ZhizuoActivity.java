/*
 * Runs a coach's production screen: a server-paged list with a footer button that loads more,
 * buttons that open fixed web pages in an in-app browser, and a bottom navigation bar. initData
 * loads the first page only when the stored biz id is positive; otherwise it shows a toast and
 * opens the home tab. loadNextPage uses the loading flag so that one request runs at a time, and
 * it takes the next page number from the server's reply. The right toolbar click opens a
 * share-mode dialog whose options call submitShareMode through ShareDialogListener, and that
 * method posts the choice and stores it locally. onResume notifies the share callback when
 * ShareUtil reports it enabled.
 */
package com.evtefen.bmyijg.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.RecyclerAdapter;
import app.action.ShareCallback;
import app.action.StatusActions;
import app.aop.DebugLog;
import app.aop.SingleClick;
import app.common.BaseActivity;
import app.nav.AppNavigator;
import app.nav.ShareUtil;
import app.api.model.Duanzi;
import app.api.model.UserInfo;
import app.api.response.ApiResponse;
import app.api.response.NewsResponse;
import app.api.request.DuanziRequest;
import app.api.request.SetVivoBizRequest;
import app.prefs.UserPrefs;
import app.share.ShareHelper;
import app.adapter.ShareAdapter;
import app.ui.dialog.PayDialogBuilder;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.widget.StatusLayout;
import com.evtefen.widget.layout.WrapRecyclerView;

import timber.log.Timber;

import java.util.List;

import okhttp3.Call;

public final class ZhizuoActivity extends BaseActivity
        implements StatusActions, RecyclerAdapter.OnItemClickListener, BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * 返回的页码
     */
    private int page = 0;

    /**
     * 是否正在加载
     */
    private boolean loading = false;
    /**
     * Anonymous callback with no overrides. The same instance is handed to the adapter and later
     * used by notifyShareReturn.
     */
    private final ShareCallback shareCallback = new ShareCallback() { };
    /**
     * Assigned in initViews and again in each onRightClick, so the dialog labels read the current
     * stored mode.
     */
    private UserPrefs settings;

    private StatusLayout statusLayout;
    private WrapRecyclerView listView;
    private ShareAdapter adapter;
    private BottomNavigationView bottomNavigation;
    private MenuItem mainMenuItem, myMenuItem;

    private TextView moreButton;
    private View jinbiButton, editBizButton;
    private View jiangzhuangButton, jiangzhuangTemplateButton;
    private View biyeButton, biyeTemplateButton;
    private View haibaoButton, haibaoTemplateButton;

    /**
     * 启动这个 ZhizuoActivity
     */
    @DebugLog
    public static void start(Context context) {
        final Intent intent = new Intent(context, ZhizuoActivity.class);
        // A context that is not an Activity, such as the application context, has no task of its
        // own, so Android needs FLAG_ACTIVITY_NEW_TASK to start the activity from it.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Footer click handler; the clicked view is not used.
     */
    private void onMoreClicked(View v) {
        loadNextPage();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Only one page request may run at once. Further taps only show a toast until the flag is
        // cleared in onEnd.
        if (loading) {
            toast(R.string.news_loading_txt);
            return;
        }
        loading = true;
        // Asks for page + 1. page changes only after a non-empty list arrives, so an empty or
        // failed reply means the next tap asks for the same page again. For example, with page 0
        // the request asks for page 1; if the reply reports page 1, the next tap asks for page 2.
        EasyHttp.post(this).api(new DuanziRequest().setPage(page + 1)).request(new HttpCallback<NewsResponse<Duanzi>>(this) {

            @Override
            public void onSucceed(NewsResponse<Duanzi> response) {
                boolean result = false;

                NewsResponse.PageData<Duanzi> data = response.getData();
                if (data != null) {
                    List<Duanzi> list = data.getList();

                    if (list != null && list.size() > 0) {
                        Timber.e("mPage：%s", page);
                        // Takes the page number the server reports instead of adding one locally.
                        page = data.getPage();
                        Timber.e("mPage：%s", page);

                        Timber.e("httpdata.getPage：%s", data.getPage());

                        adapter.addData(list);
                        result = true;

                        toast("加载成功");
                    }
                }
                // Reached when data is null, or its list is null or empty; no items are added in
                // that case.
                if (!result) {
                    toast("没有了");
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure leaves page unchanged, and onEnd still clears the flag.
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // This is the only place loading goes back to false. If onEnd is never reached, every
                // later load is refused.
                loading = false;
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.zhizuo_activity;
    }

    @Override
    public void initData() {
        // A biz id of zero or less means the list is never loaded and the user is sent to the home
        // tab instead.
        if (new UserPrefs(this).getBizId() > 0)
            loadNextPage();
        else {
            ToastUtils.show("您还不是教练");
            AppNavigator.openHomeTab(this);
        }
    }

    @Override
    public void initViews() {
        settings = new UserPrefs(getActivity());

        editBizButton = findViewById(R.id.zhizuo_btn_editbiz);

        bottomNavigation = findViewById(R.id.bv_zhizuo_navigation);

        mainMenuItem = bottomNavigation.getMenu().findItem(R.id.nav_btn_main);
        myMenuItem = bottomNavigation.getMenu().findItem(R.id.nav_btn_my);

        // A null tint list keeps the menu icons in their own colors instead of tinting them.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        // 屏蔽底部导航按钮的长按
        Menu menu = bottomNavigation.getMenu();
        // Each item's view is found by its menu item id. A long-click listener that returns true
        // marks the event as handled, so the item's own long-press behavior does not run.
        for (int i = 0; i < menu.size(); i++) {
            bottomNavigation.findViewById(menu.getItem(i).getItemId()).setOnLongClickListener(v -> true);
        }

        statusLayout = findViewById(R.id.zhizuo_list);
        listView = findViewById(R.id.zhizuo_item);
        // Together with disabled nested scrolling and a layout manager that refuses vertical
        // scrolling, this keeps the list from scrolling by itself.
        listView.setHasFixedSize(true);

        listView.setNestedScrollingEnabled(false);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new ShareAdapter(this);
        adapter.setShareListener(shareCallback);
        // onItemClick has an empty body, so taps on rows do nothing.
        adapter.setOnItemClickListener(this); //点击事件监听

        listView.setAdapter(adapter); //设置适配器

        // The inflated footer view is used directly as the "load more" TextView.
        moreButton = listView.addFooterView(R.layout.picker_item);
        moreButton.setText("查看更多");
        moreButton.setOnClickListener(this::onMoreClicked);

        int color = ContextCompat.getColor(this, R.color.lay_red);
        moreButton.setTextColor(color);
        // TextView.setTextSize(float) takes scaled pixels (sp), so this is 16sp.
        moreButton.setTextSize(16);

        biyeButton = findViewById(R.id.zhizuo_btn_biye);
        biyeTemplateButton = findViewById(R.id.zhizuo_btn_biye_muban);

        jiangzhuangButton = findViewById(R.id.zhizuo_btn_jiangzhuang);
        jiangzhuangTemplateButton = findViewById(R.id.zhizuo_btn_jiangzhuang_muban);

        haibaoButton = findViewById(R.id.zhizuo_btn_haibao);
        haibaoTemplateButton = findViewById(R.id.zhizuo_btn_haibao_muban);

        jinbiButton = findViewById(R.id.zhizuo_btn_jinbi);

        // onClick below handles these eight ids; any other id reaches its default case and opens
        // nothing.
        setOnClickListener(biyeButton, biyeTemplateButton, jiangzhuangButton, jiangzhuangTemplateButton, haibaoButton,
                haibaoTemplateButton, jinbiButton, editBizButton);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true for every id, including ones matched by no branch, tells the navigation
        // view to show the tapped item as selected.
        int id = item.getItemId();
        if (id == R.id.nav_btn_main) {

            AppNavigator.openHomeTab(this);

        } else if (id == R.id.nav_btn_jiaocheng) {

            AppNavigator.openTeachingGuide(this);

        } else if (id == R.id.nav_btn_my) {

            AppNavigator.openMyTab(this);

        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ShareHelper whatever the request code. Any exception it throws
        // is only printed, so the activity keeps running.
        try {
            Timber.e("onActivityResult 友盟分享回调? requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
            ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        String title;
        // Starts empty; only the eight known button ids set a url.
        String url = "";

        switch (v.getId()) {
            case R.id.zhizuo_btn_biye:
                title = "毕业证书制作";
                url = "https://api.coachapp.example/biz/zhizuo/biye?back=zhizuo";
                break;
            case R.id.zhizuo_btn_biye_muban:
                title = "毕业证书模板选择";
                url = "https://api.coachapp.example/biz/zhizuo/biye_muban?back=zhizuo";
                break;
            case R.id.zhizuo_btn_editbiz:
                title = "教练信息修改";
                url = "https://api.coachapp.example/biz/edit?back=zhizuo";
                break;
            case R.id.zhizuo_btn_haibao:
                title = "招生海报制作";
                url = "https://api.coachapp.example/biz/zhizuo/haibao?back=zhizuo";
                break;
            case R.id.zhizuo_btn_haibao_muban:
                title = "招生海报模板选择";
                url = "https://api.coachapp.example/biz/zhizuo/haibao_muban?back=zhizuo";
                break;
            case R.id.zhizuo_btn_jiangzhuang:
                title = "过关奖状制作";
                url = "https://api.coachapp.example/biz/zhizuo/jiangzhuang?back=zhizuo";
                break;
            case R.id.zhizuo_btn_jiangzhuang_muban:
                title = "过关奖状模板选择";
                url = "https://api.coachapp.example/biz/zhizuo/jiangzhuang_muban?back=zhizuo";
                break;
            case R.id.zhizuo_btn_jinbi:
                title = "金币兑换";
                url = "https://api.coachapp.example/biz/jinbi?back=zhizuo";
                break;
            default:
                title = "帮满意交规";
                break;
        }

        // In the default case the url stays empty, so its title is never shown and no page opens.
        if (!TextUtils.isEmpty(url)) {
            MyBrowserActivity.start(this, url, title, "my");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // 从分享返回时通知分享回调
            if (ShareUtil.getEnabled()) {
                // Posting defers the callback to a later pass of the main thread instead of
                // running it inside onResume.
                post(this::notifyShareReturn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the callback's return notice and prints any exception it throws, so the failure does
     * not propagate.
     */
    private void notifyShareReturn() {
        try {
            shareCallback.onShareReturn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SingleClick
    @Override
    public void onRightClick(View view) {
        // Reloaded each time so the option labels reflect the last stored mode.
        settings = new UserPrefs(getContext());

        try {
            final PayDialogBuilder.Builder builder = new PayDialogBuilder.Builder(getActivity());
            // The option matching the stored mode gets the "当前：" prefix. For example, if
            // isVivobiz() is false the first option reads "当前：默认方式" and the second reads "特殊方式".
            // The confirm button text is set empty.
            builder.setTitle("段子分享设置")
                    .setMessage("针对少数如VIVO X21等及其他品牌部分机型\n" +
                            "分享段子到朋友圈是链接而非段子图片或内容的问题\n" +
                            "如果您的手机有此问题\n" +
                            "您可以设置特殊分享方式来尝试解决此问题\n" +
                            "如您的段子分享无任何问题就无须设置")
                    .setCancel("取消")
                    .setConfirm("")
                    .setFirstOption((settings.isVivobiz() ? "" : "当前：") + "默认方式")
                    .setSecondOption((settings.isVivobiz() ? "当前：" : "") + "特殊方式")
                    .setListener(new ShareDialogListener(this))
                    .show();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * state is 0 for the default mode or 1 for the special mode, as sent by ShareDialogListener.
     * The local setting is written in onEnd, in onSucceed and in the outer catch, so it follows
     * the user's choice even when the server rejects it or the request cannot be built.
     */
    public void submitShareMode(int state) {
        try {
            SetVivoBizRequest request = new SetVivoBizRequest();
            request.setState(state);

            EasyHttp.post(this).api(request).request(new HttpCallback<ApiResponse<UserInfo>>(this) {

                @Override
                public void onEnd(Call call) {
                    super.onEnd(call);
                    try {
                        UserPrefs prefs = new UserPrefs(getContext());
                        // The same state is also written in onSucceed and in the catch below. A normal
                        // run therefore writes the same value more than once.
                        prefs.beginEdit().setVivobiz(state).commit();
                    } catch (Exception e) {
                        Timber.e(e.toString());
                    }
                }

                @Override
                public void onSucceed(ApiResponse<UserInfo> response) {
                    try {
                        // A success toast needs a status exactly equal to "ok" and a passing
                        // checkResponse. An empty message falls back to a fixed text, and a null
                        // status or message throws inside this try, where it is only logged and no
                        // toast appears.
                        if (response.getStatus().equals("ok") && checkResponse(response)) {
                            String msg = response.getMessage().isEmpty() ? "操作成功" : response.getMessage();
                            AppNavigator.showSuccessToast(getActivity(), msg);
                        } else {
                            String msg = response.getMessage().isEmpty() ? "操作失败" : response.getMessage();
                            AppNavigator.showErrorToast(getActivity(), msg);
                        }
                    } catch (Exception e) {
                        Timber.e(e.toString());
                    }

                    try {
                        UserPrefs prefs = new UserPrefs(getContext());
                        prefs.beginEdit().setVivobiz(state).commit();
                    } catch (Exception e) {
                        Timber.e(e.toString());
                    }
                }


                @Override
                public void onFail(Exception e) {
                    // No local handling here; the stored mode is still written by onEnd.
                    super.onFail(e);
                }

            });
        } catch (Exception e) {
            // Reached only if building or sending the request throws; the chosen mode is still
            // stored locally.
            Timber.e(e);
            try {
                UserPrefs prefs = new UserPrefs(getContext());
                prefs.beginEdit().setVivobiz(state).commit();
            } catch (Exception se) {
                Timber.e(se.toString());
            }
        }
    }

}
