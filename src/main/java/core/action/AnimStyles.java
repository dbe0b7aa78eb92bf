package core.action;

/**
 * Window animations for dialogs, passed to {@code BaseDialog.Builder.setAnimStyle}. They are the
 * framework's own animation styles, so no app resource is needed.
 */
public interface AnimStyles {

    /** The theme's own animation (nothing is set on the window). */
    int DEFAULT = 0;

    /** Fades and scales in the middle of the screen. */
    int CENTER = android.R.style.Animation_Dialog;

    /** The toast fade. */
    int TOAST = android.R.style.Animation_Toast;

    /** Slides up from the bottom edge. */
    int BOTTOM = android.R.style.Animation_InputMethod;
}
