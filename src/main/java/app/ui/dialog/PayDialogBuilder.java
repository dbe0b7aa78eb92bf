/*
 * Builds one multipurpose dialog whose parts stay hidden until a setter fills them, and sends each
 * button click to a single PayDialogListener. Each nested interface narrows that listener to the
 * buttons one kind of dialog shows, by making those methods abstract again while the rest keep the
 * close-only defaults. All text parts and buttons pass through the private text helper, so they
 * share ChoiceBuilder's show-or-hide rule. Images are shown from a resource or loaded from a URL
 * with Glide. The builder closes the dialog itself only when no listener is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseDialog;

import com.bumptech.glide.Glide;
import com.evtefen.bmyijg.R;

/**
 * The general dialog the screens fill (partner application, QR-code pay, share-picture choice,
 * share mode, public-account QR code, browser and player hints): title, subtitle, an image (a
 * resource or a URL) with its title, the message with its gravity, condition, benefit and tip
 * lines, two option buttons, the WeChat moment/friend buttons and the confirm, cancel and
 * neutral buttons. A part shows only once it has a text (or image); null or "" hides it. A
 * button calls its method of the listener, which closes the dialog unless it says otherwise;
 * without a listener every button closes the dialog.
 */
public final class PayDialogBuilder {

    private PayDialogBuilder() {
    }

    /** The share-picture dialog: cancel and the WeChat moment/friend buttons. */
    public interface Listener extends PayDialogListener {
        /**
         * Redeclaring the inherited default without a body makes it abstract here, so implementers
         * of this interface must supply cancel and both WeChat buttons.
         */
        @Override
        void onCancel(BaseDialog dialog);

        @Override
        void onWechatMoment(BaseDialog dialog);

        @Override
        void onWechatFriend(BaseDialog dialog);
    }

    /** Confirm, cancel and neutral (QR-code pay). */
    public interface OnListener extends PayDialogListener {
        /**
         * As in Listener, these three become abstract again, while the option and WeChat buttons
         * keep their close-only defaults.
         */
        @Override
        void onConfirm(BaseDialog dialog);

        @Override
        void onCancel(BaseDialog dialog);

        @Override
        void onNeutral(BaseDialog dialog);
    }

    /** Confirm, cancel and neutral (partner application, player hint). */
    public interface Callback extends PayDialogListener {
        /**
         * This has the same abstract set as OnListener; the two are separate types with an
         * identical shape.
         */
        @Override
        void onConfirm(BaseDialog dialog);

        @Override
        void onCancel(BaseDialog dialog);

        @Override
        void onNeutral(BaseDialog dialog);
    }

    /** Cancel and the two options (share mode). */
    public interface ButtonListener extends PayDialogListener {
        /**
         * Here cancel and the two options must be implemented, while confirm, neutral and the
         * WeChat buttons fall back to dismissing.
         */
        @Override
        void onCancel(BaseDialog dialog);

        @Override
        void onFirstOption(BaseDialog dialog);

        @Override
        void onSecondOption(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView imageView;
        private final TextView imageTitleView;
        private final TextView messageView;
        private final TextView conditionView;
        private final TextView benefitView;
        private final TextView tipView;
        /**
         * The field is held as the base type so that any of the four nested interfaces, or a plain
         * PayDialogListener, can be passed.
         */
        private PayDialogListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_pay);
            titleView = findViewById(R.id.dialog_pay_title);
            subtitleView = findViewById(R.id.dialog_pay_subtitle);
            imageView = findViewById(R.id.dialog_pay_image);
            imageTitleView = findViewById(R.id.dialog_pay_image_title);
            messageView = findViewById(R.id.dialog_pay_message);
            conditionView = findViewById(R.id.dialog_pay_condition);
            benefitView = findViewById(R.id.dialog_pay_benefit);
            tipView = findViewById(R.id.dialog_pay_tip);
            // All seven buttons are registered up front, even those that stay hidden, so any
            // button a setter later shows already reaches onClick.
            setOnClickListener(R.id.dialog_pay_confirm, R.id.dialog_pay_cancel, R.id.dialog_pay_neutral,
                    R.id.dialog_pay_first_option, R.id.dialog_pay_second_option,
                    R.id.dialog_pay_wechat_moment, R.id.dialog_pay_wechat_friend);
        }

