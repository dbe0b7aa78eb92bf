/*
 * Builds the home screen: a scrolling notice, a four-page subject pager tied to tabs, five banner
 * images and a short headline list loaded from the server. initViews wires the views and adapters,
 * then initData reads saved preferences, sets the title and notice, and requests page 1 of five
 * headlines. onResume requests user info, and its success runs initData again. Banner,
 * header-link, headline and left title-button clicks each go through a wrapper that builds an
 * AspectJ join point, caches the method's CheckNet annotation in a static, and calls a static
 * helper. The helper shows a toast and stops when no network is connected, and otherwise opens a
 * page. The loading flag keeps headline requests from overlapping.
 */
package app.home.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.PagerAdapter;
import base.RecyclerAdapter;
import app.action.StatusActions;
import app.aop.CheckNet;
import app.ui.titlebar.BaseFragment;
import app.ui.titlebar.BaseItem;
import app.api.response.ApiResponse;
import app.api.response.NewsResponse;
import app.manager.AppHolder;
import app.adapter.NewsAdapter;
import app.ui.dialog.PayDialogBuilder;
import app.api.model.NewsArticle;
import app.api.model.UserInfo;
import app.api.request.NewsRequest;
import app.api.request.UserInfoRequest;
import app.nav.AppNavigator;
import app.prefs.UserPrefs;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.aop.CheckNetAspect;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.widget.MarqueeTextView;
import com.evtefen.bmyijg.widget.StatusLayout;
import com.evtefen.widget.layout.WrapRecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.Call;

/**
 * 首页
 */
