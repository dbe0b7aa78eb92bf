/*
 * Lists the subjects stored in UserPrefs in a recycler view with a clickable header and footer.
 * initViews builds the store and adapter and wires the refresh layout, so it must run before
 * initData, which reloads the list from the store. A pull-to-refresh or load-more waits one second
 * and then calls requestData. That method refetches the user info, passes the response to the
 * host's checkResponse and reloads the list from storage. The loading flag blocks overlapping
 * requests until onEnd clears it.
 */
package app.home.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.adapter.KemuAdapter;
import app.api.model.ExamVehicleInfo;
import app.api.model.UserInfo;
import app.api.request.UserInfoRequest;
import app.api.response.ApiResponse;
import app.base.ActivityHost;
import app.ui.titlebar.BaseFragment;
import app.prefs.UserPrefs;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import base.RecyclerAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.ui.activity.MyKemuActivity;
import com.evtefen.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Call;

/**
 * @desc : 科目列表
 */
public final class MyKemuFragment extends BaseFragment<ActivityHost> implements OnRefreshLoadMoreListener, RecyclerAdapter.OnItemClickListener {
    public MyKemuActivity activity;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerList;
    private KemuAdapter kemuAdapter;
    private UserPrefs model;
    /**
     * True from the moment a request is sent until its onEnd callback runs.
     */
    private boolean loading = false;

    public static MyKemuFragment newInstance() {
        return new MyKemuFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_kemu_fragment;
    }

    @Override
    public void initViews() {
        // The value from getActivity() must be a MyKemuActivity, or this cast throws ClassCastException.
        activity = (MyKemuActivity) getActivity();
        // This fragment builds its store once in initViews, so initData always reads through the
        // same instance.
        model = new UserPrefs(getAttachActivity());
        refreshLayout = findViewById(R.id.my_kemu_refresh);
        recyclerList = findViewById(R.id.my_kemu_list);

        kemuAdapter = new KemuAdapter(getAttachActivity());
        kemuAdapter.setOnItemClickListener(this);

        recyclerList.setAdapter(kemuAdapter);
        // Header and footer reuse picker_item, whose returned view is a TextView here, so the text
        // and click handler can be set on it.
        TextView headerView = recyclerList.addHeaderView(R.layout.picker_item);
        headerView.setText("我是头部");
        headerView.setOnClickListener(this::onHeaderClick);

        TextView footerView = recyclerList.addFooterView(R.layout.picker_item);
        footerView.setText("我是尾部");
        footerView.setOnClickListener(this::onFooterClick);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // Clearing first means an empty stored list leaves the view empty; e.g. going from 3
        // stored subjects to 0 shows no rows, not the previous 3.
        kemuAdapter.clearData();
        List<ExamVehicleInfo> kemuList = model.getEnabledSubjects();
        if (kemuList.size() > 0) {
            kemuAdapter.setData(kemuList);
        }
    }

    /**
     * While the loading flag is set (until the request ends, when the refresh is finished too), a
     * new request is rejected with a toast instead of being sent a second time.
     */
    private void requestData() {
        if (loading) {
            toast(R.string.news_loading_txt);
            return;
        }

        loading = true;

        EasyHttp.post(this)
                .api(new UserInfoRequest())
                .request(new HttpCallback<ApiResponse<UserInfo>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<UserInfo> data) {
                        // The boolean result is not checked; the list is reloaded from storage
                        // either way.
                        getAttachActivity().checkResponse(data);

                        initData();
                        // Shows the fixed success text only for status "ok", otherwise the
                        // server's message.
                        toast(data.getStatus().equals("ok") ? "刷新成功" : data.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast("网络异常，请求失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        loading = false;
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void onHeaderClick(View v) {
        toast("点击了头部");
    }

    private void onFooterClick(View v) {
        toast("点击了尾部");
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The toast shows the adapter's item at the tapped position.
        toast(kemuAdapter.getItem(position));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Each gesture waits 1000 ms before requesting; taps arriving while loading is set are
        // answered with a toast and not sent.
        postDelayed(() -> {
            refreshData();
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            loadMoreData();
        }, 1000);
    }

    /**
     * Load-more repeats the same full user-info request as refresh; it does not ask for a further
     * page.
     */
    private void loadMoreData() {
        requestData();
    }


    private void refreshData() {
        requestData();
    }


}
