/*
 * Builds a one-field text input dialog and routes its two buttons to a Callback. The builder
 * inflates the layout once and fills title, text and hint through chained setters. On a click it
 * hands the field's current text to onNicknameChanged for confirm, or calls onCancel otherwise,
 * and then closes the dialog in every case. Callback.onCancel defaults to NicknameCallbackHelper,
 * so implementers only need to write onNicknameChanged.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseDialog;

import com.evtefen.bmyijg.R;

/**
 * The nickname input: a title, a text field prefilled with the current name and a hint, confirm
 * and cancel. Confirm hands the entered text to the listener; either button closes the dialog.
 */
public final class NicknameDialog {

    private NicknameDialog() {
    }

    public interface Callback {
        /** Confirm, with the text entered. */
        void onNicknameChanged(BaseDialog dialog, String nickname);

        /** Cancel. */
        default void onCancel(BaseDialog dialog) {
            NicknameCallbackHelper.onCancel(this, dialog);
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView titleView;
        private final EditText inputView;
        private Callback listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_account);
            titleView = findViewById(R.id.dialog_account_title);
            inputView = findViewById(R.id.dialog_account_input);
            setOnClickListener(R.id.dialog_account_confirm, R.id.dialog_account_cancel);
        }

        public Builder setTitle(CharSequence title) {
            ChoiceBuilder.showText(titleView, title);
            return this;
        }

        /** The text the field starts with, the cursor at its end. */
        public Builder setContent(CharSequence content) {
            inputView.setText(content);
            // Selecting at the text's length puts the cursor after the last character, so typing
            // appends; for example, "Tom" leaves the cursor at index 3.
            inputView.setSelection(inputView.getText().length());
            return this;
        }

        public Builder setHint(CharSequence hint) {
            inputView.setHint(hint);
            return this;
        }

        public Builder setListener(Callback listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            BaseDialog dialog = getDialog();
            if (listener != null) {
                // Any clicked view other than confirm counts as cancel, since only these two
                // buttons are registered.
                if (view.getId() == R.id.dialog_account_confirm) {
                    listener.onNicknameChanged(dialog, inputView.getText().toString());
                } else {
                    listener.onCancel(dialog);
                }
            }
            // This runs whether or not a listener is set, so a listener never has to close the
            // dialog itself.
            dismiss();
        }
    }
}
