package app.ui.titlebar;

/** The host of a {@link BaseFragment}: its status bar font choice is what the fragment's follows. */
public interface ImmersionHost {

    /** True when the status bar shows dark text (on a light bar). */
    boolean isStatusBarDarkFont();
}
