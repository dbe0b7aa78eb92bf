/*
 * Dialog base class with a generic builder that keeps settings until the dialog exists and
 * afterwards applies each setter straight to it. create() builds the dialog once through
 * createDialog, attaches the content view and binds the click listeners stored by view id. It also
 * installs one dismiss and one cancel listener that pass each event on to every listener added to
 * the builder. The window gets a transparent background, the chosen gravity and, when one is set,
 * an animation style; its size follows the content's layout params. show() creates the dialog on
 * demand and shows it unless the owning activity is finishing.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

import core.action.AnimStyles;

/**
 * The base of every dialog. A dialog is put together by a {@link Builder} (or a subclass of it):
 * content view, animation, click listeners by view id, cancel behaviour and dismiss/cancel
 * listeners, then {@link Builder#create()} or {@link Builder#show()}.
 */
public class BaseDialog extends AppCompatDialog {

    /** Called when the dialog is dismissed, for whatever reason. */
    public interface DismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** Called when the dialog is cancelled (back key or touch outside). */
    public interface CancelListener {
        void onCancel(BaseDialog dialog);
    }

    /** A click on a view of the dialog's content, registered by view id. */
    public interface OnClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public BaseDialog(Context context) {
        // Theme 0 leaves the choice to AppCompatDialog, which takes the dialog theme from the
        // context's theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a {@link BaseDialog}. Subclasses declare themselves as the type argument
     * ({@code class Builder extends BaseDialog.Builder<Builder>}) so that the setters here return
     * the subclass and chains keep its own setters in reach.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context context;
        /**
         * Null until create() runs; every setter checks it to apply its change at once.
         */
        private BaseDialog dialog;
        private View contentView;
        /**
         * While this stays AnimStyles.DEFAULT, create() sets no animation on the window, so the
         * theme's own animation applies.
         */
        private int animStyle = AnimStyles.DEFAULT;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * One listener per id; setting the same id again replaces the earlier one.
         */
        private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
        private final List<DismissListener> dismissListeners = new ArrayList<>();
        private final List<CancelListener> cancelListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(int resId) {
            return context.getString(resId);
        }

        /** Inflates the layout; its root keeps the size the layout gives it. */
        public B setContentView(int layoutId) {
            // The FrameLayout only supplies layout params for the root's width and height
            // attributes; the view is not attached to it.
            return setContentView(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            // Once the dialog exists, the new content replaces the old at once and the stored
            // click listeners are bound to it.
            if (dialog != null) {
                attachContent();
            }
            return (B) this;
        }

        public View getContentView() {
            return contentView;
        }

        /** A view of the content, or null when there is no content or no such view. */
        public <V extends View> V findViewById(int id) {
            return contentView == null ? null : (V) contentView.findViewById(id);
        }

        /** Window animation, one of {@link AnimStyles} (or any animation style resource). */
        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            // getWindow can be null, so each window change is guarded.
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(animStyle);
            }
            return (B) this;
        }

        /** Where the window sits on the screen (a {@link Gravity} value); centred by default. */
        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /** Calls the listener when the view with this id (in the content) is clicked. */
        public B setOnClickListener(int id, OnClickListener listener) {
            clickListeners.put(id, listener);
            // Before create(), binding waits for attachContent; after it, the click is bound now,
            // on a view of the current content.
            if (dialog != null) {
                bindClick(id, listener);
            }
            return (B) this;
        }

        /**
         * For a builder that is itself a {@link View.OnClickListener}: routes clicks on the views
         * with these ids to it.
         */
        public B setOnClickListener(int... ids) {
            // The builder must implement View.OnClickListener or this cast throws; the ids are
            // looked up in the current content right away and are not kept, so the content must be
            // set first.
            View.OnClickListener listener = (View.OnClickListener) this;
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
            return (B) this;
        }

        /** Adds a dismiss listener (the listeners already added stay). */
        public B addOnDismissListener(DismissListener listener) {
            // Duplicates are kept, so adding the same listener twice calls it twice.
            dismissListeners.add(listener);
            return (B) this;
        }

        /** Same as {@link #addOnDismissListener}. */
        public B setOnDismiss(DismissListener listener) {
            return addOnDismissListener(listener);
        }

        /** Adds a cancel listener (the listeners already added stay). */
        public B setOnCancel(CancelListener listener) {
            cancelListeners.add(listener);
            return (B) this;
        }

        /** Builds the dialog once; later calls return the same one. */
        public BaseDialog create() {
            // Later calls return the same dialog; settings changed since then reach it through the
            // setters, not here.
            if (dialog != null) {
                return dialog;
            }
            dialog = createDialog(context);
            attachContent();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnDismissListener(d -> {
                // Iterates over a copy, so a listener may add listeners during the callback
                // without a ConcurrentModificationException.
                for (DismissListener listener : new ArrayList<>(dismissListeners)) {
                    listener.onDismiss(dialog);
                }
            });
            // A cancel is followed by a dismiss, so the cancel listeners run first and the dismiss
            // listeners after them.
            dialog.setOnCancelListener(d -> {
                for (CancelListener listener : new ArrayList<>(cancelListeners)) {
                    listener.onCancel(dialog);
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent so the content view's own background and shape show instead of the
                // theme's window background.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(gravity);
                if (animStyle != AnimStyles.DEFAULT) {
                    window.setWindowAnimations(animStyle);
                }
            }
            return dialog;
        }

        /** The dialog instance create() uses; a subclass may return its own dialog type. */
        protected BaseDialog createDialog(Context context) {
            // Subclasses override this to return their own BaseDialog subclass; create() then sets
            // up that instance.
            return new BaseDialog(context);
        }

        /** Creates the dialog if needed and shows it, unless its activity is finishing. */
        public BaseDialog show() {
            BaseDialog shown = create();
            // For a finishing activity the dialog is built but not shown, and is still returned.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return shown;
            }
            // Avoids a second show() on a dialog that is already showing.
            if (!shown.isShowing()) {
                shown.show();
            }
            return shown;
        }

        public void dismiss() {
            // Does nothing before create(); the dialog instance is kept, so show() can display it
            // again.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        /** The dialog once create() or show() has run, else null. */
        public BaseDialog getDialog() {
            return dialog;
        }

        private void attachContent() {
            if (contentView == null) {
                return;
            }
            // A view can have only one parent, so it is first taken out of any it has, such as the
            // dialog's previous content frame.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params == null) {
                // Views built in code may have no params; they then wrap their content.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setContentView(contentView, params);
            if (dialog.getWindow() != null) {
                // The window takes the content's size: a MATCH_PARENT width with a WRAP_CONTENT
                // height gives a full-width dialog as tall as its content.
                dialog.getWindow().setLayout(params.width, params.height);
            }
            // Re-binds every stored listener, since the content may be a new view tree.
            for (int i = 0; i < clickListeners.size(); i++) {
                bindClick(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }
        }

        private void bindClick(int id, OnClickListener listener) {
            View view = findViewById(id);
            if (view != null) {
                // The dialog field is read at click time, and create() has set it by then.
                view.setOnClickListener(v -> listener.onClick(dialog, v));
            }
        }
    }
}
