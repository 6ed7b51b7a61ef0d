/*
 * Puts a two-step server flow behind a member picker. On confirm, the ids of the ticked members
 * are collected. createLiveRoom then posts a room request under a loading dialog. When that
 * succeeds, callMembers posts the ids to the new room's call endpoint and opens
 * LiveMeetingActivity. The createLiveModel field carries the first response into the second
 * callback, so the two requests must run in that order. Both requests are tagged with this popup
 * and send the stored session token.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.adapter.InvitePopupAdapter;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.RichengDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.popup.BasePopup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks participants of a schedule and starts a video meeting with them: a live room is created,
 * the picked users are called into it, and the meeting screen opens.
 */
public class CreateLiveRoomPopup extends BasePopup implements View.OnClickListener {

    /**
     * Assigned by createContentView during the super constructor. It has no initializer because
     * one would overwrite it afterwards.
     */
    private View rootView;
    private Activity activity;
    private List<RichengDetailModel.ContentBean.CcUserListBean> members;
    /**
     * Holds the parsed create-room response. It is filled in createLiveRoom's success callback and
     * read when the call request succeeds, to open the meeting with its content.
     */
    private CreateLiveModel createLiveModel;

    public CreateLiveRoomPopup(Activity activity, String scheduleId, List<RichengDetailModel.ContentBean.CcUserListBean> members) {
        super(activity);
        this.activity = activity;
        // A null list becomes an empty one, so the adapter and the confirm loop never see null. A
        // non-null list is used as passed, so the selection flags are written onto the caller's
        // objects.
        this.members = members == null ? new ArrayList<RichengDetailModel.ContentBean.CcUserListBean>() : members;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        InvitePopupAdapter adapter = new InvitePopupAdapter(this.members);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on this same list, so one position indexes both. A tap
                // only flips the flag and redraws that row; tapping row 2 twice leaves it
                // unselected.
                RichengDetailModel.ContentBean.CcUserListBean member = CreateLiveRoomPopup.this.members.get(position);
                member.setSelected(!member.isSelected());
                adapter.notifyItemChanged(position);
            }
        });
        rootView.findViewById(R.id.iv_sure).setOnClickListener(this);
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_create_live_room, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public void onClick(View v) {
        // Only confirm does any work. Any other click, such as cancel, falls through to dismiss.
        if (v.getId() == R.id.iv_sure) {
            List<Integer> userIds = new ArrayList<>();
            for (RichengDetailModel.ContentBean.CcUserListBean member : members) {
                if (member.isSelected()) {
                    userIds.add(member.getCcUserId());
                }
            }
            // With nothing ticked, the method returns before dismiss, so the popup stays open for
            // another try.
            if (userIds.isEmpty()) {
                ToastUtil.showShort("请选择参会人");
                return;
            }
            createLiveRoom(userIds);
        }
        // This runs right after createLiveRoom starts its request, so the popup closes while the
        // network calls go on. Their callbacks use only activity and fields, not the popup's
        // views.
        dismiss();
    }

    private void createLiveRoom(final List<Integer> userIds) {
        // The dialog is shown on the activity. It is closed in onFinish, which runs after both
        // success and error.
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();
        // Both flags are the same for every room created here; only the invited users vary.
        params.put("publicFlag", 1);
        params.put("screenDirection", 0);
        OkGo.<String>post("https://api.live.example/live/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // A success value of 0 means the server refused. Its message is shown, or
                        // a generic server-error text when the message is empty, and no room id is
                        // read.
                        if (status.getSuccess() == 0) {
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                            return;
                        }
                        createLiveModel = new Gson().fromJson(response.body(), CreateLiveModel.class);
                        // The room's record id becomes the last path segment of the call request;
                        // record id 42 posts to a path ending in /42.
                        callMembers(createLiveModel.getContent().getRecordId(), userIds);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误:创建直播");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    private void callMembers(int roomId, List<Integer> userIds) {
        // The body is a bare JSON array of user ids, such as [3,7], not an object.
        OkGo.<String>post("https://api.live.example/live/api/liveRoomCall/callMyfried/" + roomId)
                .tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .upJson(new JSONArray(userIds))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 0) {
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                            return;
                        }
                        LiveMeetingActivity.roomEndFlag = 1;
                        LiveMeetingActivity.start(activity, createLiveModel.getContent(), true, true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }
}
