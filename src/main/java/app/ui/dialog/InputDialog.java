/*
 * The Builder inflates dialog_input, keeps the text field for setText and listens to the confirm
 * button only. Any click routed to onClick closes the dialog. The builder never reads the text
 * back, so edits the user makes are not returned.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import base.BaseDialog;

import com.evtefen.bmyijg.R;

/**
 * Shows a text in a field the user can select and copy from (AppNavigator.showMessageDialog),
 * closed by its button.
 */
public final class InputDialog {

    private InputDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final EditText textView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input);
            textView = findViewById(R.id.dialog_input_text);
            setOnClickListener(R.id.dialog_input_confirm);
        }

        public Builder setText(CharSequence text) {
            // Replaces the field's whole content; unlike ChoiceBuilder's views, the field stays
            // visible when the text is empty.
            textView.setText(text);
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
