/*
 * The base of every screen. It runs a fixed creation order and owns the title bar, the status bar
 * setup and one modal loading dialog, and its queued Handler work does not outlive it. It is also
 * the OnHttpListener of requests made with it: each request's onStart shows the mask and its onEnd
 * hides it, so requests running in parallel share one mask, which the first to finish hides.
 * checkResponse and refreshUserInfo keep the stored user and the request token in step.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.Serializable;

import app.action.TitleBarActions;
import app.action.TitleBarOwner;
import app.api.model.UserInfo;
import app.api.request.UserInfoRequest;
import app.api.response.ApiResponse;
import app.base.ActivityHost;
import app.prefs.UserPrefs;
import base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import okhttp3.Call;

/**
 * Activity base. onCreate runs {@link #onPreCreate()} (which may finish the screen), sets the
 * layout of {@link #getLayoutId()}, wires the title bar and the immersive status bar, then runs
 * {@link #initViews()} and {@link #initData()}.
 * <p>
 * It is also the HTTP listener of its requests: a request's start shows the loading mask, its end
 * hides it, and a failure is toasted.
 */
public abstract class BaseActivity extends ActivityHost
        implements TitleBarOwner, View.OnClickListener, OnHttpListener<Object> {

    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroy clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TitleBar titleBar;
    private ImmersionBar immersionBar;
    /**
     * Created lazily by showLoading and reused for the life of the screen.
     */
    private BaseDialog loadingMask;

    public abstract int getLayoutId();

    /** Looks up the views. */
    public abstract void initViews();

    /** Fills the views. */
    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPreCreate runs before setContentView, so it must not touch views; a screen that calls
        // finish() there stops at this point and never sets its layout.
        onPreCreate();
        if (isFinishing()) {
            return;
        }
        // With a layout id of 0 or less, no layout is set here.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // getTitleBar's first search happens here, after setContentView. A null result is not
        // kept, so later calls search again.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // init applies the setup from configImmersiveBar, and then the title bar is padded
            // below the status bar so it is not covered.
            getImmersionBar().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
        initViews();
        initData();
    }

    /** Runs after super.onCreate and before the layout is set; finishing here skips the rest. */
    public void onPreCreate() {
    }

    @Override
    protected void onDestroy() {
        // Drops every queued post so no runnable runs on a destroyed screen; the mask is dismissed
        // so its window does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        if (loadingMask != null && loadingMask.isShowing()) {
            loadingMask.dismiss();
        }
        super.onDestroy();
    }

    public BaseActivity getActivity() {
        return this;
    }

    public BaseActivity getContext() {
        return this;
    }

    /** The view the layout was set into. */
    public ViewGroup getContentView() {
        // android.R.id.content is the frame that setContentView fills, so the title bar search
        // starts above the inflated layout root.
        return findViewById(android.R.id.content);
    }

    // ---- immersive status bar

    /** Whether this screen uses the immersive status bar (on by default). */
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /** The status bar configuration, built once from here; screens override to adjust it. */
    @NonNull
    public ImmersionBar configImmersiveBar() {
        // getImmersionBar calls this only once, so a later change in isStatusBarDarkFont's answer
        // is not picked up.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    @NonNull
    public ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = configImmersiveBar();
        }
        return immersionBar;
    }

    // ---- title bar

    @Override
    public TitleBar getTitleBar() {
        // Once a bar is found, it is kept for the life of the screen, so a bar added to the tree
        // later is never seen.
        if (titleBar == null) {
            titleBar = createTitleBar(getContentView());
        }
        return titleBar;
    }

    @Override
    public void setTitle(int resId) {
        // Sets both the window title and the bar's title; TitleBarOwner's setTitle comment
        // explains why this override is needed.
        super.setTitle(resId);
        TitleBarActions.setTitle(this, resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBarActions.setTitle(this, title);
    }

    // ---- loading mask

    /** Shows a modal progress mask over the screen (once, however often it is called). */
    public void showLoading() {
        // A dialog cannot be shown over a finishing or destroyed activity, so late request
        // callbacks are ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingMask == null) {
            FrameLayout content = new FrameLayout(this);
            content.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Back and outside touches cannot cancel it; only hideLoading or onDestroy closes it.
            loadingMask = new BaseDialog.Builder<>(this)
                    .setContentView(content)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        // The isShowing check means repeated calls, such as two requests starting together, show
        // it only once.
        if (!loadingMask.isShowing()) {
            loadingMask.show();
        }
    }

    public void hideLoading() {
        if (loadingMask != null && loadingMask.isShowing()) {
            loadingMask.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingMask != null && loadingMask.isShowing();
    }

    // ---- toasts, posting, clicks, starting

    public void toast(int resId) {
        ToastUtils.show(resId);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(Object object) {
        ToastUtils.show(String.valueOf(object));
    }

    /** Runs on the main thread, unless the screen is destroyed first. */
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /** Runs on the main thread after the delay, unless the screen is destroyed first. */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /** Routes clicks on these views to {@link #onClick(View)}. */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Routes clicks on the views with these ids to {@link #onClick(View)}. */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    // ---- extras of the starting intent

    public String getString(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getInt(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String key) {
        // The cast is unchecked: a stored value of another type fails with ClassCastException
        // where the caller assigns it, not here.
        return (S) getIntent().getSerializableExtra(key);
    }

    public <P extends Parcelable> P getParcelableExtra(String key) {
        return getIntent().getParcelableExtra(key);
    }

    // ---- the user

    @Override
    public boolean checkResponse(ApiResponse<UserInfo> response) {
        // Rejected answers are a null answer, a status other than "ok" (case-sensitive) or missing
        // data; nothing is stored for them.
        if (response == null || !"ok".equals(response.getStatus()) || response.getData() == null) {
            return false;
        }
        UserInfo user = response.getData();
        new UserPrefs(this).save(user);
        // Added as a global request parameter, so every later request carries the new token.
        EasyConfig.getInstance().addParam("token", user.getToken());
        return true;
    }

    /** Asks the server for the user again and stores the answer (see checkResponse). */
    public void refreshUserInfo() {
        // HttpCallback is given this activity as its listener, so the start and end of the request
        // reach onStart and onEnd here; the boolean from checkResponse is ignored.
        EasyHttp.post(this).api(new UserInfoRequest()).request(new HttpCallback<ApiResponse<UserInfo>>(this) {
            @Override
            public void onSucceed(ApiResponse<UserInfo> response) {
                checkResponse(response);
            }
        });
    }

    // ---- HTTP listener

    @Override
    public void onStart(Call call) {
        showLoading();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // The String result picks the CharSequence overload, and a null exception passes null here
        // rather than failing.
        toast(e == null ? null : e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        // Any request that ends hides the mask, even while another one is still running.
        hideLoading();
    }
}
