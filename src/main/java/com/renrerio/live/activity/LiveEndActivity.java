/*
 * Shows a summary after a live broadcast ends: the room name, viewer count and duration read from
 * the launching Intent, plus one button that closes the screen.
 */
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
        // The action bar shows no up arrow here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        titleTextView.setText(R.string.live_end);
        // The host's room passes the figures of the live it ended.
        liveTitleTv.setText(getIntent().getStringExtra("roomName"));
        liveEndTv.setText("观看人数：" + getIntent().getIntExtra("total", 0));
        // The duration is read as seconds, and a missing extra gives 0, shown as 00:00:00. For
        // 3725, 3725/3600 is 1 hour, 3725/60 is 62 and 62 % 60 is 2 minutes, and 3725 % 60 is 5
        // seconds, which gives 01:02:05.
        long duration = getIntent().getLongExtra("duration", 0);
        liveDurationTv.setText(String.format("直播时长：%02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60));
    }


    @OnClick(R.id.confirm_btn)
    public void onViewClicked() {
        finish();
    }
}
