/*
 * Runs a phone-number login or registration from inside a dialog. onClick validates the fields and
 * either asks for an SMS code through requestCode or signs in through login. Both post their
 * request with EasyHttp, bound to the owner's lifecycle, and pass host to each HttpCallback. A
 * main-thread Handler drives the resend countdown: the tick Runnable rewrites the get-code button
 * every second from secondsLeft and re-enables it at zero, and the dismiss listener removes any
 * pending tick.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import app.api.model.UserInfo;
import app.api.request.MobileLoginRequest;
import app.api.request.SmsCodeRequest;
import app.api.response.ApiResponse;
import base.BaseDialog;

import com.evtefen.bmyijg.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import okhttp3.Call;

/**
 * Phone login (type "login", the default) or registration (type "reg"): phone and SMS code
 * fields. "Get code" sends SmsCodeRequest and, once the server answers "ok", counts down before
 * a new code can be asked for; confirm sends MobileLoginRequest. Both carry the dialog's type.
 * An empty phone or code is refused with a toast. The requests are tied to the owner's lifecycle
 * and report start and end to the host listener (its loading mask); the callback hears of each
 * step.
 */
public final class PhoneLoginDialog {

    /** Seconds before another code may be asked for. */
    private static final int COUNTDOWN = 60;

    private PhoneLoginDialog() {
    }

    public interface Callback {
        /** Get code was tapped with a phone number; the request follows. */
        void onGetCode(BaseDialog dialog, String phone);

        /** Confirm was tapped with phone and code; the request follows. */
        void onConfirm(BaseDialog dialog, String phone, String code);

        /** The login (or register) request has started. */
        void onLogin(BaseDialog dialog, String phone, String code);

        /** The server's answer to the login (or register) request. */
        void onResult(BaseDialog dialog, String phone, String code, ApiResponse<UserInfo> data);

        /** The login (or register) request failed. */
        void onError(BaseDialog dialog, String phone, String code, Exception e);

        /** The login (or register) request has ended, after onResult or onError. */
        void onComplete(BaseDialog dialog, String phone, String code);

        /** The cancel button; closes the dialog by default. */
        default void onCancel(BaseDialog dialog) {
            DialogHelper.cancelDialog(this, dialog);
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final LifecycleOwner owner;
        private final OnHttpListener<?> host;
        /**
         * The Handler is bound to the main looper because tick changes views and so must run on
         * the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final TextView titleView;
        private final EditText phoneView;
        private final EditText codeView;
        private final TextView getCodeView;
        private final TextView confirmView;
        /**
         * This value is sent unchanged as the code type of both requests; setType only switches
         * the confirm label.
         */
        private String type = "login";
        private Callback callback;
        /**
         * Zero means no countdown is running; requestCode refuses to start a request while the
         * value is above zero.
         */
        private int secondsLeft;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Starting from 60, successive runs show 60, 59 and so on down to 1, one second
                // apart, each decrementing the count. The run that finds 0 restores the label and
                // enables the button, about sixty seconds after the code was sent.
                if (secondsLeft <= 0) {
                    getCodeView.setEnabled(true);
                    getCodeView.setText(R.string.h5_login_get_code);
                    return;
                }
                getCodeView.setText(getContext().getString(R.string.h5_login_countdown, secondsLeft));
                secondsLeft--;
                // Each run reposts itself rather than all ticks being scheduled at once, so
                // removeCallbacks in the dismiss listener stops the whole countdown.
                handler.postDelayed(this, 1000);
            }
        };

        /**
         * @param owner the screen whose lifecycle the requests follow
         * @param host  told of each request's start and end (may be null)
         */
        public Builder(Context context, LifecycleOwner owner, OnHttpListener<?> host) {
            super(context);
            this.owner = owner;
            this.host = host;
            setContentView(R.layout.dialog_phone_login);
            titleView = findViewById(R.id.dialog_phone_login_title);
            phoneView = findViewById(R.id.dialog_phone_login_phone);
            codeView = findViewById(R.id.dialog_phone_login_code);
            getCodeView = findViewById(R.id.dialog_phone_login_get_code);
            confirmView = findViewById(R.id.dialog_phone_login_confirm);
            setOnClickListener(R.id.dialog_phone_login_get_code, R.id.dialog_phone_login_confirm,
                    R.id.dialog_phone_login_cancel);
            // Without this, a tick posted before the dialog closed would keep writing to its views
            // every second until the count ran out.
            addOnDismissListener(dialog -> handler.removeCallbacks(tick));
        }