public final class MainFragment
        extends BaseFragment<MainActivity>
        implements StatusActions, RecyclerAdapter.OnItemClickListener {

    public static int selectedIndex;

    /**
     * Preference store for the saved tab position, car type, area and notice text. It is created
     * in initViews, because the tab listener and the first page read it there, and created again
     * on each initData.
     */
    private UserPrefs userInfo;
    private TitleBar titleBar;
    private MarqueeTextView tongzhiText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the four subject fragments in the order they are added, so a page position is also the
     * tab position saved as the subject.
     */
    private PagerAdapter<BaseItem<?>> pagerAdapter;

    /**
     * Each fragment is created with the index of the page it is added to (0 to 3), so the index
     * passed to newInstance matches its pager position.
     */
    private MainTabKemuFragment firstTab;
    private MainTabKemuFragment secondTab;
    private MainTabKemuFragment thirdTab;
    private MainTabKemuFragment fourthTab;

    /**
     * Each of these banners maps in onClick to its own network-checked opener.
     */
    private ImageView k2k3Banner;
    private ImageView zgzBanner;
    private ImageView wxgzhBanner;
    private ImageView appxzBanner;
    private ImageView slcsBanner;

    // 最新头条
    private TextView newsTitleMore;
    /**
     * Status container around the headline list, returned by getStatusLayout, so showLoading,
     * showComplete and showError act on this area only.
     */
    private StatusLayout statusLayout;
    private WrapRecyclerView newsList;
    /**
     * Cleared and refilled on every successful load, so positions given to onItemClick index the
     * most recent page.
     */
    private NewsAdapter newsAdapter;
    /**
     * Footer under the headlines. Its text switches between the refresh and error strings, and a
     * click asks for page 1 again.
     */
    private TextView moreNewsView;

    // 是否正在加载头条
    private boolean loading = false;
    private final View.OnClickListener tabClickListener = view -> onTabClick(view);

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override
    public void initViews() {
        // Must exist before the tab listener and setCurrentItem below, both of which read the
        // saved subject.
        userInfo = new UserPrefs(getAttachActivity());
        titleBar = findViewById(R.id.main_titlebar_lv);
        // 设置通知
        tongzhiText = findViewById(R.id.main_tongzhi_txt);
        // TAB导航栏
        tabLayout = findViewById(R.id.tl_main_tab);
        // ViewPager
        viewPager = findViewById(R.id.vp_main_pager);

        pagerAdapter = new PagerAdapter<>(this);
        firstTab = MainTabKemuFragment.newInstance(0, getAttachActivity());
        secondTab = MainTabKemuFragment.newInstance(1, getAttachActivity());
        thirdTab = MainTabKemuFragment.newInstance(2, getAttachActivity());
        fourthTab = MainTabKemuFragment.newInstance(3, getAttachActivity());

        // setupWithViewPager takes the tab labels from these titles, so this order fixes both the
        // tab order and the saved index of each subject.
        pagerAdapter.addFragment(firstTab, "科目一");
        pagerAdapter.addFragment(secondTab, "科目四");
        pagerAdapter.addFragment(thirdTab, "满分学习");
        pagerAdapter.addFragment(fourthTab, "注销恢复");

        viewPager.setAdapter(pagerAdapter);
        // viewPageFragment 绑定 TabLayout
        tabLayout.setupWithViewPager(viewPager);
        // Added after setupWithViewPager, so both tab taps and page swipes reach it. Each
        // selection is written to preferences and restored by setCurrentItem on the next
        // initViews.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                timber.log.Timber.i("选中：%s", tab.getPosition());
                timber.log.Timber.i("getTabKemu：%s", userInfo.getTabKemu());
                // The log line above shows the old value, because it runs before this write.
                userInfo.beginEdit().setTabKemu(tab.getPosition()).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                timber.log.Timber.i("重选：%s", tab.getPosition());
            }
        });

        // 首次进入使用上一次科目
        viewPager.setCurrentItem(userInfo.getTabKemu());

        k2k3Banner = findViewById(R.id.main_banner_k2k3_img);
        zgzBanner = findViewById(R.id.main_banner_zgz_img);
        wxgzhBanner = findViewById(R.id.main_banner_wxgzh_img);
        appxzBanner = findViewById(R.id.main_banner_appxz_img);
        slcsBanner = findViewById(R.id.main_banner_slcs_img);
        // Glide loads the animated GIF with this fragment's lifecycle, so it stops with the
        // fragment.
        Glide.with(this).asGif()
                .load(R.drawable.zhibo1)
                .into(wxgzhBanner);

        newsTitleMore = findViewById(R.id.main_news_title_more);

        // Sends these six views to this fragment's onClick, which chooses the action by view id.
        setOnClickListener(k2k3Banner, zgzBanner, wxgzhBanner, appxzBanner, slcsBanner, newsTitleMore);

        statusLayout = findViewById(R.id.main_news_list_lv);
        newsList = findViewById(R.id.main_news_item_lv);

        newsAdapter = new NewsAdapter(getAttachActivity());
        newsAdapter.setOnItemClickListener(this);
        // Item clicks arrive at onItemClick, which opens the article only after the network check.
        newsList.setAdapter(newsAdapter);

        // 设置不会抢占焦点
        newsList.setFocusableInTouchMode(false);
        newsList.requestFocus();
        // 固定高度
        newsList.setHasFixedSize(true);
        // 禁止滚动
        newsList.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off, so the list lays out all of its rows at full height
        // inside the page's own scrolling.
        newsList.setLayoutManager(new LinearLayoutManager(getAttachActivity()) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滚动
                return false;
            }
        });
        // The footer is added after the adapter is set and is not an adapter item, so it takes its
        // own click listener.
        moreNewsView = newsList.addFooterView(R.layout.more_item);
        moreNewsView.setOnClickListener(this::onMoreNewsClick);
    }

    /**
     * 加载最新头条
     */
    private void loadNews(int page, int pagesize) {
        // Drops the call silently while a request is running or during the second after it ended,
        // including retries from the error view. For example, two quick footer taps send one
        // request.
        if (loading) return;
        loading = true;
        // Every caller in this class passes page 1 and size 5, so the list always shows the first
        // five headlines.
        EasyHttp.post(this).api(new NewsRequest()
                .setPage(page)
                .setPagesize(pagesize)
        ).request(new HttpCallback<NewsResponse<NewsArticle>>(this) {
            @Override
            public void onSucceed(NewsResponse<NewsArticle> response) {
                // A null data object or null list shows the error view. A non-null empty list
                // counts as data: the adapter is cleared, the footer shows the refresh text and
                // the list area completes after one second with no rows.
                NewsResponse.PageData<NewsArticle> data = response.getData();
                boolean hasData = false;
                if (data != null) {
                    List<NewsArticle> news = data.getList();
                    if (news != null) {
                        hasData = true;
                        moreNewsView.setText(R.string.news_refresh_txt);
                        // 清空原来的数据
                        newsAdapter.clearData();
                        newsAdapter.addData(news);
                        // 关闭等待框, with the guard's delay
                        postDelayed(MainFragment.this::showComplete, 1000);
                    }
                }
                if (!hasData) {
                    // The method reference points at the callback's own retryOnEmpty, which runs
                    // loadNews again. The call only goes through once the delayed reset in onEnd
                    // has cleared loading.
                    showError(this::retryOnEmpty);
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // The only place that clears loading. It happens one second after this callback
                // runs, so the list cannot be reloaded in quick succession; a loaded list's
                // showComplete waits for the same delay, and an error view stays up for its retry.
                postDelayed(() -> {
                    resetLoading();
                }, 1000);
            }

            @Override
            public void onFail(Exception e) {
                // The footer text is set before the base failure handling runs, so the footer
                // shows the error string even if that handling shows a message.
                moreNewsView.setText(R.string.news_refresh_err_txt);
                super.onFail(e);
                showError(this::retryOnError);
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                // Puts the status layout into its loading state before the request is sent.
                // showComplete or showError later replaces it.
                showLoading();
            }

            // Both retry paths ask for the same first page of five.
            private void retryOnError(View view) {
                loadNews(1, 5);
            }

            private void retryOnEmpty(View view) {
                loadNews(1, 5);
            }

            // Writes the outer fragment's field from inside the callback. It is called only from
            // the delayed task in onEnd.
            private void resetLoading() {
                loading = false;
            }
        });
    }

    private void onMoreNewsClick(View view) {

        loadNews(1, 5);
    }

    private void onTabClick(View view) {
        // The tag must be an Integer tab index. A null tag makes the unboxing throw, a tag of 0
        // leaves the selection as it is, and an index with no tab gives null and is ignored.
        int tabIndex = (Integer) view.getTag();
        if (tabIndex != 0) {
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabIndex);
            if (currentTab != null) {
                currentTab.select();
            }
        }
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void initData() {
        // initData runs after initViews and again after each successful user-info request, so
        // every step here repeats, including a new headline request that is dropped if loading is
        // still set.
        userInfo = new UserPrefs(getAttachActivity());
        updateTitle();
        // When isProvidEmpty reports true, the car-type and area page opens at once. That still
        // goes through the network check, so with no connection only the toast appears.
        if (userInfo.isProvidEmpty()) {
            openCarTypeAreaPage();
        }

        getAttachActivity().updateServiceTab(true);
        getAttachActivity().selectTab(0);
        // The marquee is put in the selected state, then given the saved notice text, then
        // started.
        tongzhiText.setSelected(true);
        // 设置通知文本
        tongzhiText.setText(userInfo.getTongzhi());
        tongzhiText.startScroll();
        // 最新头条
        loadNews(1, 5);
    }

    public void updateTitle() {
        try {
            // The title joins the car type and area with a middle dot, for example "C1·East" from
            // "C1" and "East". Any exception is printed and the old title stays.
            titleBar.setTitle(userInfo.getCarTypeName() + "·" + userInfo.getArea());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResumeHook() {

    }

    @Override
    public void onResume() {
        // userInfo is read before super.onResume, so it relies on initViews having already run.
        timber.log.Timber.e("getTabKemu%s", userInfo.getTabKemu());
        super.onResume();

        try {
            // Each call has its own try block, so a failure in requestUserInfo does not stop the
            // host activity's refreshUserInfo.
            requestUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getAttachActivity().refreshUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int id = view.getId();
        // The header's "more" link opens the news share page, and each banner has its own
        // network-checked action. The wxgzh banner is routed to openZhiboPage, which calls
        // AppNavigator.openChatHelp, not to showWxgzhQrCode's QR code dialog.
        if (id != R.id.main_news_title_more) {
            // Ids that are not listed here fall through to default and do nothing.
            switch (id) {
                case R.id.main_banner_appxz_img:
                    openAppDownloadPage();
                    break;
                case R.id.main_banner_k2k3_img:
                    openK2k3Page();
                    break;
                case R.id.main_banner_slcs_img:
                    openSlcsPage();
                    break;
                case R.id.main_banner_wxgzh_img:
                    openZhiboPage();
                    break;
                case R.id.main_banner_zgz_img:
                    openZgzPage();
                    break;
                default:
                    break;
            }
        } else {
            openNewsPage();
        }
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        // The title bar's left button opens the car-type and area settings through the same
        // network check.
        openCarTypeAreaPage();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        try {
            // The right-button click is passed to the host activity. Any exception from that call
            // is printed and not thrown again.
            getAttachActivity().onRightClick(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo() {
        // On success the response goes to the host activity's checkResponse, and then initData
        // runs again, which refreshes the title and notice and asks for headlines. On failure only
        // the base handling runs.
        EasyHttp.post(this).api(new UserInfoRequest()).request(new HttpCallback<ApiResponse<UserInfo>>(this) {
            @Override
            public void onSucceed(ApiResponse<UserInfo> response) {
                getAttachActivity().checkResponse(response);
                initData();
                try {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * The pointcut is filled by initPointcuts in the static initializer, and the annotation on the
     * first click. Both are static, so all instances of this fragment share them.
     */
    private static JoinPoint.StaticPart k2k3Pointcut;
    private static Annotation k2k3Annotation;

    @CheckNet
    public void openK2k3Page() {
        try {
            // The fragment is passed as both the executing object and the target, with no
            // arguments, to match the no-argument signature in initPointcuts.
            JoinPoint joinPoint = Factory.makeJP(k2k3Pointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = k2k3Annotation;
            if (annotation == null) {
                // The annotation is looked up once, by reflection on the literal name "openK2k3Page", and
                // cached in a static. Renaming the method without changing this string makes
                // getDeclaredMethod fail, and that failure is rethrown unchecked on every click.
                // The same holds for every other wrapper in this class.
                annotation = MainFragment.class.getDeclaredMethod("openK2k3Page").getAnnotation(CheckNet.class);
                k2k3Annotation = annotation;
            }
            checkNetAndOpenK2k3Share(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 科2科3
     */

    private static final void checkNetAndOpenK2k3Share(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        // Network check: the Application comes from AppHolder. If it or the ConnectivityManager is
        // null, the check is skipped and the page opens. If there is no active network, or it is
        // not connected (for example in airplane mode, where getActiveNetworkInfo gives null), a
        // toast shows and nothing opens. Each helper below repeats this check.
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        // The ProceedingJoinPoint is passed in the joinPoint slot. openK2k3Share does not read it.
        openK2k3Share(target, hook);
    }

    private static final void openK2k3Share(MainFragment target, JoinPoint joinPoint) {
        final String url = "https://api.exam-app.example/k2k3";
        // Opens the in-app browser with the page address, the screen title and the "share" mode
        // string. The slcs and car-type pages pass "my" instead.
        MyBrowserActivity.start(target.getAttachActivity(), url, "科2科3", "share");
    }

    private static JoinPoint.StaticPart newsPointcut;
    private static Annotation newsAnnotation;

    @CheckNet
    public void openNewsPage() {
        try {
            // Same wrapper pattern as openK2k3Page, reached from the header's more link through
            // onClick.
            JoinPoint joinPoint = Factory.makeJP(newsPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = newsAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("openNewsPage").getAnnotation(CheckNet.class);
                newsAnnotation = annotation;
            }
            checkNetAndOpenNewsShare(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 驾考头条分享
     */

    private static final void checkNetAndOpenNewsShare(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        // Runs only when the check above did not return early.
        openNewsShare(target, hook);
    }

    private static final void openNewsShare(MainFragment target, JoinPoint joinPoint) {
        final String url = "https://api.exam-app.example/news";
        // Titled as the headline share page and opened in "share" mode.
        MyBrowserActivity.start(target.getAttachActivity(), url, "驾考头条", "share");
    }

    /**
     * 三力测试
     */
    private static JoinPoint.StaticPart slcsPointcut;
    private static Annotation slcsAnnotation;

    @CheckNet
    public void openSlcsPage() {
        try {
            // Same wrapper pattern. Its helper and opener carry the Chexing name but open the slcs
            // page titled 三力测试.
            JoinPoint joinPoint = Factory.makeJP(slcsPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = slcsAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("openSlcsPage").getAnnotation(CheckNet.class);
                slcsAnnotation = annotation;
            }
            checkNetAndOpenChexingShare(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void checkNetAndOpenChexingShare(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        openChexingShare(target, hook);
    }

    private static final void openChexingShare(MainFragment target, JoinPoint joinPoint) {
        final String url = "https://api.exam-app.example/chexing/19";
        // Unlike the share pages, this opens in "my" mode.
        MyBrowserActivity.start(target.getAttachActivity(), url, "三力测试", "my");
    }

    /**
     * 微信公众号二维码
     */
    private static JoinPoint.StaticPart wxgzhPointcut;
    private static Annotation wxgzhAnnotation;

    @CheckNet
    public void showWxgzhQrCode() {
        try {
            // Same wrapper pattern for the QR-code dialog. onClick sends the wxgzh banner
            // elsewhere, so this method is not among its targets.
            JoinPoint joinPoint = Factory.makeJP(wxgzhPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = wxgzhAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("showWxgzhQrCode").getAnnotation(CheckNet.class);
                wxgzhAnnotation = annotation;
            }
            checkNetAndShowQrCodeDialog(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void checkNetAndShowQrCodeDialog(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        showQrCodeDialog(target, hook);
    }

    private static final void showQrCodeDialog(MainFragment target, JoinPoint joinPoint) {
        // 微信二维码
        try {
            // The dialog uses the fragment's host activity, an empty message, no cancel button and
            // no listener. Any exception while building or showing it is printed and no dialog
            // appears.
            new PayDialogBuilder.Builder(target.getActivity())
                    .setTitle("驾考小助手")
                    .setImage(R.drawable.qrcode)
                    .setImageTitle("微信公众号二维码")
                    .setMessage("")
                    .setGravity(Gravity.CENTER)
                    .setConfirm("确定")
                    .setCancel(null)
                    .setListener(null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart zhiboPointcut;
    private static Annotation zhiboAnnotation;

    @CheckNet
    public void openZhiboPage() {
        try {
            // This wrapper is the wxgzh banner's target in onClick.
            JoinPoint joinPoint = Factory.makeJP(zhiboPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = zhiboAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("openZhiboPage").getAnnotation(CheckNet.class);
                zhiboAnnotation = annotation;
            }
            checkNetAndOpenChatHelp(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void checkNetAndOpenChatHelp(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        openChatHelp(target, hook);
    }

    private static final void openChatHelp(MainFragment target, JoinPoint joinPoint) {
        // Passes getActivity rather than getAttachActivity to AppNavigator.
        AppNavigator.openChatHelp(target.getActivity());
    }
    /**
     * 资格证
     */
    private static JoinPoint.StaticPart zgzPointcut;
    private static Annotation zgzAnnotation;

    @CheckNet
    public void openZgzPage() {
        try {
            // Same wrapper pattern for the zgz banner.
            JoinPoint joinPoint = Factory.makeJP(zgzPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = zgzAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("openZgzPage").getAnnotation(CheckNet.class);
                zgzAnnotation = annotation;
            }
            checkNetAndOpenZgzShare(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    private static final void checkNetAndOpenZgzShare(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        openZgzShare(target, hook);
    }

    private static final void openZgzShare(MainFragment target, JoinPoint joinPoint) {
        final String url = "https://api.exam-app.example/zgz";
        // Opens the zgz page titled 资格证 in "share" mode.
        MyBrowserActivity.start(target.getAttachActivity(), url, "资格证", "share");
    }

    @Override
    @CheckNet
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        try {
            // The three arguments go into the join point, with the int position boxed by
            // Conversions.intObject, to match the three-parameter signature in initPointcuts.
            JoinPoint joinPoint = Factory.makeJP(itemClickPointcut, this, this,
                    new Object[]{recyclerView, view, Conversions.intObject(position)});
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = itemClickAnnotation;

            if (annotation == null) {
                // The lookup names the exact parameter types. If the signature changes without
                // this line changing, every headline click throws NoSuchMethodException.
                annotation = MainFragment.class.getDeclaredMethod("onItemClick", RecyclerView.class, View.class, int.class).getAnnotation(CheckNet.class);
                itemClickAnnotation = annotation;
            }
            checkNetAndOpenNewsItem(this, recyclerView, view, position, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void checkNetAndOpenNewsItem(MainFragment target, RecyclerView recyclerView, View view, int position, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        // The row position is passed through unchanged, so it must still index the adapter's
        // current page when openNewsItem runs.
        openNewsItem(target, recyclerView, view, position, hook);
    }

    // 点击列表中的条目，跳转网页
    private static final void openNewsItem(MainFragment target, RecyclerView recyclerView, View view, int position, JoinPoint joinPoint) {
        try {
            // Each article supplies its own address and title. Any exception from getItem or from
            // starting the browser is printed, so a bad position opens nothing.
            NewsArticle article = target.newsAdapter.getItem(position);
            MyBrowserActivity.start(target.getAttachActivity(), article.getUrl(), article.getTitle(), "share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared after first use, which Java allows for static fields. Like the other pointcut
     * fields, it has no initializer.
     */
    private static JoinPoint.StaticPart itemClickPointcut;
    private static Annotation itemClickAnnotation;
    /**
     * APP下载
     */
    private static JoinPoint.StaticPart appxzPointcut;
    private static Annotation appxzAnnotation;

    @CheckNet
    public void openAppDownloadPage() {
        try {
            // Same wrapper pattern for the app download banner.
            JoinPoint joinPoint = Factory.makeJP(appxzPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = appxzAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("openAppDownloadPage").getAnnotation(CheckNet.class);
                appxzAnnotation = annotation;
            }
            checkNetAndOpenAppDownload(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void checkNetAndOpenAppDownload(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        openAppDownload(target, hook);
    }

    private static final void openAppDownload(MainFragment target, JoinPoint joinPoint) {
        final String url = "https://api.exam-app.example/common/download/app";
        // Opens the download page titled APP下载 in "share" mode.
        MyBrowserActivity.start(target.getAttachActivity(), url, "APP下载", "share");
    }

    private static void initPointcuts() {
        // The factory is built with the file name and class, and each static part below comes from
        // it.
        Factory factory = new Factory("MainFragment.java", MainFragment.class);

        // Each entry describes the execution of a public void method by name, with its declaring
        // type and empty parameter lists. The names must match the wrapper methods, or the join
        // points describe methods that are not these.
        zhiboPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openZhiboPage", "app.home.ui.MainFragment", "", "", "", "void"), 242);
        wxgzhPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showWxgzhQrCode", "app.home.ui.MainFragment", "", "", "", "void"), 251);
        k2k3Pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openK2k3Page", "app.home.ui.MainFragment", "", "", "", "void"), 271);
        zgzPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openZgzPage", "app.home.ui.MainFragment", "", "", "", "void"), 279);
        appxzPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openAppDownloadPage", "app.home.ui.MainFragment", "", "", "", "void"), 287);

        slcsPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openSlcsPage", "app.home.ui.MainFragment", "", "", "", "void"), 295);

        newsPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openNewsPage", "app.home.ui.MainFragment", "", "", "", "void"), 303);

        // Parameter types and names are listed colon-separated, in the same order as onItemClick's
        // parameters.
        itemClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onItemClick", "app.home.ui.MainFragment",
                "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "recyclerView:view:position", "", "void"), 470);

        // The field is named for the left click but describes openCarTypeAreaPage, which both the
        // left button and initData call.
        leftClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openCarTypeAreaPage", "app.home.ui.MainFragment", "", "", "", "void"), 506);
    }

    static {
        // Several pointcut fields are declared below this block and have no initializers, so the
        // values set here are kept. Giving any of them an initializer such as "= null" would run
        // after this block and erase its value.
        initPointcuts();
        selectedIndex = 0;
    }

    /**
     * 车型地区设置
     */
    private static JoinPoint.StaticPart leftClickPointcut;
    private static Annotation leftClickAnnotation;

    @CheckNet
    public void openCarTypeAreaPage() {
        try {
            // Same wrapper pattern. It is reached from onLeftClick and from initData when
            // isProvidEmpty is true.
            JoinPoint joinPoint = Factory.makeJP(leftClickPointcut, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint hook = (ProceedingJoinPoint) joinPoint;

            Annotation annotation = leftClickAnnotation;
            if (annotation == null) {
                annotation = MainFragment.class.getDeclaredMethod("openCarTypeAreaPage").getAnnotation(CheckNet.class);
                leftClickAnnotation = annotation;
            }
            checkNetAndOpenCarTypeArea(this, joinPoint, aspect, hook, (CheckNet) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void checkNetAndOpenCarTypeArea(MainFragment target, JoinPoint joinPoint, CheckNetAspect aspectOfCheckNet, ProceedingJoinPoint hook, CheckNet annotation) {
        Application application = AppHolder.getInstance().getApplication();
        if (null != application) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (null != manager) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }

        openCarTypeArea(target, hook);
    }

    private static final void openCarTypeArea(MainFragment target, JoinPoint joinPoint) {
        final String url = "https://api.exam-app.example/user/area";
        // Uses getActivity, not getAttachActivity, and opens in "my" mode titled 车型地区设置.
        MyBrowserActivity.start(target.getActivity(), url, "车型地区设置", "my");
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased, so nothing is checked at run time. At a call
        // site like "throw rethrow(x)", T is inferred as an unchecked type, so a checked
        // NoSuchMethodException leaves the wrapper unwrapped with no throws clause. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