        public Builder setTitle(CharSequence title) {
            return text(titleView, title);
        }

        public Builder setSubtitle(CharSequence subtitle) {
            return text(subtitleView, subtitle);
        }

        public Builder setImage(int drawableId) {
            imageView.setImageResource(drawableId);
            // A resource image is always made visible; only setImageUrl can hide the image again.
            imageView.setVisibility(View.VISIBLE);
            return this;
        }

        /** Loads the image (a QR code, a picture to share) from its URL; null or "" hides it. */
        public Builder setImageUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // Glide loads asynchronously into the view, so the image may appear after the
                // dialog is already on screen.
                Glide.with(getContext()).load(url).into(imageView);
            }
            return this;
        }

        public Builder setImageTitle(CharSequence imageTitle) {
            return text(imageTitleView, imageTitle);
        }

        public Builder setMessage(CharSequence message) {
            return text(messageView, message);
        }

        /** The gravity of the message text (not of the window). */
        @Override
        public Builder setGravity(int gravity) {
            // No super call is made, so setGravity on this builder only changes the message text
            // and never moves the window.
            messageView.setGravity(gravity);
            return this;
        }

        public Builder setCondition(CharSequence condition) {
            return text(conditionView, condition);
        }

        public Builder setBenefit(CharSequence benefit) {
            return text(benefitView, benefit);
        }

        /** A small hint line under the message. */
        public Builder setTip(CharSequence tip) {
            return text(tipView, tip);
        }

        public Builder setFirstOption(CharSequence text) {
            // The buttons are not kept in fields; each setter looks its view up again and applies
            // the same text rule as the labels.
            return text(findViewById(R.id.dialog_pay_first_option), text);
        }

        public Builder setSecondOption(CharSequence text) {
            return text(findViewById(R.id.dialog_pay_second_option), text);
        }

        public Builder setWechatMomentText(CharSequence text) {
            return text(findViewById(R.id.dialog_pay_wechat_moment), text);
        }

        public Builder setWechatFriendText(CharSequence text) {
            return text(findViewById(R.id.dialog_pay_wechat_friend), text);
        }

        public Builder setConfirm(CharSequence text) {
            return text(findViewById(R.id.dialog_pay_confirm), text);
        }

        public Builder setCancel(CharSequence text) {
            return text(findViewById(R.id.dialog_pay_cancel), text);
        }

        public Builder setNeutral(CharSequence text) {
            return text(findViewById(R.id.dialog_pay_neutral), text);
        }

        public Builder setListener(PayDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every text setter shares this helper, and it returns this so each setter can end in a
         * single return.
         */
        private Builder text(TextView view, CharSequence text) {
            ChoiceBuilder.showText(view, text);
            return this;
        }

        @Override
        public void onClick(View view) {
            BaseDialog dialog = getDialog();
            // Without a listener, every button, including any id not matched below, just closes
            // the dialog.
            if (listener == null) {
                dismiss();
                return;
            }
            // With a listener the builder never dismisses; each listener method decides, and the
            // PayDialogListener defaults dismiss through the dialog passed in. An id that matches
            // none of the branches is ignored.
            int id = view.getId();
            if (id == R.id.dialog_pay_confirm) {
                listener.onConfirm(dialog);
            } else if (id == R.id.dialog_pay_cancel) {
                listener.onCancel(dialog);
            } else if (id == R.id.dialog_pay_neutral) {
                listener.onNeutral(dialog);
            } else if (id == R.id.dialog_pay_first_option) {
                listener.onFirstOption(dialog);
            } else if (id == R.id.dialog_pay_second_option) {
                listener.onSecondOption(dialog);
            } else if (id == R.id.dialog_pay_wechat_moment) {
                listener.onWechatMoment(dialog);
            } else if (id == R.id.dialog_pay_wechat_friend) {
                listener.onWechatFriend(dialog);
            }
        }
    }
}
