/*
 * Shows the logged-in user's profile screen and routes its taps to other screens, dialogs and
 * in-app browser pages. initViews looks up the views and registers this fragment as their click
 * listener. initData runs on first load and again on every onResume: it creates the UserPrefs
 * store, hides both action buttons, sends a profile request and selects tab 2 on the host. The
 * request ends in refreshUi whether it succeeds or fails, and refreshUi fills the views from the
 * stored profile. Because refreshUi reads the model field, initData must have assigned it before
 * any response arrives.
 */
package app.home.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import base.BaseDialog;
import core.action.AnimStyles;
import app.aop.SingleClick;
import app.api.model.UserInfo;
import app.api.request.UserInfoRequest;
import app.api.response.ApiResponse;
import app.ui.titlebar.BaseFragment;
import app.nav.AppNavigator;
import app.prefs.UserPrefs;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.ui.activity.BindMobileActivity;
import com.evtefen.bmyijg.ui.activity.LoginActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyAccountActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.evtefen.bmyijg.widget.MarqueeTextView;
import com.evtefen.widget.layout.SettingBar;
import com.evtefen.widget.view.CountdownView;

import timber.log.Timber;

/**
 * @desc 首页：我的
 */
public final class MyFragment extends BaseFragment<MainActivity> implements View.OnClickListener {
    /**
     * Cached host activity from initViews; refreshUi passes it to AppNavigator.openLogin.
     */
    private MainActivity activity;

    private MarqueeTextView notifyText;
    private ImageView avatarImg;
    private TextView uidText;
    private TextView nameText;
    private TextView roseText;
    private TextView mobileText;
    private CountdownView loginBtn;
    private CountdownView mobileEditBtn;

    private SettingBar accountItem;
    private SettingBar kemuItem;
    private SettingBar chengjiItem;
    private SettingBar paylogItem;
    private SettingBar jihuomaItem;
    private SettingBar bindbizItem;
    private SettingBar bizItem;

