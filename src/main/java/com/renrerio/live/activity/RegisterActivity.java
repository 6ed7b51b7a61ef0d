/*
 * Registers an account in two network steps driven by one shared click handler. Both buttons first
 * require a valid mobile number. The code button then calls sendSmsCode, and the register button
 * calls register once the code and password are filled in. sendSmsCode locks the code button
 * behind a 60-second countdown and posts the phone number; register posts the phone, the hashed
 * password and the code, and closes the screen only when the server's status reports success 1.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.HashUtil;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * New account: the phone number gets an SMS code, then phone, code and password are sent. On
 * success the screen closes and the user signs in on the login screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button getCodeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        titleTextView.setText("注册");
        phoneInput = findViewById(R.id.input_phone);
        codeInput = findViewById(R.id.input_Code);
        passwordInput = findViewById(R.id.input_password);
        getCodeButton = findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read and trimmed before the buttons are told apart, so both buttons are refused with a
        // warning while the number fails PhoneUtil.isMobileNumber.
        String phone = phoneInput.getText().toString().trim();
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showWarning(this, "请输入正确的手机号");
            return;
        }
        // Any view other than the code button is treated as the register button, the only other
        // view given this listener.
        if (view.getId() == R.id.get_code) {
            sendSmsCode(phone);
        } else {
            String code = codeInput.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces become part of it; only
            // an empty code or an empty password stops the request.
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                ToastUtil.showLong("输入不完整");
            } else {
                register(phone, code, password);
            }
        }
    }

    /** Posts {"value": phone}; the button waits 60 s before it can ask again. */
    private void sendSmsCode(String phone) {
        // The button is disabled before the request goes out, and the countdown runs whatever the
        // server answers, so a failed send still waits the full minute.
        getCodeButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds gives whole seconds, e.g. 59400
                // ms shows 59.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒重新获取");
            }

            @Override
            public void onFinish() {
                // Only the finished countdown enables the button again and restores its label.
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
        }.start();
        Map<String, Object> values = new HashMap<>();
        values.put("value", phone);
        OkGo.<String>post("https://api.liveapp.example/liveapp/api/user/sendSms")
                .tag(this)
                .upJson(new JSONObject(values))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any success value other than 1 counts as a failed send.
                        ToastUtil.showShort(status.getSuccess() == 1 ? "验证码下发成功" : "验证码下发失败");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });
    }

    /** The password is hashed with HashUtil.digest, as the login screen does. */
    private void register(String phone, String code, String password) {
        Map<String, Object> values = new HashMap<>();
        values.put("mobileNo", phone);
        // Only the digest of the password leaves the device, under the key password beside
        // mobileNo and smsCode.
        values.put("password", HashUtil.digest(password));
        values.put("smsCode", code);
        OkGo.<String>post("https://api.liveapp.example/liveapp/api/user/register")
                .tag(this)
                .upJson(new JSONObject(values))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Success 1 closes this screen; any other value keeps the filled form so
                        // the user can correct it.
                        if (status.getSuccess() == 1) {
                            ToastUtil.showShort("注册成功，请登录");
                            finish();
                        } else {
                            // The server's message is shown when it has one, otherwise a generic
                            // server error text.
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The HTTP status code is appended to the error text.
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });
    }
}
