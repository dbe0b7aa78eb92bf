/*
 * Payment screen. initViews binds the views and a list backed by MultiSelectAdapter that never
 * scrolls, and initData, which runs again on every onResume, reads the pay mode from UserPrefs to
 * choose which panels show and which items fill the list. Taps on the two type rows set payChannel
 * and restyle the rows. The commit button posts a UnifiedOrderRequest with the selected item's id
 * and that channel, while daifuCommitButton posts one with a fixed type. Replies go to
 * WxPayCallback, AlipayCallback or QrPayCallback, each of which gets this fragment to reach its
 * activity.
 */
package app.home.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MultiSelectAdapter;
import app.aop.SingleClick;
import app.api.model.NamedItem;
import app.api.request.UnifiedOrderRequest;
import app.ui.titlebar.BaseFragment;
import app.nav.AppNavigator;
import app.prefs.BuildConfigHelper;
import app.prefs.UserPrefs;

import com.hjq.http.EasyHttp;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.widget.layout.WrapRecyclerView;
import com.evtefen.widget.view.SubmitButton;

import java.util.ArrayList;
import java.util.List;

public final class PayFragment extends BaseFragment<MainActivity> {

    public static PayFragment newInstance() {
        return new PayFragment();
    }

    private static final String TAG = "PayFragment";
    /**
     * This is true only until the first onResume. After that, initData no longer calls
     * setSelectedPositions(0) on reload.
     */
    private boolean selectFirst = true;
    /**
     * Pay mode read from UserPrefs. initData and onClick both turn any value other than 2 or 3
     * into 1, so only 1, 2 and 3 are acted on.
     */
    private int payType = 1;

    private MainActivity activity;

    /**
     * Rebuilt from the activity on each initData call. buildPriceItems and onClick read it
     * afterwards, so they rely on initData having run first.
     */
    private UserPrefs payConfig;

    private SubmitButton commitButton;
    private SubmitButton daifuCommitButton;
    private TextView kefuText;
    private TextView tipText;

    private TextView wxpayText;
    private TextView alipayText;

    private WrapRecyclerView listView;
    private MultiSelectAdapter listAdapter;
    private View kemuBox;
    private View typeTimeMoneyBox;
    private View listBox;
    private TextView timeText;
    private TextView moneyText;
    private TextView listBoxText;

    private View wxpayTypeView;
    private View alipayTypeView;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Clearing first matters for mode 2, which sets no items. Without it, the items from an
        // earlier mode would stay in the list.
        listAdapter.clearData();
        // 读取支付配置
        payConfig = new UserPrefs(getAttachActivity());
        payType = payConfig.getPaymode();
        // Mode 3 hides kemuBox and shows typeTimeMoneyBox and the buildCourseItems list. Mode 2
        // shows both boxes and hides the list. Mode 1 shows kemuBox and the buildPriceItems list
        // without typeTimeMoneyBox.
        if (payType == 3) {
            kemuBox.setVisibility(View.GONE);
            typeTimeMoneyBox.setVisibility(View.VISIBLE);
            listBoxText.setText("开通科目：赠送科二科三资格证三力测试");
            listBox.setVisibility(View.VISIBLE);

            listAdapter.setData(buildCourseItems());
            if (selectFirst) {
                listAdapter.setSelectedPositions(0);
            }
        } else if (payType == 2) {
            // list面板是隐藏的
            kemuBox.setVisibility(View.VISIBLE);
            typeTimeMoneyBox.setVisibility(View.VISIBLE);
            listBoxText.setText("开通科目：赠送科二科三资格证三力测试");
            listBox.setVisibility(View.GONE);
        } else {
            // Any other stored mode, for example 0 or 4, is stored back as 1, so later code sees
            // mode 1.
            payType = 1;
            kemuBox.setVisibility(View.VISIBLE);
            typeTimeMoneyBox.setVisibility(View.GONE);
            listBoxText.setText("开通时长");
            listBox.setVisibility(View.VISIBLE);

            listAdapter.setData(buildPriceItems());
            if (selectFirst) {
                listAdapter.setSelectedPositions(0);
            }
        }

