/*
 * Link-opened start screen that reads roomId, recommentCode and scheduleId from the launching URI.
 * If an account and session token are stored, it fetches the user's detail, saves it into the
 * inherited userPrefs and logs into the NetEase IM service with the returned IM credentials. Once
 * the IM login succeeds, the query values decide the next screen: a room via enterRoom, a schedule
 * detail, the room-number screen or MainActivity. A missing login, a failed detail request or a
 * failed IM login sends the user to LoginActivity. The query fields are set once in onCreate and
 * read only in the later callbacks, so the chain must run in that order.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.renrerio.live.R;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.im.Account;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.progreebar.SpecialProgressBarView;

public class WelcomeActivity_schema extends BaseActivity {

    @BindView(R.id.ls)
    SpecialProgressBarView ls;
    private UserInfo userInfo;
    private Handler handler;
    private Uri intentUri = null;
    /**
     * These stay null when the launch has no data URI or lacks a parameter. TextUtils.isEmpty
     * treats null as empty, so routing still works.
     */
    private String roomId = null,recommendCode,scheduleId;
    /**
     * Kept as fields so the asynchronous callbacks can dismiss the dialog that started them.
     */
    private Dialog loginDialog,roomDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        // Binding must happen before ls is touched below, or the field is still null.
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ls.setVisibility(View.GONE);

        MobclickAgent.setScenarioType(WelcomeActivity_schema.this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        LogUtil.verbose("WelcomeActivity==onCreate===getRegistrationID=====" + JPushInterface.getRegistrationID(getApplicationContext()));
        // getData is null for a plain launch, so all three query fields stay null and a logged-in
        // user ends on MainActivity.
        intentUri = getIntent().getData();
        if (null != intentUri){
          intentUri.toString();
           Log.e("xyz>>>","url: " + intentUri);
          roomId = intentUri.getQueryParameter("roomId");
          // The query key is read as "recommentCode", so a link spelling it differently leaves
          // recommendCode null and the room is not entered.
          recommendCode = intentUri.getQueryParameter("recommentCode");
          scheduleId = intentUri.getQueryParameter("scheduleId");
        }

        // 判断跳转逻辑
        handler = new Handler();
        // Posting defers the login check until after onCreate returns. onDestroy removes the
        // runnable if the activity ends first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 检测登录信息
                if (StringUtils.isEmpty(userPrefs.getAccount()) || StringUtils.isEmpty(userPrefs.getSessionToken())) {
                    startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
                    finish();
                } else {
                 loadUserInfo();
                }

            }
        });

    }

    /**
     * 进入直播间
     */
    private void enterRoom() {
        Log.i("xyz>>>postRecommentCode",recommendCode + "");
        roomDialog = DialogUtils.showLoadingDialog(WelcomeActivity_schema.this, getString(R.string.loading));
        // Only reached when roomId and recommendCode are both non-empty. Each is encoded as one
        // path segment, so a slash in a value cannot add segments.
        OkGo.<String>get("https://api.live-demo.example/demo/api/liveRoom/enterRoomAgreement/" + Uri.encode(roomId) + "/" + Uri.encode(recommendCode))
                .tag(this)
                .headers("Authentication",new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success value of 1 enters the room; any other value falls through
                        // to the message-and-MainActivity path.
                        if (statusModel.getSuccess() == 1) {
                            DialogUtils.dismissDialog(roomDialog);
                            WatchLiveModel watchLiveModel = new Gson().fromJson(response.body(), WatchLiveModel.class);
                            WatchLiveModel.ContentBean contentBean = watchLiveModel.getContent();
                            AudienceMeetingActivity.launch(appContext,contentBean,true,false,false);
                            WelcomeActivity_schema.this.finish();
                            // Zero animations, requested right after finish, close this screen
                            // without a transition.
                            overridePendingTransition(0, 0);
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            DialogUtils.dismissDialog(roomDialog);
                            // The user is already logged in here, so a rejected or failed room
                            // request goes to MainActivity, not LoginActivity.
                            startActivity(new Intent(WelcomeActivity_schema.this, MainActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(WelcomeActivity_schema.this, "网络错误", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(roomDialog);
                        startActivity(new Intent(WelcomeActivity_schema.this, MainActivity.class));
                        finish();
                    }
                });
    }

        /**
         * 获取用户信息
         */
    private void loadUserInfo() {
        OkGo.<String>get("https://api.live-demo.example/demo/api/user/detail/0")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            // The same body is parsed a second time, into UserInfo, to reach the
                            // profile content.
                            userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                            if (userInfo != null) {
                                MobclickAgent.onProfileSignIn(userPrefs.getAccount());
                                // loginIm only starts the asynchronous IM login, and the
                                // preference writes below still run right after it in this
                                // callback.
                                loginIm(userInfo.getContent().getYunXinId(), userInfo.getContent().getYunXinPassword());
                                userPrefs.setImAccount(userInfo.getContent().getYunXinId());
                                userPrefs.setImPwd(userInfo.getContent().getYunXinPassword());
                                userPrefs.setRecordId(userInfo.getContent().getRecordId());
                                // Stores the whole raw response body, not just selected fields.
                                userPrefs.setLogin(response.body());
                                userPrefs.setHeadPhoto(userInfo.getContent().getHeadUrl());
                                userPrefs.setNickName(userInfo.getContent().getNickName());
                                userPrefs.setGender(userInfo.getContent().getSex());
                                Account.setUserName(userInfo.getContent().getYunXinId());
                            }
                        } else {
                            // A non-success status means the stored session is not accepted, so
                            // the user is sent back to login.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(WelcomeActivity_schema.this, response.body() + "网络错误", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
                        finish();
                    }
                });
    }

    /**
     * 登录网易云信
     */
    private void loginIm(String account, String token) {
        // Missing IM credentials in the profile make the IM login impossible, so the user is sent
        // to login instead.
        if (account == null || token == null) {
            startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
            finish();
            return;
        }
        loginDialog = DialogUtils.showLoadingDialog(WelcomeActivity_schema.this, getString(R.string.login));
        DialogUtils.setLoadingCancelable(false);
        final LoginInfo info = new LoginInfo(account, token);
        RequestCallback callback =
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        DialogUtils.dismissDialog(loginDialog);
                        // Example: roomId empty and scheduleId "42" opens RichengDetailActivity
                        // with recordId "42". roomId "1001" with a recommentCode calls enterRoom.
                        // roomId "1001" with neither a code nor a schedule opens
                        // InputRoomNumberActivity with the int 1001.
                        if (TextUtils.isEmpty(roomId)){
                            if (!TextUtils.isEmpty(scheduleId)){
                                Intent intent = new Intent(WelcomeActivity_schema.this, RichengDetailActivity.class);
                                intent.putExtra("recordId", scheduleId);
                                startActivity(intent);
                            }else {
                                startActivity(new Intent(WelcomeActivity_schema.this,MainActivity.class ));
                            }
                        }else {
                            if (!TextUtils.isEmpty(recommendCode)){
                                enterRoom();
                                // Returning skips the finish below, because the room request's own
                                // callbacks finish this activity once they complete.
                                return;
                            }else {
                                if (!TextUtils.isEmpty(scheduleId)){
                                    Intent intent = new Intent(WelcomeActivity_schema.this, RichengDetailActivity.class);
                                    intent.putExtra("recordId", scheduleId);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(WelcomeActivity_schema.this, InputRoomNumberActivity.class);
                                    try {
                                        // A non-numeric roomId such as "12a" is only logged, and
                                        // the room-number screen opens without a roomId extra.
                                        intent.putExtra("roomId", Integer.parseInt(roomId));
                                    } catch (NumberFormatException e) {
                                        LogUtil.verbose("WelcomeActivity==invalid roomId=====" + roomId);
                                    }
                                    startActivity(intent);
                                }

                            }
                        }

                        // Every route except enterRoom ends here, so back does not return to this
                        // screen.
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogUtils.dismissDialog(loginDialog);
                        // Codes 302 and 404 get the login_failed text, while any other code is
                        // shown as a number; both branches go to LoginActivity.
                        if (code == 302 || code == 404) {
                            Toast.makeText(WelcomeActivity_schema.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
                        } else {
                            Toast.makeText(WelcomeActivity_schema.this, "聊天服务器登录失败: " + code, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogUtils.dismissDialog(loginDialog);
                        Toast.makeText(WelcomeActivity_schema.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(WelcomeActivity_schema.this, LoginActivity.class));
                    }

                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending login check so it cannot start an activity after destroy. handler
        // is always set, because onCreate creates it.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
