/*
 * Drives the sign-in screen. It checks the phone number and password typed in, posts them with the
 * password hashed to the member login endpoint, and on a success status stores the returned
 * profile, session token and IM credentials in userPrefs. It then logs into the NIM chat service
 * with those credentials, and only after that succeeds does it open MainActivity and finish every
 * activity held by ActivityStack. checkInput fills the account and password fields that login()
 * reads, so it must run first. The isOut extra opens the screen with a check-out dialog that keys
 * can't dismiss.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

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
import com.renrerio.live.utils.ActivityStack;
import com.renrerio.live.utils.common.HashUtil;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.statusbar.StatusBarUtils;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";

	@BindView(R.id.btn_login)
	Button btnLogin;
	@BindView(R.id.btn_register)
	Button btnRegister;
	@BindView(R.id.account_input_edit_text)
	TextInputEditText accountInputEditText;
	@BindView(R.id.pwd_input_edit_text)
	TextInputEditText pwdInputEditText;
	@BindView(R.id.forget_pwd_tv)
	TextView forgetPwdTv;

	/**
	 * Trimmed input captured by checkInput; login() and its response callback read these, so they
	 * hold the values from the last click that passed validation.
	 */
	private String account;
	private String password;
	private Dialog outDialog;
	private Dialog loginDialog;
	/**
	 * Recorded as the SSO status once the IM login succeeds; nothing in this class changes it from
	 * 1.
	 */
	private int loginType = 1;
	private boolean outFlag;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		initStatusBar();
		// Binding must come after setContentView and before showSavedAccount, which writes into
		// the bound account field.
		ButterKnife.bind(this);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		showSavedAccount();
		// Set when another screen sends the user here with isOut true; the dialog shown then
		// closes only through its own button listener.
		outFlag = getIntent().getBooleanExtra("isOut", false);
		if (outFlag) {
			outDialog = DialogUtils.showCheckOutDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogUtils.dismissDialog(outDialog);
				}
			});
			// Returning true consumes every key, Back included, so only the button above can close
			// the dialog.
			outDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					return true;
				}
			});
		}
	}

	private void initStatusBar() {
		StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
		StatusBarUtils.apply(this);
	}

	private void showSavedAccount() {
		// Prefills the phone field with the account saved by the last successful login.
		accountInputEditText.setText(userPrefs.getAccount());
	}

	@OnClick({R.id.btn_login, R.id.btn_register, R.id.forget_pwd_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_login:
				LogUtil.verbose(TAG + "==onViewClicked===getRegistrationID=====" + JPushInterface.getRegistrationID(getApplicationContext()));
				//如果不满足输入合法性的条件就直接返回了
				if (checkInput()) {
					login();
				}
				break;
			case R.id.btn_register:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivityForResult(intent, RESULT_OK);
				break;
			case R.id.forget_pwd_tv:
				Intent intent1 = new Intent(this, ForgetPwdActivity.class);
				startActivityForResult(intent1, 0);
				break;
		}
	}

	/**
	 * Sends mobileNo and the digest of the password, never the raw text, as a JSON body; the
	 * request is tagged with this activity so OkGo can cancel it by tag.
	 */
	private void login() {
		Map<String, Object> map = new HashMap<>();
		map.put("mobileNo", account);
		map.put("password", HashUtil.digest(password));
		JSONObject jsonObject = new JSONObject(map);
		OkGo.<String>post("https://api.live.example/app/api/user/memberLogin")
				.tag(this)
				.upJson(jsonObject)
				.execute(new LoadingStringCallback(LoginActivity.this) {
					@Override
					public void onSuccess(Response<String> response) {
						Log.i("hjh>>>", "登陆：" +
								response.code());
						try {
							LoginModel lm = new Gson().fromJson(response.body(),
									LoginModel.class);
							int success = lm.getStatus().getSuccess();
							// Only 1 and 0 are handled: 1 runs the full sign-in, 0 shows the
							// server message, and any other status is silently ignored.
							if (success == 1) {
								//友盟统计登录
								MobclickAgent.onProfileSignIn(account);
								// Everything is saved before the IM login starts, so these values
								// stay stored even when that login later fails; setLogin keeps the
								// raw JSON body, which getLogin parses back into a model below.
								userPrefs.setAccount(account);
								userPrefs.setImAccount(lm.getContent().getYunXinId());
								userPrefs.setImPwd(lm.getContent().getYunXinPassword());
								userPrefs.setRecordId(lm.getContent().getRecordId());
								userPrefs.setLogin(response.body());
								userPrefs.setSessionToken(lm.getContent().getSessionToken());
								userPrefs.setHeadPhoto(lm.getContent().getHeadUrl());
								userPrefs.setNickName(lm.getContent().getNickName());
								userPrefs.setGender(lm.getContent().getSex());
								userPrefs.setRecommendUrl(lm.getContent().getRecommentUrl());
								userPrefs.setAppInviteUrl
										(lm.getContent().getAppInviteUrl());
								Account.setUserName(lm.getContent().getYunXinId());
								// The chat login is chained here, so MainActivity opens only after
								// both logins succeed.
								loginYunXin(lm);
								LogUtil.verbose(TAG + "==loginResponse==lm.getContent().getNickName()==" +
										userPrefs.getLogin().getContent().getNickName());
								LogUtil.verbose(TAG + "==tools.get_now_sessionToken()==" +
										(userPrefs.getSessionToken() != null));
							} else if (success == 0) {
								ToastUtil.showShort(lm.getStatus().getMsg());
							}
						} catch (Exception e) {
							// A malformed body or a missing status or content object throws inside
							// the block and ends up here as a data-error toast carrying the
							// exception message.
							ToastUtil.showShort("数据异常" + e.getMessage());
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// A code of -1 means no HTTP response came back, so it is reported as a
						// network problem; any other code is shown as is, e.g. 500 gives a failure
						// toast ending in 500.
						if (response.code() == -1) {
							ToastUtil.showShort("登录失败：请检查网络");
						} else {
							ToastUtil.showShort("登录失败: " + response.code());
						}
					}
				});
	}

	/**
	 * Logs into NIM with the YunXin id and password from the login response. The loading dialog is
	 * made non-cancelable, and each of the three callback paths dismisses it.
	 */
	private void loginYunXin(LoginModel lm) {
		loginDialog = DialogUtils.showLoadingDialog(this, getString(R.string.login));

		DialogUtils.setLoadingCancelable(false);

		final LoginInfo info = new LoginInfo(lm.getContent().getYunXinId(), lm.getContent()
				.getYunXinPassword());
		RequestCallback<LoginInfo> callback =
				new RequestCallback<LoginInfo>() {
					@Override
					public void onSuccess(LoginInfo param) {
						onLoginSuccess(param);
					}

					public void onLoginSuccess(LoginInfo param) {
						DialogUtils.dismissDialog(loginDialog);
						LogUtil.verbose(TAG + "==loginYx==" + "云信登录成功" + param.getAccount());
						// loginType is stored only here, after the chat login has succeeded.
						userPrefs.setSsoStatus(loginType);
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						// MainActivity is started first, and only then are the activities held by
						// ActivityStack finished.
						ActivityStack.finishAll();
					}

					@Override
					public void onFailed(int code) {
						DialogUtils.dismissDialog(loginDialog);
						// Codes 302 and 404 get the generic login_failed text; any other code is
						// appended to the chat-server message, e.g. 415 appears after the colon.
						if (code == 302 || code == 404) {
							Toast.makeText(LoginActivity.this,
									R.string.login_failed,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LoginActivity.this,
									"聊天服务器登录失败: " + code,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onException(Throwable exception) {
						DialogUtils.dismissDialog(loginDialog);
						Toast.makeText(LoginActivity.this,
								R.string.login_exception,
								Toast.LENGTH_LONG).show();
					}
				};
		// 调用SDK登陆接口，登陆结果回调callback参数
		NIMClient.getService(AuthService.class)
				.login(info)
				.setCallback(callback);

	}

	/**
	 * Reads both fields, trimmed, into account and password and stops at the first empty one, so
	 * at most one prompt appears; input made only of spaces counts as empty.
	 */
	private boolean checkInput() {
		account = accountInputEditText.getText()
				.toString()
				.trim();
		if (StringUtils.isEmpty(account)) {
			ToastUtil.showShortRes(R.string.input_phone);
			return false;
		}
		password = pwdInputEditText.getText()
				.toString()
				.trim();
		if (StringUtils.isEmpty(password)) {
			ToastUtil.showShortRes(R.string.input_password);
			return false;
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// eventsIgnored is inherited from BaseActivity; this class keeps it true from onStart
		// until onStop.
		eventsIgnored = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		eventsIgnored = false;
	}

}
