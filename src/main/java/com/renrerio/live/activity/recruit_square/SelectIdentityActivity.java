/*
 * Lets the user choose between the HR role and the job-seeker role. When opened from MainActivity,
 * it simply goes on to the matching info form. Otherwise it sends the role to the server: 1 for
 * HR, 0 for job seeker. On success it stores the role in MainActivity.eventFlag and posts it as a
 * sticky CounterModel event, then closes. The cancel button closes the screen with a slide-out
 * animation.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 选择用户身份的界面
 */
public class SelectIdentityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 跳转过来由哪个页面跳转
     */
    private String from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selected_identity);
        // Any value other than "MainActivity", including a missing extra, leads to the
        // server-request path.
        from = getIntent().getStringExtra("from");
        findViewById(R.id.iv_hr).setOnClickListener(this);
        findViewById(R.id.iv_student).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hr:// HR注册
                // Comparing from the constant side keeps a null extra from throwing.
                if ("MainActivity".equals(from)) {
                    startActivity(new Intent(this, WriteInfoHrActivity.class));
                    finish();
                } else {
                    requestIdentityRole(1);
                }
                break;
            case R.id.iv_student:// 求职者注册
                if ("MainActivity".equals(from)) {
                    startActivity(new Intent(this, WriteInfoApplicantActivity.class));
                    finish();
                } else {
                    requestIdentityRole(0);
                }
                break;
            case R.id.iv_cancel:// 取消选择
                finish();
                // Called right after finish so the exit uses the bottom-out animation instead of
                // the default.
                overridePendingTransition(0, R.anim.bottom_out);
                break;
        }
    }

    /**
     * 请求接口设置用户身份
     */
    private void requestIdentityRole(final int role) {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The role number is appended directly to the request path.
        OkGo.<String>get("https://console.recruit.example/admin/api/inviteUser/setInviteUserRole/" + role).tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    // The role is kept in a static field on MainActivity in addition to the event.
                    MainActivity.eventFlag = role;
                    // Posted as sticky, so a subscriber that registers later still receives the
                    // last role.
                    EventBus.getDefault().postSticky(new CounterModel(role));
                    SelectIdentityActivity.this.overridePendingTransition(R.anim.activity_alpha_exit, R.anim.activity_alpha_enter);
                    finish();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                // The dialog is dismissed on both outcomes; after a failure the screen stays open
                // so the user can choose again.
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(SelectIdentityActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });

    }
}
