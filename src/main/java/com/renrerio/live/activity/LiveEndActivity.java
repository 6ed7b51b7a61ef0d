package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

public class LiveEndActivity extends BaseActivity {


    @BindView(R.id.live_title_tv)
    TextView liveTitleTv;
    @BindView(R.id.live_end_tv)
    TextView liveEndTv;
    @BindView(R.id.live_duration_tv)
    TextView liveDurationTv;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_end_activity);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        titleTextView.setText(R.string.live_end);
    }


    @OnClick(R.id.confirm_btn)
    public void onViewClicked() {
        finish();
    }
}
