/*
 * Builds a PopupWindow holding a vertical list of centred text rows, one per label passed to
 * setButtons, and can show it beneath an anchor view. The Builder gathers the labels and three
 * listeners. create() inflates the list container, adds the rows and wires each row's click to the
 * item listener and then to dismiss, so the dismiss listener always follows an item callback.
 * showAsDropDown() calls create() and then tells the show listener. The item and dismiss listeners
 * are read from the builder when events fire, so changing them later also affects popups already
 * built.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtefen.bmyijg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drop-down list of buttons under an anchor view. Tapping one tells the item listener (with
 * its position and text) and closes the popup; the show and dismiss listeners hear of the popup
 * opening and closing.
 */
public final class PopupWindows {

    private PopupWindows() {
    }

    public interface OnShowListener {
        void onShow(PopupWindow popupWindow);
    }

    public interface OnDismissListener {
        void onDismiss(PopupWindow popupWindow);
    }

    public interface ItemListener<T> {
        void onItemClick(PopupWindow popupWindow, int position, T item);
    }

    public static final class Builder {

        private final Context context;
        /**
         * Labels in row order; a row's position passed to the item listener is its index here.
         */
        private final List<String> buttons = new ArrayList<>();
        private OnShowListener showListener;
        private OnDismissListener dismissListener;
        private ItemListener<String> itemListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Replaces the whole list; with no arguments the popup has no rows.
         */
        public Builder setButtons(String... buttons) {
            this.buttons.clear();
            this.buttons.addAll(Arrays.asList(buttons));
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setItemClickListener(ItemListener<String> listener) {
            this.itemListener = listener;
            return this;
        }

        /** Builds the popup with one row per button. */
        public PopupWindow create() {
            // Inflated without a parent, so the root's layout size attributes are dropped and the
            // popup's WRAP_CONTENT sizes decide.
            LinearLayout list = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.dialog_popup_windows, null, false);
            // The last argument makes the popup focusable, so it takes focus and key events while
            // it is shown.
            PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // a background lets a touch outside close the popup
            popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popup.setOutsideTouchable(true);
            // 12dp in pixels, for example 24 at density 2.0; rows get this above and below and
            // twice it (48) left and right.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            for (int i = 0; i < buttons.size(); i++) {
                // Copies for the click lambda, which needs effectively final values.
                final int position = i;
                final String text = buttons.get(i);
                TextView item = new TextView(context);
                item.setText(text);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setTextColor(ContextCompat.getColor(context, R.color.h5_dialog_text));
                item.setPadding(padding * 2, padding, padding * 2, padding);
                item.setOnClickListener(v -> {
                    // The item listener is optional; the popup closes on a tap either way.
                    if (itemListener != null) {
                        itemListener.onItemClick(popup, position, text);
                    }
                    popup.dismiss();
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Registered once per popup and covers every way of closing: a row tap, an outside
            // touch or any other dismiss call.
            popup.setOnDismissListener(() -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(popup);
                }
            });
            return popup;
        }

        /** Shows the popup below the anchor view. */
        public PopupWindow showAsDropDown(View anchor) {
            // Each call builds a fresh popup from the current labels.
            PopupWindow popup = create();
            popup.showAsDropDown(anchor);
            // Called after showAsDropDown has returned, so the popup is already on screen.
            if (showListener != null) {
                showListener.onShow(popup);
            }
            return popup;
        }
    }
}
