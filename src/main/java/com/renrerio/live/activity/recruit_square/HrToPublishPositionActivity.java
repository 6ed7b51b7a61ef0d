package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

/**
 * Description:发布职务
 * ================================
 */
public class HrToPublishPositionActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_to_publish_position);
        initView();
    }

    private void initView() {
        titleTextView.setText("发布职务");
        confirmButton = (TextView) findViewById(R.id.confirm_tv);
        // The shared title-bar confirm button is made visible and relabelled for switching
        // identity.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("身份切换");

        findViewById(R.id.rl_publish).setOnClickListener(this);
        findViewById(R.id.tv_back_main).setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    /**
     * Every path ends with finish(), so going back from the next screen skips this one. confirm_tv
     * leads to identity selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_publish:
                Intent intent = new Intent(this, CreateRecruitActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_back_main:
                finish();
                break;
            case R.id.confirm_tv:

                startActivity(new Intent(this, SelectIdentityActivity.class));

                finish();
                break;
        }
    }
}
