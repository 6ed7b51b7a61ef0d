/*
 * Settings screen that holds the push-notification switch plus entries for update check, sign out,
 * block list, password change and real-name certification. `onCreate` first sets the switch from
 * the push service's current state and only then attaches its listener. `onViewClicked` either
 * opens another activity, shows a toast, or, for sign out, runs `logoutToLogin`, which clears the
 * stored session and restarts the task at the login screen.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.analytics.MobclickAgent;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.widget.button.SwitchButton;

public class MoreSettingActivity extends BaseActivity {

    @BindView(R.id.push_toggle_btn)
    SwitchButton pushToggleBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_setting_activity);
        ButterKnife.bind(this);
        titleTextView.setText(R.string.more_setting);
        // The switch is checked when push is not stopped. It is set before `initPushToggle`
        // attaches the listener, so this first sync does not call `resumePush` or `stopPush` or
        // show a toast.
        pushToggleBtn.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
        initPushToggle();

    }

    private void initPushToggle() {
        pushToggleBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each change of the switch calls the push service at once, so the stored on/off
                // state lives in the push service and is never kept by this screen.
                if (isChecked) {
                    //on
                    JPushInterface.resumePush(getApplicationContext());
                    Toast.makeText(appContext, "已开启推送", Toast.LENGTH_SHORT).show();
                } else {
                    //off
                    JPushInterface.stopPush(getApplicationContext());
                    Toast.makeText(appContext, "已关闭推送", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @OnClick({R.id.update_version_view, R.id.sign_out_view, R.id.black_list,R.id.ll_modify_password, R.id.real_name_certification_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_version_view:
                // The update entry checks nothing and always shows the same "no update" toast.
                Toast.makeText(this, "暂无更新", Toast.LENGTH_SHORT).show();
                break;
            case R.id.sign_out_view:
                logoutToLogin();
                break;
            case R.id.black_list:
                startActivity(new Intent(appContext, BlackListActivity.class));
                break;
            case R.id.ll_modify_password:
                startActivity(new Intent(this,ModifyPasswordActivity.class));
                break;
            case R.id.real_name_certification_view:
                startActivity(new Intent(this, CertificationProtocolActivity.class));
                break;

            default:
                break;
        }
    }
    /**
     * Empties every stored account field, signs the analytics profile out and logs out of the IM
     * service. This is the same sequence as `ModifyPasswordActivity.logoutToLogin`, so keep the
     * two in step.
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
        // Clearing the task together with starting a new one leaves only the login screen, so Back
        // cannot reopen this settings screen after sign out.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
