/*
 * Binds a new mobile number in two steps. The countdown view sends the SMS code request, and the
 * commit button sends the code together with the number. Both steps first check the number
 * locally. Both treat a response status of "ok" as success and prefer the server's message over a
 * local string. After a successful bind, the number is stored in UserPrefs and the screen finishes
 * with RESULT_OK.
 */
package com.evtefen.bmyijg.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.request.EditMobileCodeRequest;
import app.api.request.EditMobileRequest;
import app.api.response.ApiResponse;
import app.common.BaseActivity;
import app.prefs.UserPrefs;

import com.evtefen.bmyijg.R;
import com.evtefen.widget.view.CountdownView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 绑定手机号: sends an SMS code to the new mobile number, then binds the number with the code and
 * stores it with the user on success.
 */
public final class BindMobileActivity extends BaseActivity {

    private EditText phoneView;
    private EditText codeView;
    private CountdownView countdownView;

    @Override
    public int getLayoutId() {
        return R.layout.bind_mobile_activity;
    }

    @Override
    public void initViews() {
        setTitle(R.string.bind_mobile_title);
        phoneView = findViewById(R.id.et_bind_mobile_phone);
        codeView = findViewById(R.id.et_bind_mobile_code);
        countdownView = findViewById(R.id.cv_bind_mobile_countdown);
        // The countdown view doubles as the send button.
        countdownView.setOnClickListener(this::onSendCodeClick);
        findViewById(R.id.btn_bind_mobile_commit).setOnClickListener(this::onCommitClick);
    }

    @Override
    public void initData() {
    }

    /** An 11-digit number starting with 1, or null after telling the user. */
    private String checkedPhone() {
        String phone = phoneView.getText().toString().trim();
        // Example: "12345678901" passes, while a 10-digit number or one starting with 2 is
        // rejected with a toast.
        if (phone.length() != 11 || !phone.startsWith("1") || !TextUtils.isDigitsOnly(phone)) {
            toast(R.string.bind_mobile_phone_error);
            return null;
        }
        return phone;
    }

    /** The countdown starts only when the server has sent the code. */
    private void onSendCodeClick(View view) {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        EasyHttp.post(this)
                .api(new EditMobileCodeRequest().setMobile(phone))
                .request(new HttpCallback<ApiResponse<Object>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Object> response) {
                        String message = response.getMessage();
                        // Only the status "ok" counts as success, and any other status shows the
                        // failure message.
                        if ("ok".equals(response.getStatus())) {
                            toast(TextUtils.isEmpty(message) ? getString(R.string.bind_mobile_code_sent) : message);
                            // Starting the countdown only after an "ok" reply means a failed
                            // request does not lock the user out of sending again.
                            countdownView.start();
                        } else {
                            toast(TextUtils.isEmpty(message) ? getString(R.string.bind_mobile_code_fail) : message);
                        }
                    }
                });
    }

    private void onCommitClick(View view) {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String code = codeView.getText().toString().trim();
        // The code is only checked for being present, and the server judges whether it is right.
        if (code.isEmpty()) {
            toast(R.string.bind_mobile_code_error);
            return;
        }
        EasyHttp.post(this)
                .api(new EditMobileRequest().setCode(code).setMobile(phone))
                .request(new HttpCallback<ApiResponse<Object>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Object> response) {
                        String message = response.getMessage();
                        if ("ok".equals(response.getStatus())) {
                            // The phone value captured at click time is the one stored, even if
                            // the field has changed since.
                            new UserPrefs(BindMobileActivity.this).beginEdit().setMobile(phone).commit();
                            toast(TextUtils.isEmpty(message) ? getString(R.string.bind_mobile_success) : message);
                            // RESULT_OK tells the starting screen that the number changed.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            toast(TextUtils.isEmpty(message) ? getString(R.string.bind_mobile_fail) : message);
                        }
                    }
                });
    }
}
