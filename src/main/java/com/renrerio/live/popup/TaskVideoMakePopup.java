/*
 * Shows a popup that lists the people related to one task, lets the user tick some of them, and
 * then starts a live meeting with them. The constructor wires the list and fetches the people.
 * Taps toggle each person's selected flag and keep selectedUserIds in step. Confirming runs two
 * requests in a fixed order: createLiveRoom stores the room in createLiveModel, and its success
 * path calls startCallFriends with the room's record id. That second step sends the chosen ids
 * and, if it succeeds, opens the meeting screen and finishes the host activity.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.adapter.TaskInvitePopupAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskPeopleListModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择任务相关人员并发起直播会议
 */
public class TaskVideoMakePopup extends BasePopup implements View.OnClickListener {

    private View popupView;
    private Activity activity;
    private String taskId;
    /**
     * Same list instance the adapter is built with, so appending to it and notifying the adapter
     * is enough to refresh the rows.
     */
    private List<TaskPeopleListModel.ContentBean> peopleList = new ArrayList<>();
    /**
     * Ids are kept in the order they were ticked, and this list becomes the JSON array body of the
     * invite request.
     */
    private ArrayList<Integer> selectedUserIds = new ArrayList<>();
    private RecyclerView recyclerView;
    private TaskInvitePopupAdapter adapter;
    private CreateLiveModel createLiveModel;
    /**
     * Set just before the room request starts, so onDismiss leaves this popup's tagged requests
     * running after the popup closes.
     */
    private boolean startingLive = false;

    public TaskVideoMakePopup(Activity activity, String taskId) {
        super(activity);
        this.activity = activity;
        this.taskId = taskId;

        setDismissWhenTouchOutside(true);

        // The views and adapter must exist before loadPeople, because its callback calls
        // adapter.notifyDataSetChanged.
        initViews();
        loadPeople();
    }

    @Override
    public View createView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_task_video_make, null);
        return popupView;
    }

    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation getShowAnimation() {
        return createAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // A plain cancel or outside touch drops any pending people request, but a confirmed start
        // must keep the create and invite calls alive after the popup has gone.
        if (!startingLive) {
            OkGo.getInstance().cancelTag(this);
        }
    }

    private void initViews() {

        // Wiring is skipped when the inflated view is absent; the buttons and list then stay
        // inert.
        if (popupView != null) {
            popupView.findViewById(R.id.iv_sure).setOnClickListener(this);
            popupView.findViewById(R.id.iv_cancel).setOnClickListener(this);

            recyclerView = popupView.findViewById(R.id.recycleView);
            adapter = new TaskInvitePopupAdapter(peopleList);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes peopleList directly, so the adapter's rows must stay in
                    // the same order as this list.
                    TaskPeopleListModel.ContentBean contentBean = peopleList.get(position);
                    contentBean.setSelected(!contentBean.isSelected());
                    if (contentBean.isSelected()) {
                        selectedUserIds.add(contentBean.getUserId());
                    } else {
                        // The cast makes this call remove(Object) rather than remove(int index).
                        // With ids [5, 8], un-ticking user 5 removes the value 5 and leaves [8];
                        // remove(5) by index would throw.
                        selectedUserIds.remove((Integer) contentBean.getUserId());
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sure:
                //发起视频
                startingLive = true;
                createLiveRoom();
                dismiss();
                break;

            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 请求人员
     */
    private void loadPeople() {
        OkGo.<String>get("https://console.live.example/admin/api/task/taskRelate/" + taskId)
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as success; the body is then parsed a
                        // second time into the full people model.
                        if (statusModel.getSuccess() != 0) {
                            TaskPeopleListModel taskPeopleList = new com.google.gson.Gson().fromJson(response.body(), TaskPeopleListModel.class);
                            // A null or empty content list leaves the popup empty with no message.
                            if (taskPeopleList.getContent() != null && taskPeopleList.getContent().size() > 0) {
                                peopleList.addAll(taskPeopleList.getContent());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failure without a server message falls back to a generic
                            // server-error toast.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    /**
     * 创建直播 获取直播间信息
     */
    private void createLiveRoom() {

        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        // The loading dialog cannot be dismissed by the user; only onFinish closes it, after
        // either success or error.
        DialogUtils.setLoadingCancelable(false);
        Map<String, Object> params = new HashMap<>();
        params.put("publicFlag", 1);
        params.put("screenDirection", 0);
        // The body is a JSON object built from the map, e.g. {"publicFlag":1,"screenDirection":0}.
        JSONObject jsonObject = new JSONObject(params);

        //创建直播间
        OkGo.<String>post("https://api.live.example/live/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            // The parsed room is kept in a field because startCallFriends later
                            // passes its content to the meeting screen.
                            createLiveModel = new com.google.gson.Gson().fromJson(response.body(), CreateLiveModel.class);

                            startCallFriends(createLiveModel.getContent().getRecordId());

                        } else {
                            // A failure with code 6000 opens a contact-service dialog with the
                            // server message instead of a toast.
                            if (statusModel.getCode() == 6000) {
                                DialogUtils.showContactServiceDialog(activity, statusModel.getMsg());
                            } else {

                                if (TextUtils.isEmpty(statusModel.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(statusModel.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("GD>>>", "网络错误 code: " + response.code());
                        ToastUtil.showShort("网络错误:创建直播");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The invite step may already have shown its own loading dialog; only this
                        // request's dialog is closed here.
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * 邀请好友
     */
    private void startCallFriends(int recordId) {
        Log.i("GD>>>", "Constants.CALL_FRIEND + recordId: http://api.live.example/live/api/liveRoomCall/callMyfried/" + recordId);

        // Unlike the create step, this loading dialog's cancelable setting is left as it is.
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        OkGo.<String>post("https://api.live.example/live/api/liveRoomCall/callMyfried/" + recordId)
                .tag(this)
                .upJson(new JSONArray(selectedUserIds))
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            // 弹出直播间，进行直播
                            LiveMeetingActivity.roomEndFlag = 1;
                            // This depends on createLiveModel from the create step, which is the
                            // only caller of this method.
                            LiveMeetingActivity.start(activity, createLiveModel.getContent(), true, true);
                            // The host activity is finished, so after a successful start the user
                            // does not return to it.
                            activity.finish();

                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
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
                        // The dialog closes after either outcome, whether or not the meeting
                        // screen was opened.
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

}