        // Appending "" turns the value into text, so setText is not handed a bare int, which
        // TextView would read as a string resource id.
        timeText.setText(payConfig.getPayyxq() + "");
        moneyText.setText(payConfig.getPaymoney() + "");

        // These two activity calls run on every initData, so each resume repeats them.
        getAttachActivity().updateServiceTab(false);
        getAttachActivity().selectTab(1);
    }

    @Override
    public void initViews() {
        // initData dereferences the views and adapter assigned here.
        activity = getAttachActivity();
        commitButton = findViewById(R.id.btn_pay_commit);
        kefuText = findViewById(R.id.pay_kefu_tv);
        tipText = findViewById(R.id.pay_tip_tv);
        daifuCommitButton = findViewById(R.id.btn_pay_commit_daifu);

        wxpayTypeView = findViewById(R.id.pay_type_wxpay);
        wxpayText = findViewById(R.id.pay_txt_wxpay);
        alipayTypeView = findViewById(R.id.pay_type_alipay);
        alipayText = findViewById(R.id.pay_txt_alipay);

        kemuBox = findViewById(R.id.pay_kemu_12_box);
        typeTimeMoneyBox = findViewById(R.id.pay_type_time_money_box);
        timeText = findViewById(R.id.pay_time_txt);
        moneyText = findViewById(R.id.pay_money_txt);

        listBoxText = findViewById(R.id.pay_list_box_txt);
        listBox = findViewById(R.id.pay_list_box_ll);
        listView = findViewById(R.id.pay_list_ll);
        listAdapter = new MultiSelectAdapter(getAttachActivity());
        listView.setAdapter(listAdapter);
        listView.setFocusableInTouchMode(false);
        listView.requestFocus();
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        // The overridden layout manager reports that it cannot scroll vertically. With nested
        // scrolling also off, the list never scrolls by itself.
        listView.setLayoutManager(
                new LinearLayoutManager(getAttachActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

        // vivo 渠道隐藏代付按钮
        String channel = BuildConfigHelper.getChannel();
        if (channel.equals("vivo")) {
            daifuCommitButton.setVisibility(View.GONE);
        }

        // Only these six views send taps to onClick, whose switch matches their ids.
        setOnClickListener(commitButton, daifuCommitButton, kefuText, tipText, wxpayTypeView,
                alipayTypeView);
    }

    /**
     * Channel used by the commit button. It starts as "weixinapp", so committing works without
     * tapping a type row, and only the two type-row cases in onClick change it.
     */
    private String payChannel = "weixinapp";

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Normalised the same way as in initData.
        payType = payConfig.getPaymode();
        if (payType != 3 && payType != 2) {
            payType = 1;
        }

        // If getSelectedItem throws, or returns null so that getId throws, the error is printed
        // and payId stays 0, which is then the value sent with setKemu.
        int payId = 0;
        try {
            NamedItem item = listAdapter.getSelectedItem();
            payId = item.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (v.getId()) {
            case R.id.btn_pay_commit:
                // 1 秒后重置按钮
                postDelayed(this::resetCommitButton, 1000);
                // setKemu gets the selected item's id: a buildCourseItems id in mode 3, or a tier
                // of 1 to 3 in mode 1. Each callback receives this fragment for its activity, and
                // the activity as the request listener.
                if (payChannel.equals("weixinapp")) {
                    EasyHttp.post(requireActivity()).api(new UnifiedOrderRequest()
                                    .setKemu(payId)
                                    .setPaytype(payChannel))
                            .request(new WxPayCallback(this, getAttachActivity()));
                } else if (payChannel.equals("alipayapp")) {
                    EasyHttp.post(requireActivity()).api(new UnifiedOrderRequest()
                                    .setKemu(payId)
                                    .setPaytype(payChannel))
                            .request(new AlipayCallback(this, getAttachActivity()));
                } else {
                    AppNavigator.showWarningToast(getAttachActivity(), "请选择支付方式");
                }
                break;
            case R.id.btn_pay_commit_daifu:
                // 1 秒后重置按钮
                postDelayed(this::resetDaifuButton, 1000);
                EasyHttp.post(requireActivity()).api(new UnifiedOrderRequest()
                                .setKemu(payId)
                                .setPaytype("wxpaydaifu"))
                        .request(new QrPayCallback(this, getAttachActivity()));
                break;
            case R.id.pay_kefu_tv:
                AppNavigator.callCustomerService(getAttachActivity(), "13000000000");
                break;
            case R.id.pay_tip_tv:
                toast(R.string.pay_bottom_tip_txt2);
                break;
            case R.id.pay_type_wxpay:
                payChannel = "weixinapp";
                // The tapped row gets the border and its text gets the matching colour. The other
                // row is reset to a white background with gray text.
                v.setBackgroundResource(R.drawable.my_border_line);
                alipayTypeView.setBackgroundResource(R.color.white);
                wxpayText.setTextColor(getColor(R.color.lay_wxpay));
                alipayText.setTextColor(getColor(R.color.gray));
                break;
            case R.id.pay_type_alipay:
                payChannel = "alipayapp";
                v.setBackgroundResource(R.drawable.my_border_line);
                wxpayTypeView.setBackgroundResource(R.color.white);
                wxpayText.setTextColor(getColor(R.color.gray));
                alipayText.setTextColor(getColor(R.color.lay_alipay));
                break;
            default:
                break;
        }
    }

    private void resetDaifuButton() {
        daifuCommitButton.reset();
    }

    private void resetCommitButton() {
        commitButton.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_fragment;
    }


    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before initData runs here, so reloads on resume never force item 0. Only an
        // initData call made before the first resume does.
        selectFirst = false;
        initData();
    }

    // 构建开通科目选项
    private List<NamedItem> buildCourseItems() {
        List<NamedItem> items = new ArrayList<>();
        NamedItem item1 = new NamedItem();
        item1.setId(1)
                .setName("大小车所有【科目一】");
        NamedItem item2 = new NamedItem();
        item2.setId(2)
                .setName("大小车所有【科目四】");
        NamedItem item5 = new NamedItem();
        item5.setId(5)
                .setName("大小车所有【满分考试】");
        NamedItem item4 = new NamedItem();
        item4.setId(4)
                .setName("大小车所有【注销恢复】");
        NamedItem item3 = new NamedItem();
        item3.setId(3)
                .setName("摩托车科目一、科目四");
        items.add(item1);
        items.add(item2);
        items.add(item5);
        items.add(item4);
        items.add(item3);
        return items;
    }

    // 构建价格与有效期选项
    private List<NamedItem> buildPriceItems() {
        int money1 = payConfig.getSiteMoney1();
        int money2 = payConfig.getSiteMoney2();
        int money3 = payConfig.getSiteMoney3();
        int day1 = payConfig.getSiteDay1();
        int day2 = payConfig.getSiteDay2();
        int day3 = payConfig.getSiteDay3();
        List<NamedItem> items = new ArrayList<>();
        NamedItem item1 = new NamedItem();
        item1.setId(1)
                .setName(money1 + "元，有效期 " + day1 + " 天");
        NamedItem item2 = new NamedItem();
        item2.setId(2)
                .setName(money2 + "元，有效期 " + day2 + " 天");
        NamedItem item3 = new NamedItem();
        item3.setId(3)
                .setName(money3 + "元，有效期 " + day3 + " 天");
        items.add(item1);
        items.add(item2);
        items.add(item3);
        return items;
    }
}
