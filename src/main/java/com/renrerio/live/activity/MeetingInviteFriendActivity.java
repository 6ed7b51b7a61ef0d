/*
 * Shows the people who can be invited, grouped into expandable sections, and lets the user pick
 * members one at a time or a whole group through its select-all view. Picks are tracked in two
 * parallel lists: the member objects, returned to the caller as the "members" result, and their
 * user ids, which are sent to the server. In single mode, tapping a member returns that member's
 * id at once. On confirm with a recordId present, the ids are posted to the meeting or schedule
 * endpoint chosen by the "from" extra, and the screen closes after success. Otherwise it closes
 * right away with the result.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.adapter.MeetingInviteExpandableAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.TagModel;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MeetingInviteFriendActivity extends BaseActivity implements View.OnClickListener{
    private ImageView searchButton, noFriendImage;
    private ExpandableListView departListView;
    private EasyRefreshLayout refreshLayout;
    private MeetingInviteExpandableAdapter friendAdapter;
    /**
     * Shared by reference with friendAdapter, so every change here must be followed by
     * notifyDataSetChanged before the list shows it.
     */
    private List<MeetingInviteModel.ContentBean> departList = new ArrayList<>();
    /**
     * Kept in step with selectedUserIds: each add or remove on one list is matched on the other,
     * so their sizes agree.
     */
    private List<MeetingInviteModel.ContentBean.MemberBean> selectedMembers = new ArrayList<>();
    /**
     * User ids as strings. Its size drives the counter texts, and it is the list the server
     * requests receive.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    private TextView selectedNumText, sureText;
    private String recordId, from;
    private int pageNum;
    /**
     * Single-select mode, read from the "single" extra; it is false when the extra is absent.
     */
    private boolean single;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_invite_friend_activity);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
            title = bundle.getString("title");
            single = bundle.getBoolean("single");
            from = bundle.getString("from");
        }
        initViews();
        loadMeetingPeople();
    }

    /**
     * Binds the views and wires the adapter to departList. It must run before loadMeetingPeople,
     * whose callbacks touch refreshLayout, noFriendImage and friendAdapter.
     */
    private void initViews() {
        titleTextView.setText(title);
        searchButton = (ImageView)findViewById(R.id.iv_delete);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.search_oran);
        searchButton.setOnClickListener(this);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.friend_easylayout);
        departListView = (ExpandableListView) findViewById(R.id.depart_listView);
        noFriendImage = (ImageView)findViewById(R.id.iv_no_friend);
        selectedNumText = (TextView)findViewById(R.id.tv_selected_num);
        sureText = (TextView)findViewById(R.id.tv_sure);
        sureText.setOnClickListener(this);
        friendAdapter = new MeetingInviteExpandableAdapter(this, departList);
        departListView.setAdapter(friendAdapter);
        initRefreshListener();
        // A group click installs the select-all handler on that header view. Returning false keeps
        // the default expand and collapse behaviour.
        departListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                selectAllMembers(groupPosition, v);
                return false;
            }
        });
        // Returning true consumes the child click, so the list does no further handling of it.
        departListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onChildSelected(v, groupPosition, childPosition);
                return true;
            }
        });
    }

    /**
     * The handler is attached to the header's select-all view only when the group is clicked, so
     * this code runs only after that header has been clicked once. Members that are already
     * selected are skipped, so repeated taps add no duplicate ids.
     */
    private void selectAllMembers(final int position, View v) {
        View selectAllView = v.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_select_all) {
                    List<MeetingInviteModel.ContentBean.MemberBean> groupMembers = departList.get(position).getMember();
                    for (MeetingInviteModel.ContentBean.MemberBean member : groupMembers) {
                        if (!member.isSelected()) {
                            member.setSelected(true);
                            selectedMembers.add(member);
                            selectedUserIds.add(String.valueOf(member.getUserId()));
                        }
                    }
                    // The stored count is the size of selectedUserIds across all groups; e.g. 2
                    // picked elsewhere plus 3 here gives 5.
                    departList.get(position).setSelectedNum(selectedUserIds.size());
                    friendAdapter.notifyDataSetChanged();
                    // There is no else branch here, unlike toggleMemberSelected, because
                    // select-all can only grow the selection.
                    if (selectedUserIds.size() > 0) {
                        selectedNumText.setVisibility(View.VISIBLE);
                        selectedNumText.setText("已选择： " + selectedUserIds.size() + "人");
                        sureText.setText("确定(" + selectedUserIds.size() + ")");
                    }
                }
            }
        });
    }

    private void onChildSelected(View v, int groupPosition, int childPosition) {
        toggleMemberSelected(groupPosition, childPosition);
    }

    /**
     * Flips the tapped member's selection and mirrors the change into selectedUserIds and
     * selectedMembers. For example, tapping user 7 twice adds "7" and then removes it again, which
     * leaves the counter as it was.
     */
    private void toggleMemberSelected(int groupPosition, int childPosition) {
        List<String> userIds = new ArrayList<>();
        MeetingInviteModel.ContentBean listBean = departList.get(groupPosition);
        if (listBean != null) {
            List<MeetingInviteModel.ContentBean.MemberBean> members = listBean.getMember();
            if (members != null) {
                MeetingInviteModel.ContentBean.MemberBean memberBean = members.get(childPosition);
                if (memberBean != null) {
                    memberBean.setSelected(!memberBean.isSelected());
                    String userId = String.valueOf(memberBean.getUserId());
                    if (memberBean.isSelected()) {
                        userIds.add(userId);
                        selectedUserIds.add(userId);
                        selectedMembers.add(memberBean);
                    } else {
                        userIds.remove(userId);
                        selectedUserIds.remove(userId);
                        selectedMembers.remove(memberBean);
                    }
                    // In single-select mode the picked user is returned right away
                    if (single) {
                        Intent intent = new Intent();
                        intent.putExtra("userId", memberBean.getUserId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // finish only schedules closing, so in single mode these counter updates still
                    // run.
                    listBean.setSelectedNum(selectedUserIds.size());
                    friendAdapter.notifyDataSetChanged();
                    // Counter example: with 3 ids selected, the counter shows 3 people and the
                    // confirm button shows (3). At 0, the counter is hidden and the plain label
                    // returns.
                    if (selectedUserIds.size() > 0) {
                        selectedNumText.setVisibility(View.VISIBLE);
                        selectedNumText.setText("已选择： " + selectedUserIds.size() + "人");
                        sureText.setText("确定(" + selectedUserIds.size() + ")");
                    } else {
                        selectedNumText.setVisibility(View.GONE);
                        sureText.setText("确定");
                    }
                }
            }
        }
    }

    private void initRefreshListener() {
        // Both pull-to-refresh and load-more reload through loadMeetingPeople, which empties the
        // list first.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageNum++;
                loadMeetingPeople();
            }

            @Override
            public void onRefreshing() {
                loadMeetingPeople();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Reuses the iv_delete view as a search button. It opens the search screen with
                // recordId and flag 2, without waiting for a result.
                Intent intent = new Intent(this, SearchInviteJoinDepartFriendActivity.class);
                intent.putExtra("recordId", recordId);
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.tv_sure:
                // If nothing is picked, the user gets a toast and no result is set.
                if (selectedMembers.size() > 0) {
                    Intent intent1 = new Intent();
                    // The result is set before any upload so that a later finish returns the
                    // picked members.
                    intent1.putExtra("members", (Serializable) selectedMembers);
                    setResult(RESULT_OK, intent1);
                    if (!TextUtils.isEmpty(recordId)) {
                        // Switching on a null String throws NullPointerException, so a caller
                        // passing recordId must also pass from. A value matching neither case
                        // leaves the screen open with the result already set.
                        switch (from) {
                            case "MeetingDetailActivity":
                                addMeetingPeople();
                                break;
                            case "RichengDetailActivity":
                                addScheduleMembers();
                                break;
                            default:
                                break;
                        }
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.showShort("请选择好友");
                }
                break;
        }
    }

    private void loadMeetingPeople() {
        // Shows a loading dialog, then empties departList before the request. The list is refilled
        // only when the server returns success with a non-empty content list.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        departList.clear();
        GetRequest<String> request = OkGo.<String>get("https://console.meeting.example/admin/api/meetting/meetingPeopleList")
                .tag(this).headers("Authentication", new UserPrefs(appContext).getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>", "获取不在任何组织里的企V好友列表response.body(): " + response.body());
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // A nonzero success flag means the body also holds the grouped content, which Gson
                // maps onto MeetingInviteModel.
                if (statusModel.getSuccess() != 0) {
                    MeetingInviteModel meetingInviteModel = new Gson().fromJson(response.body(), MeetingInviteModel.class);
                    List<MeetingInviteModel.ContentBean> content = meetingInviteModel.getContent();
                    // On null or empty content, nothing is added and the adapter is not notified,
                    // so the no-friend image keeps whatever visibility it had.
                    if (content != null && content.size() > 0) {
                        departList.addAll(content);
                        noFriendImage.setVisibility(View.GONE);
                        friendAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            // Errors show only a generic toast, and departList stays cleared.
            @Override
            public void onError(Response<String> response) {
                Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after both success and error. It closes the dialog and ends whichever of
                // refresh or load-more started this call.
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    private void addMeetingPeople() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        final Map<String, Object> allParams = new HashMap<>();
        // Body example: {"userId":["12","34"],"meetingId":"88"}. JSONObject turns the id list into
        // a JSON array of strings.
        allParams.put("userId", selectedUserIds);
        allParams.put("meetingId", recordId);

        PostRequest<String> request = OkGo.<String>post("https://console.meeting.example/admin/api/meetting/againAddMeetingPeople")
                .tag(this).headers("Authentication", userPrefs.getSessionToken()).upJson(new JSONObject(allParams));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("邀请成功");
                    // Posts a TagModel on the default EventBus before closing, so any subscriber
                    // for that type receives it.
                    EventBus.getDefault().post(new TagModel());
                    finish();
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

    private void addScheduleMembers() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        final Map<String, Object> allParams = new HashMap<>();
        // The schedule endpoint takes the same ids under "users" and the record under
        // "scheduleId", e.g. {"users":["12"],"scheduleId":"5"}.
        allParams.put("users", selectedUserIds);
        allParams.put("scheduleId", recordId);

        PostRequest<String> request = OkGo.<String>post("https://console.meeting.example/admin/api/schedule/addJoinUser/")
                .tag(this).headers("Authentication", userPrefs.getSessionToken()).upJson(new JSONObject(allParams));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("邀请成功");
                    Intent intent = new Intent();
                    // Sets the same members result again just before closing.
                    intent.putExtra("members", (Serializable) selectedMembers);
                    setResult(RESULT_OK, intent);
                    finish();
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
}
