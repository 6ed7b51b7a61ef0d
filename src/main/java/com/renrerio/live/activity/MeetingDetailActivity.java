/*
 * Shows one appointed meeting fetched by the record id the screen was opened with. loadMeeting
 * requests the detail; when the status reports success, showMeeting parses the body with org.json,
 * sets the creator flag, fills the rows and rebuilds the member list. Each sub-screen is started
 * for a result with the same record id, and any RESULT_OK coming back triggers loadMeeting again.
 * The screen therefore always shows the server's state rather than local edits.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One appointed meeting (extra "recordId"): its theme, time, place, creator and people with their
 * answers, and this member's reminder. Its creator adds people (MeetingInviteFriendActivity),
 * removes people (MeetingRemovePeopleActivity) and changes the address (MeetingAddressActivity);
 * each saves on the server itself, and the detail is loaded again when it comes back.
 */
public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the sub-screens; onActivityResult reloads on any RESULT_OK without
     * checking which of these it was.
     */
    private static final int remindRequestCode = 100;
    private static final int addressRequestCode = 200;
    private static final int memberRequestCode = 400;
    private static final int removeMemberRequestCode = 500;

    /**
     * Taken from the intent; used in the detail request and passed to every sub-screen.
     */
    private String recordId;
    /**
     * As loaded: -1 means no reminder, 0 means at the start time; passed to RemindActivity as the
     * current value.
     */
    private int remindMinutes;
    /**
     * From the last load; it gates the address screen and the visibility of the edit-people row.
     */
    private boolean creator;
    /**
     * Rebuilt on each load and handed to the removal screen.
     */
    private List<MeetingInviteModel.ContentBean.MemberBean> members = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        titleTextView.setText("会议详情");
        recordId = getIntent().getStringExtra("recordId");
        findViewById(R.id.tv_meeting_address).setOnClickListener(this);
        findViewById(R.id.tv_add_people).setOnClickListener(this);
        findViewById(R.id.tv_remove_people).setOnClickListener(this);
        findViewById(R.id.rl_remind_time).setOnClickListener(this);
        loadMeeting(recordId);
    }

    private void loadMeeting(String recordId) {
        OkGo.<String>get("https://console.meeting.example/admin/api/meetting/meetingDetail/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as success.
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
        JSONArray people;
        try {
            // A body without content, or content without members, is reported as bad data and
            // leaves the screen unchanged.
            meeting = new JSONObject(body).getJSONObject("content");
            people = meeting.getJSONArray("members");
        } catch (JSONException e) {
            ToastUtil.showShort("数据异常");
            return;
        }
        // Only creator 1 counts; any other value or a missing key means not the creator.
        creator = meeting.optInt("creator") == 1;
        ((TextView) findViewById(R.id.tv_meeting_content)).setText(meeting.optString("content"));
        ((TextView) findViewById(R.id.tv_meeting_time)).setText("时间：" + meeting.optString("appointBeginDate")
                + " - " + meeting.optString("appointEndDate"));
        TextView addressTv = (TextView) findViewById(R.id.tv_meeting_address);
        // Type 1 shows the address, for example 地点：会议室; any other type shows 视频会议.
        addressTv.setText(meeting.optInt("type") == 1 ? "地点：" + meeting.optString("address") : "视频会议");
        ((TextView) findViewById(R.id.tv_creator)).setText("发起人：" + meeting.optString("nickName"));
        ((TextView) findViewById(R.id.tv_join_number)).setText("参会人(" + meeting.optInt("personnel") + "/"
                + meeting.optInt("participant") + "确认参加)");
        findViewById(R.id.ll_edit_people).setVisibility(creator ? View.VISIBLE : View.GONE);
        remindMinutes = meeting.optInt("remindMinutes");
        ((TextView) findViewById(R.id.tv_remind_time)).setText(remindLabel(remindMinutes));

        // The list and the rows are cleared together so that a reload after a sub-screen replaces
        // them instead of appending duplicates.
        members.clear();
        LinearLayout memberLayout = (LinearLayout) findViewById(R.id.ll_members);
        memberLayout.removeAllViews();
        // Indexed by responseStatus: 0 gives 未确认, 1 gives 已确认, 2 gives 已拒绝.
        String[] answers = {"未确认", "已确认", "已拒绝"};
        for (int i = 0; i < people.length(); i++) {
            JSONObject person = people.optJSONObject(i);
            MeetingInviteModel.ContentBean.MemberBean member = new MeetingInviteModel.ContentBean.MemberBean();
            member.setUserId(person.optInt("userId"));
            member.setNickName(person.optString("nickName"));
            member.setHeadUrl(person.optString("headUrl"));
            members.add(member);
            TextView row = new TextView(this);
            row.setText(member.getNickName() + "（" + answers[person.optInt("responseStatus")] + "）");
            memberLayout.addView(row);
        }
    }

    /**
     * Examples: -1 gives 不提醒, 0 gives 开始时间, 60 gives 提前一个钟, 15 gives 提前15分钟.
     */
    private static String remindLabel(int minutes) {
        switch (minutes) {
            case -1:
                return "不提醒";
            case 0:
                return "开始时间";
            case 60:
                return "提前一个钟";
            default:
                return "提前" + minutes + "分钟";
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_meeting_address:
                // Only the creator may change the address; for others the tap does nothing.
                if (creator) {
                    intent = new Intent(this, MeetingAddressActivity.class);
                    intent.putExtra("recordId", recordId);
                    startActivityForResult(intent, addressRequestCode);
                }
                break;
            case R.id.tv_add_people:
                intent = new Intent(this, MeetingInviteFriendActivity.class);
                intent.putExtra("recordId", recordId);
                intent.putExtra("title", "选择参会人");
                intent.putExtra("from", "MeetingDetailActivity");
                startActivityForResult(intent, memberRequestCode);
                break;
            case R.id.tv_remove_people:
                intent = new Intent(this, MeetingRemovePeopleActivity.class);
                // Sent as a fresh ArrayList so the extra is Serializable and reflects this load's
                // members.
                intent.putExtra("members", (Serializable) new ArrayList<>(members));
                intent.putExtra("from", "MeetingDetailActivity");
                intent.putExtra("recordId", recordId);
                startActivityForResult(intent, removeMemberRequestCode);
                break;
            case R.id.rl_remind_time:
                intent = new Intent(this, RemindActivity.class);
                intent.putExtra("time", remindMinutes);
                intent.putExtra("recordId", recordId);
                intent.putExtra("from", "MeetingDetailActivity");
                startActivityForResult(intent, remindRequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled sub-screen leaves the screen as it is; success re-fetches rather than
        // patching the fields.
        if (resultCode == RESULT_OK) {
            loadMeeting(recordId);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending detail requests so a late reply doesn't fill a finished screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
