package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One appointed meeting (extra "recordId"): its theme, time, place and creator. Replying to the
 * invitation and editing the meeting come later.
 */
public class MeetingDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        titleTextView.setText("会议详情");
        loadMeeting(getIntent().getStringExtra("recordId"));
    }

    private void loadMeeting(String recordId) {
        OkGo.<String>get("https://console.meeting.example/admin/api/meetting/meetingDetail/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            showMeeting(response.body());
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    private void showMeeting(String body) {
        JSONObject meeting;
        try {
            meeting = new JSONObject(body).getJSONObject("content");
        } catch (JSONException e) {
            ToastUtil.showShort("数据异常");
            return;
        }
        ((TextView) findViewById(R.id.tv_meeting_content)).setText(meeting.optString("content"));
        ((TextView) findViewById(R.id.tv_meeting_time)).setText("时间：" + meeting.optString("appointBeginDate")
                + " - " + meeting.optString("appointEndDate"));
        ((TextView) findViewById(R.id.tv_meeting_address)).setText("地点：" + meeting.optString("address"));
        ((TextView) findViewById(R.id.tv_creator)).setText("发起人：" + meeting.optString("nickName"));
    }
}
