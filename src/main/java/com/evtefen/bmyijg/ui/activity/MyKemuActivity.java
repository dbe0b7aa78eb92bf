/*
 * Lists the user's enabled exam subjects from the stored prefs in a list that does not scroll on
 * its own, with a column header and a tap-to-refresh footer. initData fills the adapter from
 * UserPrefs, or shows a retry view when there are no subjects. The retry view and the footer both
 * call fetchKaitongData, which requests fresh user info and then runs initData again. The loading
 * flag allows only one request at a time. The StatusLayout switches between the loading, complete,
 * retry and error views.
 */
package com.evtefen.bmyijg.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import base.RecyclerAdapter;
import app.action.StatusActions;
import app.common.BaseActivity;
import app.api.model.ExamVehicleInfo;
import app.api.model.UserInfo;
import app.api.request.UserInfoRequest;
import app.api.response.ApiResponse;
import app.prefs.UserPrefs;
import app.adapter.KemuAdapter;

import androidx.core.content.ContextCompat;
import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.widget.StatusLayout;
import com.evtefen.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import timber.log.Timber;

import java.util.List;

import okhttp3.Call;

/**
 * 我的科目
 */
public final class MyKemuActivity extends BaseActivity implements StatusActions, RecyclerAdapter.OnItemClickListener {

    // 状态视图切换
    private StatusLayout statusLayout;
    private UserPrefs accountManager;
    private KemuAdapter adapter;

    private WrapRecyclerView recyclerView;

    /**
     * This is true from the start of a request until onEnd resets it. Taps during that time toast
     * instead of sending a second request.
     */
    private boolean loading = false;


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {

        // The adapter is cleared first so that a refresh replaces the rows instead of adding to
        // them. With no subjects, the list stays empty behind the retry view.
        adapter.clearData();
        List<ExamVehicleInfo> subjects = accountManager.getEnabledSubjects();
        if (subjects.size()>0){
            // 赋值初数据
            adapter.setData(subjects);
        }else {
            // 显示重试
            showRetry(this::onRetryClick);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_kemu_activity;
    }

    @Override
    public void initViews() {
        accountManager = new UserPrefs(getContext());
        statusLayout = findViewById(R.id.my_kemu_hint);
        recyclerView = findViewById(R.id.my_kemu_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // canScrollVertically returning false stops the list from scrolling vertically by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new KemuAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // 添加头部
        View header = recyclerView.addHeaderView(R.layout.my_kemu_item);
        TextView nameView = header.findViewById(R.id.my_kemu_item_name);
        TextView dateView = header.findViewById(R.id.my_kemu_item_date);

        nameView.setText("科目名称");
        dateView.setText("到期时间");

        int color = ContextCompat.getColor(this,R.color.lay_blue);
        nameView.setTextColor(color);
        dateView.setTextColor(color);

        // 添加底部
        TextView footer = recyclerView.addFooterView(R.layout.picker_item);
        footer.setText("点此刷新");
        // The footer and the retry view both go through fetchKaitongData, so both are subject to
        // the loading check.
        footer.setOnClickListener(this::onRefreshClick);
    }

    /**
     * 获取开通信息
     */
    private void fetchKaitongData() {
        Timber.e("getKaitongData=");
        if (loading){
            // A tap while a request is running only shows a loading toast.
            toast(R.string.news_loading_txt);
            return;
        }
        // This is set before sending the request and cleared only in onEnd, which both outcomes pass
        // through.
        loading = true;

        EasyHttp.post(this)
                .api(new UserInfoRequest())
                .request(new HttpCallback<ApiResponse<UserInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<UserInfo> response) {
                        // User info is saved only when the status is "ok", but initData re-reads
                        // the prefs either way (and shows the retry view again for an empty list).
                        if (response.getStatus().equals("ok")){
                            // checkResponse is called only for an "ok" status, and its return
                            // value is not used.
                            checkResponse(response);
                        }
                        showComplete();
                        initData();
                        // An "ok" status toasts a fixed success text. Any other status toasts the
                        // server's message.
                        toast(response.getStatus().equals("ok") ? "刷新成功" : response.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the error view is shown with the same retry action. initData
                        // is not run, so the adapter keeps its previous rows.
                        showError(MyKemuActivity.this::onRetryClick);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        loading = false;
                    }

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        // The loading view appears when the request starts. showComplete in
                        // onSucceed or showError in onFail replaces it.
                        showLoading();
                    }
                });
    }

    private void onRetryClick(View view) {
        fetchKaitongData();
    }

    private void onRefreshClick(View view) {
        fetchKaitongData();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ExamVehicleInfo subject = adapter.getItem(position);
        toast(subject);
    }
}
