/*
 * Shows the meeting or schedule participants passed in as the "members" extra and lets the user
 * delete them one by one from a vertical list. On confirm with a recordId present, the change is
 * sent to the server, and the remaining members are returned as the "members" result after
 * success. Without a recordId they are returned at once. The two server paths differ: the meeting
 * endpoint receives the ids still in the list, while the schedule endpoint receives the ids that
 * were deleted.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.adapter.MeetingRemovePeopleAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeetingRemovePeopleActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Replaced in onCreate by the list from the extras. This one list is what the adapter shows
     * and what the result returns.
     */
    private List<MeetingInviteModel.ContentBean.MemberBean> members = new ArrayList<>();
    /**
     * Filled in two ways: by delete taps in the schedule case, or rebuilt from the remaining
     * members just before the meeting request.
     */
    private List<Integer> removedUserIds = new ArrayList<>();
    private String recordId, from;
    private RecyclerView recyclerView;
    private MeetingRemovePeopleAdapter memberAdapter;
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_remove_people_activity);
        Bundle bundle = getIntent().getExtras();
        // Needs extras carrying "members", "recordId" and "from". from is dereferenced without a
        // null check in initViews and onClick.
        members = (List<MeetingInviteModel.ContentBean.MemberBean>) bundle.getSerializable("members");
        recordId = bundle.getString("recordId");
        from = bundle.getString("from");
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        titleTextView.setText("参会人");
        // Schedule callers, both existing and being created, replace the default title set just
        // above.
        if (from.equals("RichengDetailActivity") || from.equals("CreateRichengActivity")) {
            titleTextView.setText("参与人");
        }
        TextView textView = (TextView) findViewById(R.id.confirm_tv);
        textView.setText("完成");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SpacingItemDecoration(3));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the same list object as members, so removing from members and then
        // calling notifyItemRemoved keeps the two in sync.
        memberAdapter = new MeetingRemovePeopleAdapter(members);
        memberAdapter.openLoadAnimation();
        // BaseQuickAdapter skips the alpha load animation for the first 3 items, and
        // isFirstOnly(false) lets it run again each time an item comes into view.
        memberAdapter.setNotDoAnimationCount(3);
        memberAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.isFirstOnly(false);
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_delete) {
                    // Removes the entry shown at this position; e.g. deleting B from [A, B, C]
                    // leaves [A, C], and for a schedule it adds B's user id to removedUserIds.
                    MeetingInviteModel.ContentBean.MemberBean memberBean = members.get(position);
                    if (memberBean != null) {
                        members.remove(memberBean);
                        // The position still matches the index just removed, so only that row is
                        // animated out.
                        adapter.notifyItemRemoved(position);
                        // Schedules send the removed users to the server
                        if (MeetingRemovePeopleActivity.this.from.equals("RichengDetailActivity")) {
                            removedUserIds.add(memberBean.getUserId());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_tv) {
            // A caller passing recordId must also pass a non-null from. Any other from value does
            // nothing on confirm.
            if (!TextUtils.isEmpty(recordId)) {
                switch (from) {
                    case "MeetingDetailActivity":
                        removeMeetingPeople();
                        break;
                    case "RichengDetailActivity":
                        removeScheduleMembers();
                        break;
                    default:
                        break;
                }
            } else {
                finishWithMembers();
            }
        }
    }

    /**
     * Returns the list as edited, including when no server call was made.
     */
    private void finishWithMembers() {
        Intent intent = new Intent();
        intent.putExtra("members", (Serializable) members);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void removeMeetingPeople() {
        // removedUserIds is rebuilt from scratch below, so ids gathered during deletes are not
        // sent; e.g. with users 1, 2, 3 and user 2 deleted, the body is
        // {"meetingId":"9","userId":[1,3]}.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // Meetings send the ids of the members still in the list
        removedUserIds.clear();
        for (int i = 0; i < members.size(); i++) {
            MeetingInviteModel.ContentBean.MemberBean memberBean = members.get(i);
            removedUserIds.add(memberBean.getUserId());
        }
        final Map<String, Object> allParams = new HashMap<>();
        allParams.put("meetingId", recordId);
        allParams.put("userId", removedUserIds);

        PostRequest<String> request = OkGo.<String>post("https://console.meeting.example/admin/api/meetting/deleteAttendPeople")
                .tag(this).headers("Authentication", userPrefs.getSessionToken()).upJson(new JSONObject(allParams));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // On success the remaining list goes back to the caller. On a zero flag the server
                // message is shown, and the screen stays open for another try.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("移除成功");
                    memberAdapter.notifyDataSetChanged();
                    finishWithMembers();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void removeScheduleMembers() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        final Map<String, Object> allParams = new HashMap<>();
        allParams.put("scheduleId", recordId);
        // Only the deleted ids are sent, e.g. {"scheduleId":"5","users":[2]}; if nothing was
        // deleted, the array is empty.
        allParams.put("users", removedUserIds);
        PostRequest<String> request = OkGo.<String>post("https://console.meeting.example/admin/api/schedule/removeJoinUser/")
                .tag(this).headers("Authentication", userPrefs.getSessionToken()).upJson(new JSONObject(allParams));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("移除成功");
                    memberAdapter.notifyDataSetChanged();
                    finishWithMembers();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog after either outcome.
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }
}