        public Builder setTitle(CharSequence title) {
            ChoiceBuilder.showText(titleView, title);
            return this;
        }

        /** "login" (default) or "reg"; sent as the code type of both requests. */
        public Builder setType(String type) {
            this.type = type;
            // Any value other than "reg" keeps the confirm label, though the value is still sent
            // as given.
            confirmView.setText("reg".equals(type) ? R.string.h5_login_register : R.string.h5_login_confirm);
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Cancel is handled before validation so that it works with empty fields; with a null
            // callback the builder dismisses the dialog itself.
            if (id == R.id.dialog_phone_login_cancel) {
                if (callback != null) {
                    callback.onCancel(getDialog());
                } else {
                    dismiss();
                }
                return;
            }
            // The text is trimmed first, so a phone made only of spaces counts as empty and gets
            // the toast.
            String phone = phoneView.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                toast(getContext().getString(R.string.h5_login_phone_empty));
                return;
            }
            // Get code needs only the phone; the code field is checked only on confirm.
            if (id == R.id.dialog_phone_login_get_code) {
                requestCode(phone);
                return;
            }
            String code = codeView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast(getContext().getString(R.string.h5_login_code_empty));
                return;
            }
            login(phone, code);
        }

        private void requestCode(String phone) {
            // This is a second guard beside the disabled button: no new code is asked for while
            // the countdown runs.
            if (secondsLeft > 0) {
                return;
            }
            if (callback != null) {
                callback.onGetCode(getDialog(), phone);
            }
            // The button is disabled before the request goes out so a double tap cannot send two,
            // and every failure path below enables it again.
            getCodeView.setEnabled(false);
            EasyHttp.post(owner)
                    .api(new SmsCodeRequest().setMobile(phone).setCodetype(type))
                    .request(new HttpCallback<ApiResponse<Object>>(host) {
                        @Override
                        public void onSucceed(ApiResponse<Object> data) {
                            // Only the status "ok" starts the countdown; the server's message is
                            // shown when it has one, and the local string otherwise.
                            if ("ok".equals(data.getStatus())) {
                                toast(TextUtils.isEmpty(data.getMessage())
                                        ? getContext().getString(R.string.h5_login_code_sent) : data.getMessage());
                                secondsLeft = COUNTDOWN;
                                // The first tick runs at once, so the button shows 60 immediately
                                // instead of a second later.
                                tick.run();
                            } else {
                                getCodeView.setEnabled(true);
                                toast(TextUtils.isEmpty(data.getMessage())
                                        ? getContext().getString(R.string.h5_login_code_fail) : data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // super passes the failure on through the base callback, and the
                            // button is then freed for another try without a countdown.
                            super.onFail(e);
                            getCodeView.setEnabled(true);
                        }
                    });
        }

        private void login(String phone, String code) {
            if (callback != null) {
                // onConfirm comes before the request exists; onLogin follows later, from onStart,
                // once EasyHttp starts the call.
                callback.onConfirm(getDialog(), phone, code);
            }
            EasyHttp.post(owner)
                    .api(new MobileLoginRequest().setMobile(phone).setCode(code).setCodetype(type))
                    .request(new HttpCallback<ApiResponse<UserInfo>>(host) {
                        @Override
                        public void onStart(Call call) {
                            // The start, failure and end overrides each call super first, so host
                            // sees those events as well as the callback.
                            super.onStart(call);
                            if (callback != null) {
                                callback.onLogin(getDialog(), phone, code);
                            }
                        }

                        @Override
                        public void onSucceed(ApiResponse<UserInfo> data) {
                            // The response is passed on unread, so deciding whether the login
                            // succeeded and closing the dialog are left to the callback.
                            if (callback != null) {
                                callback.onResult(getDialog(), phone, code, data);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            if (callback != null) {
                                callback.onError(getDialog(), phone, code, e);
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            // onEnd comes after onSucceed or onFail, so onComplete is the last
                            // thing the callback hears about a login.
                            super.onEnd(call);
                            if (callback != null) {
                                callback.onComplete(getDialog(), phone, code);
                            }
                        }
                    });
        }

        private void toast(CharSequence text) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
