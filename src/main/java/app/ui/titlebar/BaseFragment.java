package app.ui.titlebar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.action.TitleBarActions;
import app.action.TitleBarOwner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import com.hjq.bar.TitleBar;
import com.evtefen.bmyijg.R;

/**
 * Abstract fragment base that owns a lazily built title bar and an optional immersion config.
 * Every title-bar getter and setter is passed to TitleBarActions with this fragment as owner.
 */
public abstract class BaseFragment<A extends ImmersionHost> extends BaseItem<A> implements TitleBarOwner {

    private TitleBar titleBar;

    private ImmersionBar immersionBar;



    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Rebuilt when unset or when isLoaded() is false. Each rebuild goes through createTitleBar, so
        // an override there decides what later calls return.
        if (titleBar == null || !isLoaded()) {
            titleBar = createTitleBar((ViewGroup) getView());
        }
        return titleBar;
    }

    @Override
    public TitleBar createTitleBar(ViewGroup parent) {
        return TitleBarActions.createTitleBar(this, parent);
    }

    @NonNull
    public ImmersionBar createImmersionBar() {
        // isHostStatusBarDarkFont reads the attached host's status-bar font flag, so this must only
        // be called while a host is attached.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isHostStatusBarDarkFont())
                .navigationBarColor(R.color.lay_white)
                .autoDarkModeEnable(true, 0.2f);
    }

    // 懒加载沉浸式配置
    @NonNull
    public ImmersionBar getImmersionBar() {
        // Built once and reused. Later changes to the host flag do not reach the cached config.
        if (immersionBar == null) {
            immersionBar = createImmersionBar();
        }
        return immersionBar;
    }

    /**
     * 是否使用Fragment携带的ImmersionBar
     */
    public boolean isStatusBarEnabled() {
        // Off by default. Subclasses return true to have onResume and onViewCreated apply this
        // fragment's own config.
        return false;
    }

    public  boolean isHostStatusBarDarkFont() {
        return getAttachActivity().isStatusBarDarkFont();
    }


    @Override
    public void setLeftIcon(Drawable icon) {
        TitleBarActions.setLeftIcon(this, icon);
    }

    @Override
    public void setLeftIcon(int resId) {
        TitleBarActions.setLeftIcon(this, resId);
    }

    @Override
    public Drawable getLeftIcon() {
        return TitleBarActions.getLeftIcon(this);
    }

    @Override
    public void setTitle(int resId) {
        TitleBarActions.setTitle(this, resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        TitleBarActions.setTitle(this, title);
    }

    @Override
    public void setRightIcon(int resId) {
        TitleBarActions.setRightIcon(this, resId);
    }

    @Override
    public void setRightIcon(Drawable icon) {
        TitleBarActions.setRightIcon(this, icon);
    }

    @Override
    public Drawable getRightIcon() {
        return TitleBarActions.getRightIcon(this);
    }

    @Override
    public void setRightTitle(int resId) {
        TitleBarActions.setRightTitle(this, resId);
    }

    @Override
    public void setRightTitle(CharSequence title) {
        TitleBarActions.setRightTitle(this, title);
    }

    @Override
    public void setLeftTitle(int resId) {
        TitleBarActions.setLeftTitle(this, resId);
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        TitleBarActions.setLeftTitle(this, title);
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarActions.getLeftTitle(this);
    }

    @Override
    public void setTitleBarView(View view) {
        TitleBarActions.setTitleBarView(this, view);
    }

    @Override
    public void onLeftClick(View view) {
        TitleBarActions.onLeftClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarActions.onRightClick(this, view);
    }

    @Override
    public CharSequence getTitle() {
        return TitleBarActions.getTitle(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the cached config again on every onResume, but only when enabled.
        if(isStatusBarEnabled()){
            getImmersionBar().init();
        }
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar goes to ImmersionBar.setTitleBar before init applies the config below.
        // Every getTitleBar call may rebuild the bar if isLoaded() is false.
        if (isStatusBarEnabled() && getTitleBar() != null) {
            ImmersionBar.setTitleBar(this, getTitleBar());
        }
        if (getTitleBar() != null) {
            // Passes this fragment, which implements the left and right click handlers, to the
            // title bar.
            getTitleBar().setOnTitleBarListener(this);
        }
        if(isStatusBarEnabled()){
            getImmersionBar().init();
        }
    }
}
