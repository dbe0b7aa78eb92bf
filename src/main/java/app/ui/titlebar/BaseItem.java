/*
 * Base fragment that inflates the layout given by getLayoutId, calls initViews once the view
 * exists and calls initData on the first onResume after each view creation. It keeps a typed
 * reference to the host activity between onAttach and onDetach. A main-thread Handler backs
 * postDelayed and is emptied in onDestroy. As an OnHttpListener it forwards onStart, onFail and
 * onEnd to the activity when the activity implements OnHttpListener, while onSucceed does nothing
 * unless a subclass overrides it. Helpers cover view lookup, click routing to onClick, toasts,
 * colours and starting or finishing activities.
 */
package app.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import okhttp3.Call;

/**
 * Fragment base: the view comes from {@link #getLayoutId()}, and {@link #initViews()} then
 * {@link #initData()} run once the view is created. It is also the HTTP listener of its requests,
 * handing start, failure and end on to its activity (loading mask, error toast).
 *
 * @param <A> the type of the activity the fragment lives in
 */
public abstract class BaseItem<A> extends Fragment implements View.OnClickListener, OnHttpListener<Object> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    private A activity;
    /**
     * Reset whenever the view is recreated, so initData runs again for the new view.
     */
    private boolean loaded;

    public abstract int getLayoutId();

    /** Looks up the views. */
    public abstract void initViews();

    /** Fills the views. */
    public abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast: A must match the activity's class, or a ClassCastException appears
        // later, where the value is used as an A.
        activity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        loaded = false;
        // A layout id of 0 or less yields no view; onViewCreated, and with it initViews, is then
        // not called, though onResume still runs initData.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /** The page is filled when it is first shown (a pager resumes only the page shown). */
    @Override
    public void onResume() {
        super.onResume();
        // Keeps initData from running on every resume, for example when coming back from another
        // activity.
        if (!loaded) {
            initData();
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending postDelayed runnables so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The activity this fragment is attached to (null once detached). */
    public A getAttachActivity() {
        return activity;
    }

    /** True once initData has run for the current view. */
    public boolean isLoaded() {
        return loaded;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View root = getView();
        // Null before onCreateView or after the view is destroyed; the cast to V is unchecked, so
        // a wrong type fails at the caller.
        return root == null ? null : (V) root.findViewById(id);
    }

    /** Routes clicks on these views to {@link #onClick(View)}. */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            // Null entries are skipped, so views that may be absent can be passed as they are.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    /** Runs on the main thread after the delay, unless the fragment is destroyed first. */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int resId) {
        ToastUtils.show(resId);
    }

    public void toast(Object object) {
        // String.valueOf turns null into the text "null".
        ToastUtils.show(String.valueOf(object));
    }

    public int getColor(int colorId) {
        // requireContext throws when the fragment is not attached.
        return ContextCompat.getColor(requireContext(), colorId);
    }

    public void openActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /** Finishes the activity the fragment lives in. */
    public void finish() {
        Activity host = getActivity();
        // Does nothing when detached or when the activity is already finishing.
        if (host != null && !host.isFinishing()) {
            host.finish();
        }
    }

    @SuppressWarnings("unchecked")
    private OnHttpListener<Object> hostListener() {
        // Null when detached or when the activity does not implement OnHttpListener; the callbacks
        // below then do nothing.
        return activity instanceof OnHttpListener ? (OnHttpListener<Object>) activity : null;
    }

    @Override
    public void onStart(Call call) {
        OnHttpListener<Object> host = hostListener();
        if (host != null) {
            host.onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        OnHttpListener<Object> host = hostListener();
        if (host != null) {
            host.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        OnHttpListener<Object> host = hostListener();
        if (host != null) {
            host.onEnd(call);
        }
    }
}