    /**
     * Assigned fresh in each initData call and read by refreshUi, so refreshUi must not run before
     * initData.
     */
    private UserPrefs model;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_fragment;
    }

    @Override
    public void initViews() {
        activity = getAttachActivity();
        notifyText = findViewById(R.id.my_tongzhi_txt);

        avatarImg = findViewById(R.id.my_avatar_img);
        uidText = findViewById(R.id.my_uid_txt);
        nameText = findViewById(R.id.my_name_txt);
        mobileText = findViewById(R.id.my_mobile_txt);
        roseText = findViewById(R.id.my_rose_txt);
        loginBtn = findViewById(R.id.my_login_btn);
        mobileEditBtn = findViewById(R.id.my_mobile_edit_btn);
        accountItem = findViewById(R.id.my_item_account);
        kemuItem = findViewById(R.id.my_item_kemu);
        chengjiItem = findViewById(R.id.my_item_chengji);
        paylogItem = findViewById(R.id.my_item_paylog);
        jihuomaItem = findViewById(R.id.my_item_jihuoma);
        bindbizItem = findViewById(R.id.my_item_bindbiz);
        bizItem = findViewById(R.id.my_item_biz);


        // Fourteen views share one listener; avatarImg, uidText, nameText and roseText have no
        // case in onClick and fall through to default.
        setOnClickListener(avatarImg, uidText, nameText, mobileText, roseText, loginBtn, mobileEditBtn,
                accountItem, kemuItem, chengjiItem, paylogItem, jihuomaItem, bindbizItem, bizItem
        );
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_login_btn:
                openActivity(LoginActivity.class);
                break;

            // Tapping the number opens binding only when the text is empty or is the placeholder
            // refreshUi writes; tapping a real number does nothing.
            case R.id.my_mobile_txt:
                String mobile = mobileText.getText().toString();
                if (mobile == null || TextUtils.isEmpty(mobile) || mobile.equals("请补填手机号码")) {
                    openActivity(BindMobileActivity.class);
                }
                break;

            case R.id.my_mobile_edit_btn:
                openActivity(BindMobileActivity.class);
                break;

            case R.id.my_item_bindbiz:
                openTeacherBind();
                break;

            case R.id.my_item_biz:
                AppNavigator.openTeacherAdmin(getAttachActivity());
                break;

            case R.id.my_item_account:
                // 账号管理
                openActivity(MyAccountActivity.class);
                break;

            case R.id.my_item_kemu:
                // Opens the in-app browser at a fixed address with a title and a fourth argument
                // of "share".
                MyBrowserActivity.start(getActivity(), "https://api.school.example/user/kemu?back=my", "我开通的科目", "share");
                break;

            case R.id.my_item_chengji:
                AppNavigator.openScorePage(getAttachActivity());
                break;

            case R.id.my_item_paylog:
                AppNavigator.openRechargeLog(getAttachActivity());
                break;

            case R.id.my_item_jihuoma:
                showActivationDialog();
                break;

            default:
                break;
        }

    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        try {
            // Forwards the right title-bar tap to the host; any exception is printed and
            // swallowed.
            getAttachActivity().onRightClick(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's choice, so this page enables the status bar exactly when the
        // base would not.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {
        model = new UserPrefs(getAttachActivity());
        // Both buttons start hidden so no earlier state shows while the request is in flight;
        // refreshUi decides which one to reveal.
        loginBtn.setVisibility(View.GONE);
        mobileEditBtn.setVisibility(View.GONE);

        requestUserInfo();
        // Runs on every resume, so the host is switched to tab index 2 each time this page comes
        // back.
        getAttachActivity().updateServiceTab(false);
        getAttachActivity().selectTab(2);

        // Shows the stored notice text before the request returns; refreshUi repeats these three
        // steps with the values stored after the request.
        notifyText.setSelected(true);
        notifyText.setText(model.getTongzhi2());
        notifyText.startScroll();
    }

    /**
     * Each call reloads the whole screen and sends a new profile request. Exceptions go to Timber
     * instead of propagating.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            initData();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Both callbacks end in refreshUi, so the screen always shows whatever profile is stored
     * locally, even when the network call fails.
     */
    public void requestUserInfo() {
        // 获取接口中的用户信息
        EasyHttp.post(this)
                .api(new UserInfoRequest())
                .request(new HttpCallback<ApiResponse<UserInfo>>(getAttachActivity()) {
                    @Override
                    public void onSucceed(ApiResponse<UserInfo> data) {
                        // When checkResponse returns false, the stored profile is overwritten
                        // with an empty UserInfo. refreshUi then reads those cleared values
                        // instead of an earlier account's.
                        if (!getAttachActivity().checkResponse(data)) {
                            // 未获取到用户信息时清空本地保存的用户信息
                            UserPrefs model = new UserPrefs(getAttachActivity());
                            model.save(new UserInfo());
                        }
                        refreshUi();
                    }

                    // A failed request still redraws from the previous stored profile, which may
                    // be empty and lead to the login redirect.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshUi();
                    }
                });
    }

    private void refreshUi() {
        // A uid of 0 is the signed-out case: for example, after the cleared UserInfo is saved, the
        // login button appears, the login screen opens, this page finishes, and none of the other
        // fields are written.
        final int uid = model.getUid();
        if (uid == 0) {
            // 未登录：显示登录按钮并跳转到登录
            mobileEditBtn.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            AppNavigator.openLogin(activity);
            finish();
            return;
        }

        // An empty path loads the logo resource itself; otherwise the logo is only a placeholder
        // while the remote image loads.
        String avatarPath = model.getAvatar();
        try {
            if (!TextUtils.isEmpty(avatarPath)) {
                // The corner radius is 10dp converted to pixels, e.g. 30px on a display with
                // density 3.0, cast down to an int.
                Glide.with(this)
                        .load(avatarPath)
                        .placeholder(R.drawable.logo)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))))
                        .into(avatarImg);
            } else {
                Glide.with(this)
                        .load(R.drawable.logo)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))))
                        .into(avatarImg);
            }
        } catch (Exception e) {
            // An image-loading error is only printed, and the text fields below are still filled.
            e.printStackTrace();
        }

        uidText.setText(String.valueOf(uid));
        nameText.setText(model.getName());

        roseText.setText(model.getShenfen());

        // The edit button is hidden first and shown only for an empty number; the placeholder text
        // must match the string onClick compares against.
        mobileEditBtn.setVisibility(View.GONE);
        String mobile = model.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mobileEditBtn.setVisibility(View.VISIBLE);
            mobile = "请补填手机号码";
        }
        mobileText.setText(mobile);

        loginBtn.setVisibility(View.GONE);

        notifyText.setSelected(true);
        notifyText.setText(model.getTongzhi2());
        notifyText.startScroll();

        // Any positive biz value shows the admin entry and hides the bind entry; 0 or a negative
        // value shows the bind entry instead.
        int biz = model.getBiz();
        if (biz > 0) {
            bindbizItem.setVisibility(View.GONE);
            bizItem.setVisibility(View.VISIBLE);
        } else {
            bindbizItem.setVisibility(View.VISIBLE);
            bizItem.setVisibility(View.GONE);
        }
    }

    public void openTeacherBind() {
        // Opens the in-app browser at a fixed binding page with the argument "my".
        MyBrowserActivity.start(getAttachActivity(), "https://api.school.example/user/bind/jiaolian", "关联教练", "my");
    }

    public void showActivationDialog() {
        // Builds a centered dialog with three buttons: cancel only dismisses, while confirm and
        // log each navigate first and then dismiss.
        new BaseDialog.Builder<>(getAttachActivity())
                .setContentView(R.layout.dialog_jihuoma)
                .setAnimStyle(AnimStyles.CENTER)
                .setOnClickListener(R.id.btn_dialog_jihuoma_cancel, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.btn_dialog_jihuoma_confirm, (dialog, view) -> {
                    onJihuomaConfirm(dialog, view);
                })
                .setOnClickListener(R.id.btn_dialog_jihuoma_log, (dialog, view) -> {
                    onJihuomaLog(dialog, view);
                })
                .show();
    }

    private void onJihuomaConfirm(BaseDialog dialog, View view) {
        // Navigation starts before the dismiss, so the dialog closes after the code screen has
        // been requested.
        AppNavigator.openVipCode(getAttachActivity());
        dialog.dismiss();
    }

    private void onJihuomaLog(BaseDialog dialog, View view) {
        // Same order as the confirm button, but opens the record screen.
        AppNavigator.openVipRecord(getAttachActivity());
        dialog.dismiss();
    }

}
