/*
 * Lets a signed-in user change their password and then forces a fresh sign-in. A click on the
 * confirm view runs local checks in `onClick`, and only if they pass does `updatePassword` send
 * both passwords to the server. A successful reply leads to `logoutToLogin`, which clears the
 * stored session and replaces the whole task with the login screen. A failed reply or a network
 * error only shows a toast, and the user stays on this screen.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.analytics.MobclickAgent;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.HashUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
    private TextView    confirmTv;
    private EditText newPasswordInput;
    private EditText oldPasswordInput;

   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
       oldPasswordInput=findViewById(R.id.et_old_password);
       newPasswordInput=findViewById(R.id.et_new_password);
        confirmTv=findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        titleTextView.setText("修改密码");
    }

    /**
     * The checks run in a fixed order: old password empty, then new password empty, then both
     * equal, and only the first failure is shown. Example: old "abc", new "abc" passes both
     * emptiness checks but stops at the equality check, so no request is sent.
     */
    @Override
    public void onClick(View view) {
       if(TextUtils.isEmpty(oldPasswordInput.getText())){
           ToastUtil.showShort("请输入旧密码");
           return;
       }else if(TextUtils.isEmpty(newPasswordInput.getText())) {
           ToastUtil.showShort("请输入新密码");
           return;
       }else if(oldPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())){
           ToastUtil.showShort("新密码不能与旧密码相同");
           return;
       }
        updatePassword();
    }

    private void updatePassword() {
        Map<String, Object> parmas = new HashMap<>();
        // Both passwords are passed through `HashUtil.digest` before they go into the JSON body,
        // so the server receives digests and never the typed text.
        parmas.put("oldPassword", HashUtil.digest(oldPasswordInput.getText().toString()));
        parmas.put("newPassword",HashUtil.digest(newPasswordInput.getText().toString()));
        JSONObject jsonObject = new JSONObject(parmas);
        // The request carries the stored session token in the `Authentication` header, and it is
        // tagged with this activity so OkGo can cancel it by tag.
        OkGo.<String>post("http://api.app.example/app/api/user/updatePassword")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                      StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any non-zero `success` value counts as success. On failure the server's
                        // message is shown, or a generic server-error toast if that message is
                        // empty.
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort("修改成功");
                            logoutToLogin();
                        } else {
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    /**
     * Resets every stored account field to empty or zero, signs the analytics profile out and logs
     * out of the IM service before leaving the screen. `MoreSettingActivity` runs the same
     * sequence, so a change here should be made there too.
     */
    private void logoutToLogin() {
        ZrApplication.preferences.setAccount("");
        ZrApplication.preferences.setSessionToken("");
        ZrApplication.preferences.setNickName("");
        ZrApplication.preferences.setRecordId(0);
        ZrApplication.preferences.setHeadPhoto("");
        ZrApplication.preferences.setImAccount("");
        ZrApplication.preferences.setImPwd("");
        ZrApplication.preferences.setLogin("");
        ZrApplication.preferences.setSsoStatus(0);
        //友盟登出
        MobclickAgent.onProfileSignOff();
        //网易云登出
        NIMClient.getService(AuthService.class).logout();
        finish();
        Intent intent = new Intent(this,LoginActivity.class);
        // `NEW_TASK|CLEAR_TASK` removes every activity in the task, so Back from the login screen
        // cannot return to any screen that was opened while signed in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
