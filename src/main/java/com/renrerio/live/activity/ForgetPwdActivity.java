/*
 * Drives password recovery by phone number: the user asks for an SMS code, then submits phone,
 * code and new password. On success the server's login payload is stored, and the app signs in to
 * the NIM chat service before opening MainActivity. OnClick handles both buttons and dispatches on
 * the view id to sendSmsCode or resetPassword. While the SMS request runs, the code button is
 * disabled and a background thread counts it down through the UI thread. A successful reset leads
 * into loginYunXin, whose callbacks either report the failure or call onLoginSucceeded.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.im.Account;
import com.renrerio.live.model.LoginModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.ActivityStack;
import com.renrerio.live.utils.common.HashUtil;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 找回密码
 */
public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.input_phone)
    TextInputEditText inputPhone;
    @BindView(R.id.input_Code)
    TextInputEditText inputCode;
    @BindView(R.id.input_password)
    TextInputEditText inputPassword;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.get_code)
    Button getCode;
    /**
     * Held so that every NIM login callback path can dismiss the same loading dialog that
     * loginYunXin opened.
     */
    private Dialog loginDialog;

    /**
     * Written to userPrefs as the SSO status, and only after the chat login succeeds; nothing here
     * changes it from 1.
     */
    private int loginMode = 1;

    /**
     * Refers to the latest countdown thread; each accepted tap on the code button starts a new
     * one.
     */
    private Thread codeThread;
    /**
     * The countdown loop overwrites this every second, and the posted UI task reads it to build
     * the button label; the loop starts from 60 by itself, so this initial value does not set the
     * length.
     */
    private int countdownSeconds = 60;//设置验证码倒计时，默认60秒

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        ButterKnife.bind(this);
        centerTitleTv.setText("找回密码");
    }


    @OnClick({R.id.btn_reset, R.id.get_code})
    public void OnClick(View view) {
        // All three inputs are read on every click, even though the code button only needs the
        // phone.
        String phone = inputPhone.getText().toString();
        String pwd = inputPassword.getText().toString();
        String Code = inputCode.getText().toString();
        switch (view.getId()) {
            case R.id.btn_reset:
                // Only emptiness is checked here; no format check is made on the phone, code or
                // password before the request.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(Code)) {
                    ToastUtil.showLong("输入不完整");
                } else {
                    resetPassword(phone,pwd,Code);
                }
                break;
            case R.id.get_code:
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showWarning(this, "请输入手机号");
                    return;
                }
                // Disabling the button before the thread starts stops a later tap from starting a
                // parallel countdown and a second SMS request during the 60 seconds.
                getCode.setEnabled(false);
                codeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass stores i, sleeps one second, then posts the label, so the
                        // button reads 60 after the first second and 1 after the sixtieth. An
                        // interrupt skips that pass's sleep and label update, and the loop still
                        // runs down to 1 before the final task re-enables the button.
                        for (int i = 60; i >= 1; i--) {
                            try {
                                countdownSeconds = i;
                                Thread.sleep(1000);
                                // Views may only be touched on the main thread, so the label
                                // update is posted with runOnUiThread instead of being set from
                                // this worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCode.setText(countdownSeconds + "秒重新获取");
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        //循环结束后
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCode.setEnabled(true);
                                getCode.setText("获取验证码");
                            }
                        });
                    }
                });
                codeThread.start();
                // The SMS request starts right after the countdown, and the countdown does not
                // depend on its result: a failed request still leaves the button disabled until
                // the 60 seconds run out.
                sendSmsCode(inputPhone.getText().toString());
                Log.i("hjh>>>", "手机号：" + inputPhone.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * Posts the phone number as a JSON body under the key value; the outcome is only shown as a
     * toast and nothing is stored.
     */
    private void sendSmsCode(String phoneNum) {
        Map<String, Object> values = new HashMap<>();
        values.put("value", phoneNum);
        JSONObject jSONObject = new JSONObject(values);

        OkGo.<String>post("https://api.liveapp.example/liveapp/api/user/sendSms")
                .tag(this)
                .upJson(jSONObject)
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "验证码请求成功：" + response.body());
                        // Gson returns null for an empty body, hence the null checks before
                        // reading the status. Only success equal to 1 counts as sent, so 0 or any
                        // other value shows the failure toast.
                        LoginModel mLoginModel = new Gson().fromJson(response.body(), LoginModel.class);
                        if (mLoginModel != null && mLoginModel.getStatus() != null && mLoginModel.getStatus().getSuccess() == 1) {
                            Toast.makeText(ForgetPwdActivity.this, "验证码下发成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, "验证码下发失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Lets the base callback run its own error handling first, then shows the
                        // HTTP status code.
                        super.onError(response);
                        Toast.makeText(ForgetPwdActivity.this, "错误" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends phone, new password and SMS code to the reset endpoint. When the status has success 1,
     * the response is treated as a login result, saved to the inherited userPrefs and used to sign
     * in to the chat service.
     */
    private void resetPassword(final String phone, String pwd, String Code){

        Map<String, Object> values = new HashMap<>();
        values.put("mobileNo", phone);
        // The password is sent as HashUtil.digest(pwd), not as typed.
        values.put("newPassword", HashUtil.digest(pwd));
        values.put("smsCode", Code);

        JSONObject jSONObject = new JSONObject(values);
        OkGo.<String>post("https://api.liveapp.example/liveapp/api/user/forgetPassword").tag(this)
                .upJson(jSONObject)
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // the body carries session token and IM password, so only the code is logged
                        Log.i("hjh>>>", "重置密码：" + response.code());

                        // The status is parsed first, so the body is mapped to LoginModel only
                        // when success is 1.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            LoginModel mLoginModel = new Gson().fromJson(response.body(), LoginModel.class);
                            MobclickAgent.onProfileSignIn(phone);
                            userPrefs.setAccount(phone);
                            userPrefs.setImAccount(mLoginModel.getContent().getYunXinId());
                            userPrefs.setImPwd(mLoginModel.getContent().getYunXinPassword());
                            userPrefs.setRecordId(mLoginModel.getContent().getRecordId());
                            // The raw response body is stored as the login record, alongside the
                            // individual fields taken from it.
                            userPrefs.setLogin(response.body());
                            userPrefs.setSessionToken(mLoginModel.getContent().getSessionToken());
                            userPrefs.setHeadPhoto(mLoginModel.getContent().getHeadUrl());
                            userPrefs.setNickName(mLoginModel.getContent().getNickName());
                            userPrefs.setGender(mLoginModel.getContent().getSex());
                            userPrefs.setRecommendUrl(mLoginModel.getContent().getRecommentUrl());
                            userPrefs.setAppInviteUrl(mLoginModel.getContent().getAppInviteUrl());
                            Account.setUserName(mLoginModel.getContent().getYunXinId());
                            // All prefs are written before the chat login starts, so a failed chat
                            // login still leaves the new session token and account saved.
                            loginYunXin(mLoginModel.getContent().getYunXinId(),mLoginModel.getContent().getYunXinPassword());
                        } else {
                            // An empty server message falls back to a generic server-error toast
                            // instead of an empty toast.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ForgetPwdActivity.this, "网络错误" + response.code(), Toast.LENGTH_SHORT).show();

                    }
                });


    }

    /**
     * 云信登录
     *
     * @param account 用户名
     * @param token   密码
     */

    private void loginYunXin(String account, String token) {
        loginDialog = DialogUtils.showLoadingDialog(this, getString(R.string.login));
        // The dialog is made non-cancelable so the user cannot close it while the login is
        // pending; each of the three callback branches dismisses it.
        DialogUtils.setLoadingCancelable(false);
        // 登录
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        onLoginSucceeded(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogUtils.dismissDialog(loginDialog);
                        // Codes 302 and 404 share the login_failed string resource. Any other code
                        // is shown with its number; for example, 500 yields the chat-server
                        // failure text followed by 500.
                        if (code == 302 || code == 404) {
                            Toast.makeText(ForgetPwdActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, "聊天服务器登录失败: " + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogUtils.dismissDialog(loginDialog);
                        Toast.makeText(ForgetPwdActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                    }
                };
        // The login is asynchronous: this call returns at once, and the result arrives in one of
        // the three callback methods above.
        NIMClient.getService(AuthService.class)
                .login(info)
                .setCallback(callback);
    }

    /**
     * Closes the loading dialog and records the SSO status from loginMode. MainActivity is started
     * before ActivityStack.finishAll is called, so the new screen is requested while this activity
     * is still alive.
     */
    private void onLoginSucceeded(LoginInfo mLoginInfo) {
        DialogUtils.dismissDialog(loginDialog);
        LogUtil.verbose("hjh>>>==loginYx==云信登录成功");
        userPrefs.setSsoStatus(loginMode);
        Intent intentMain = new Intent(ForgetPwdActivity.this, MainActivity.class);
        ForgetPwdActivity.this.startActivity(intentMain);
        ActivityStack.finishAll();
    }
}
