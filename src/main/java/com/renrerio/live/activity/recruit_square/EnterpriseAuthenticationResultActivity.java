/*
 * Shows the outcome of an enterprise or creator certification, chosen by intent extras. A code of
 * 1 reveals the success layout; any other value reveals the failure layout with its reason and a
 * retry button. The from extra sets the descriptive text and decides which certification step the
 * retry button reopens.
 */
package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

/**
 * 企业认证结果
 */

public class EnterpriseAuthenticationResultActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout failLayout, successLayout;
    private String source;//记录认证来源，是要开直播还是成为企业会员
    private TextView failReasonView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_authentication_failed);

        initView();
    }

    private void initView() {


        String reason = getIntent().getStringExtra("result");//认证失败的原因
        source = getIntent().getStringExtra("from");//哪里传过来的
        // With no code extra the default of 1 applies, so such an intent is shown as a success.
        int result = getIntent().getIntExtra("code", 1);

        failLayout = (LinearLayout) findViewById(R.id.ll_authentication_fail);
        successLayout = (LinearLayout) findViewById(R.id.ll_authentication_success);

        if (result == 1) {//认证成功
            successLayout.setVisibility(View.VISIBLE);

        } else {//失败，显示认证失败的布局
            failLayout.setVisibility(View.VISIBLE);

            // The fail reason and the again button are set up only on the failure path.
            failReasonView = (TextView) findViewById(R.id.tv_fail_reason);
            setTextIfNotEmpty(failReasonView, reason);

            findViewById(R.id.tv_again_authentication).setOnClickListener(this);
        }

        // Only creator changes the description text; enterprise and any other value keep the
        // layout's text. This switch runs on both outcomes, so the text is set even when only the
        // success layout is visible.
        switch (source) {
            case "enterprise":
                break;
            case "creator":
                TextView describeView = (TextView) findViewById(R.id.tv_fail_describe);
                describeView.setText("审核通过后才可正常使用直播功能");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_again_authentication :
                // Enterprise restarts at the first enterprise certification step and creator at
                // live-streaming certification; each finishes this screen so back does not return
                // to the old result, while any other source leaves the button doing nothing.
                switch (source) {
                    case "enterprise":
                        startActivity(new Intent(this, EnterpriseAuthenticationActivity1.class));
                        finish();
                        break;
                    case "creator":
                        startActivity(new Intent(this, StartLiveAuthenticationActivity.class));
                        finish();
                        break;
                }
                break;
            default:
                break;
        }

    }
}
