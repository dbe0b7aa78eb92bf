package app.ui.titlebar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.action.ClickActions;
import app.action.TitleBarOwner;

import b.b.k0;
import b.b.l0;

import c.g.a.i;

import com.hjq.bar.TitleBar;
import com.evtefen.bmyijg.R;

/**
 * Abstract fragment base that owns a lazily built title bar and an optional immersion config.
 * Every title-bar getter and setter is passed to ClickActions with this fragment as owner.
 */
public abstract class BaseFragment<A extends ImmersionHost> extends BaseItem<A> implements TitleBarOwner {

    private TitleBar titleBar;

    private i immersionBar;



    @Override
    @l0
    public TitleBar getTitleBar() {
        // Rebuilt when unset or when c4() is false. Each rebuild goes through createTitleBar, so
        // an override there decides what later calls return.
        if (titleBar == null || !c4()) {
            titleBar = createTitleBar((ViewGroup) x1());
        }
        return titleBar;
    }

    @Override
    public TitleBar createTitleBar(ViewGroup parent) {
        return ClickActions.createTitleBar(this, parent);
    }

    @k0
    public i createImmersionBar() {
        // isHostImmersionEnabled reads the attached host's status-bar font flag, so this must only
        // be called while a host is attached.
        return i.e3(this)
                .C2(isHostImmersionEnabled())
                .g1(R.color.lay_white)
                .m(true, 0.2f);
    }

    // 懒加载沉浸式配置
    @k0
    public i getImmersionBar() {
        // Built once and reused. Later changes to the host flag do not reach the cached config.
        if (immersionBar == null) {
            immersionBar = createImmersionBar();
        }
        return immersionBar;
    }

    /**
     * 是否使用Fragment携带的ImmersionBar
     */
    public boolean isImmersionBarEnabled() {
        // Off by default. Subclasses return true to have u2 and y2 apply this fragment's own
        // config.
        return false;
    }

    public  boolean isHostImmersionEnabled() {
        return getAttachedHost().isStatusBarDarkFont();
    }


    @Override
    public void setLeftIcon(Drawable icon) {
        ClickActions.setLeftIcon(this, icon);
    }

    @Override
    public void setLeftIcon(int resId) {
        ClickActions.setLeftIcon(this, resId);
    }

    @Override
    public Drawable getLeftIcon() {
        return ClickActions.getLeftIcon(this);
    }

    @Override
    public void setTitle(int resId) {
        ClickActions.setTitle(this, resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        ClickActions.setTitle(this, title);
    }

    @Override
    public void setRightIcon(int resId) {
        ClickActions.setRightIcon(this, resId);
    }

    @Override
    public void setRightIcon(Drawable icon) {
        ClickActions.setRightIcon(this, icon);
    }

    @Override
    public Drawable getRightIcon() {
        return ClickActions.getRightIcon(this);
    }

    @Override
    public void setRightTitle(int resId) {
        ClickActions.setRightTitle(this, resId);
    }

    @Override
    public void setRightTitle(CharSequence title) {
        ClickActions.setRightTitle(this, title);
    }

    @Override
    public void setLeftTitle(int resId) {
        ClickActions.setLeftTitle(this, resId);
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        ClickActions.setLeftTitle(this, title);
    }

    @Override
    public CharSequence getLeftTitle() {
        return ClickActions.getLeftTitle(this);
    }

    @Override
    public void setTitleBarView(View view) {
        ClickActions.setTitleBarView(this, view);
    }

    @Override
    public void onLeftClick(View view) {
        ClickActions.onLeftClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        ClickActions.onRightClick(this, view);
    }

    @Override
    public CharSequence getTitle() {
        return ClickActions.getTitle(this);
    }

    @Override
    public void u2() {
        super.u2();
        // Applies the cached config again on every u2, but only when enabled.
        if(isImmersionBarEnabled()){
            getImmersionBar().P0();
        }
    }



    @Override
    public void y2(@k0 View view, @l0 Bundle savedInstanceState) {
        super.y2(view, savedInstanceState);
        // The title bar goes to i.e2 before P0 applies the config below. Every getTitleBar call
        // may rebuild the bar if c4() is false.
        if (isImmersionBarEnabled() && getTitleBar() != null) {
            i.e2(this, getTitleBar());
        }
        if (getTitleBar() != null) {
            // Passes this fragment, which implements the left and right click handlers, to the
            // title bar.
            getTitleBar().C(this);
        }
        if(isImmersionBarEnabled()){
            getImmersionBar().P0();
        }
    }
}
