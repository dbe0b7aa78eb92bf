/*
 * The constructor inflates dialog_message and wires both buttons to this builder's onClick, so
 * subclasses only supply text and the two abstract hooks. Setters return the builder cast to the
 * subclass type, which keeps chained calls able to reach subclass methods such as setListener. The
 * positive and negative setters are package-private, so each subclass picks its own public names
 * for them.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseDialog;

import com.evtefen.bmyijg.R;

/**
 * The title, message and two buttons (layout dialog_message) shared by MessageDialog,
 * ConfirmDialog, QuestionDialog and PrivacyDialog. A view whose text is null or empty is
 * hidden. A button click first tells the subclass, then closes the dialog.
 */
@SuppressWarnings("unchecked")
abstract class ChoiceBuilder<B extends ChoiceBuilder<?>> extends BaseDialog.Builder<B>
        implements View.OnClickListener {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveView;
    private final TextView negativeView;

    ChoiceBuilder(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.dialog_message_title);
        messageView = findViewById(R.id.dialog_message_message);
        positiveView = findViewById(R.id.dialog_message_positive);
        negativeView = findViewById(R.id.dialog_message_negative);
        setOnClickListener(R.id.dialog_message_positive, R.id.dialog_message_negative);
    }

    public B setTitle(int id) {
        // The id is turned into text by getString and then follows the same null-or-empty rule as
        // the text overload.
        return setTitle(getString(id));
    }

    public B setTitle(CharSequence title) {
        showText(titleView, title);
        return (B) this;
    }

    public B setMessage(CharSequence message) {
        showText(messageView, message);
        return (B) this;
    }

    /** The right-hand (confirm) button; null or empty hides it. */
    B positive(CharSequence text) {
        showText(positiveView, text);
        return (B) this;
    }

    /** The left-hand (cancel) button; null or empty hides it. */
    B negative(CharSequence text) {
        showText(negativeView, text);
        return (B) this;
    }

    TextView getMessageView() {
        return messageView;
    }

    static void showText(TextView view, CharSequence text) {
        // setText always runs, so hiding a view also clears its old text.
        view.setText(text);
        // Null or "" gives GONE, so the layout collapses rather than leaving a blank gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The dialog is fetched before dismiss, so the hooks receive it while it is still showing.
        BaseDialog dialog = getDialog();
        // Views are compared by identity with the stored fields, so only the two buttons reach a
        // hook; any other clicked view skips both and just closes the dialog.
        if (view == positiveView) {
            onPositive(dialog);
        } else if (view == negativeView) {
            onNegative(dialog);
        }
        // dismiss runs after the hook even when no listener is set, so every button click closes
        // the dialog.
        dismiss();
    }

    abstract void onPositive(BaseDialog dialog);

    abstract void onNegative(BaseDialog dialog);
}
