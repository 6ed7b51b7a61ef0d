/*
 * Shows a pushed task invite as a popup card. It first fills the card from the TaskPushModel it
 * was given, then asks the server for the task's current state by its record id. The finish icon's
 * selected state stands for "task is done". Clicking the icon opens a TaskFinishPopup to finish or
 * reopen the task, and that popup's callback reloads the detail so the card follows the server.
 * Another button opens TaskDetailActivity for the same record id and closes the card. Every
 * request is tagged with this popup instance, and both dismissal paths cancel those requests.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.model.TaskPushModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;

public class TaskInviteInformPopup extends BasePopup implements View.OnClickListener {

    private View popupView;
    private Activity activity;
    private ImageView finishIcon;
    private TextView contentText;
    private TextView dynamicNumText;
    /**
     * Push payload that supplies the card's first text, and the record id used by every request
     * and by the detail screen.
     */
    private TaskPushModel taskPushModel;
    private String title;

    public TaskInviteInformPopup(Activity activity, TaskPushModel taskPushModel, String title) {
        super(activity);
        this.activity = activity;
        this.taskPushModel = taskPushModel;
        this.title = title;

        // A touch outside the card dismisses it, and that runs the same request cancellation as
        // the close button.
        setDismissWhenTouchOutside(true);

        // The views are filled from the push model first, so the card has content while
        // loadTaskDetail fetches the server's current values.
        initViews();
        loadTaskDetail();
    }

    @Override
    public View createView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_task_invite_inform, null);
        return popupView;
    }

    @Override
    protected Animation getShowAnimation() {
        // Returning null leaves this popup without a show animation.
        return null;
    }

    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels in-flight requests tagged with this popup, so their callbacks stop updating a
        // card that is no longer shown.
        OkGo.getInstance().cancelTag(this);
    }

    private void initViews() {

        // When popupView is null, nothing is looked up and the view fields stay null.
        if (popupView != null) {
            TextView tvTitle = popupView.findViewById(R.id.tv_title);
            TextView tvCreator = popupView.findViewById(R.id.tv_creator);
            finishIcon = popupView.findViewById(R.id.iv_finish_task);
            contentText = popupView.findViewById(R.id.tv_task_content);
            TextView endDateText = popupView.findViewById(R.id.tv_end_date);
            TextView createDateText = popupView.findViewById(R.id.tv_create_date);
            TextView tvDynamic = popupView.findViewById(R.id.tv_dynamic);
            dynamicNumText = popupView.findViewById(R.id.tv_dynamic_num);
            TextView tvFinishStatus = popupView.findViewById(R.id.tv_finish_dynamic);
            // The finish icon, the see-task button and the close button all route to onClick
            // below.
            popupView.findViewById(R.id.iv_finish_task).setOnClickListener(this);
            popupView.findViewById(R.id.iv_see_task).setOnClickListener(this);
            popupView.findViewById(R.id.iv_close).setOnClickListener(this);

            tvTitle.setText(title);
            contentText.setText(taskPushModel.getSubject());
            tvCreator.setText(taskPushModel.getUserName());
            endDateText.setText("截止时间： " + DateUtils.formatEndDate(taskPushModel.getEndDate()));
            createDateText.setText("|   " + DateUtils.formatCreatedDate(taskPushModel.getCreatedDate()));
            tvDynamic.setText(taskPushModel.getDynamicCount() + "条动态");
            tvFinishStatus.setText(taskPushModel.getFinishPepleCount() + "/" + taskPushModel.getPerformPepleCount() + "完成");
            // The increase count gets a leading plus sign, so a count of 3 shows as "+3".
            dynamicNumText.setText("+" + taskPushModel.getDynamiciIncreaseCount());

            // A task counts as done when it is closed or finished. Either case selects the finish
            // icon and strikes through and greys the subject.
            if (taskPushModel.getIsClose() == 1 || taskPushModel.getFinishFlag() == 1) {
                finishIcon.setSelected(true);
                contentText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
                contentText.setTextColor(activity.getResources().getColor(R.color.line_bg));
            } else {
                // Setting the paint flags to 0 removes the strike-through, and the anti-alias flag
                // goes with it. This first pass leaves the icon's selection as it was.
                contentText.getPaint().setFlags(0);
                contentText.setTextColor(Color.parseColor("#6a6a6a"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_finish_task:
                // A closed task cannot be finished or reopened here, so the user only gets a toast
                // saying the task is closed.
                if (taskPushModel.getIsClose() == 1) {
                    ToastUtil.showShort("该任务已关闭");
                    return;
                }
                // The flag sent is the opposite of the icon state. A selected (done) icon sends 0
                // to reopen the task; an unselected icon sends 1 to finish it.
                showConfirmDialog(taskPushModel.getRecordId(), finishIcon.isSelected() ? 0 : 1);
                break;

            case R.id.iv_see_task:
                Intent intent = new Intent(activity, TaskDetailActivity.class);
                intent.putExtra("recordId", taskPushModel.getRecordId());
                activity.startActivity(intent);
                dismiss();
                break;
        }
    }

    private void showConfirmDialog(String recordId, int finishFlag) {
        // When the finish popup reports success, the detail is reloaded, so the icon and
        // strike-through come from the server instead of being flipped locally.
        TaskFinishPopup popup = new TaskFinishPopup(activity, recordId, finishFlag, new TaskFinishPopup.TaskFinishCallback() {
            @Override
            public void onFinished() {
                loadTaskDetail();
            }
        });
        popup.showPopup();
        // Flag 1 asks the user to confirm finishing the task, and flag 0 asks whether to reopen
        // it.
        popup.setContent(finishFlag == 1 ? "确定完成任务?" : "是否重新打开任务?");
    }

    /**
     * 请求任务详情
     */
    private void loadTaskDetail() {
        // A loading dialog covers the card while the request runs.
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        // The request is tagged with this popup so that dismiss and onDismiss can cancel it. It
        // sends the stored session token in the Authentication header.
        OkGo.<String>get("http://console.live.example/admin/api/task/taskPushDetail/" + taskPushModel.getRecordId())
                .tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success value means the body holds task detail; any other
                        // value toasts the server's message instead.
                        if (statusModel.getSuccess() != 0) {
                            TaskDetailModel taskDetail = new com.google.gson.Gson().fromJson(response.body(), TaskDetailModel.class);
                            TaskDetailModel.ContentBean content = taskDetail.getContent();

                            // Only the increase count and the done state are refreshed. Title,
                            // creator, dates and people counts keep the push model's values.
                            dynamicNumText.setText("+" + content.getDynamiciIncreaseCount());

                            if (content.getIsClose() == 1 || content.getFinishFlag() == 1) {
                                finishIcon.setSelected(true);
                                contentText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
                                contentText.setTextColor(activity.getResources().getColor(R.color.line_bg));
                            } else {
                                // Deselecting here is what clears the icon after a reopen, because
                                // the icon was still selected before the reload.
                                finishIcon.setSelected(false);
                                contentText.getPaint().setFlags(0);
                                contentText.setTextColor(Color.parseColor("#6a6a6a"));
                            }

                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only shows a short toast, and the card keeps its
                        // previous state.
                        Toast.makeText(activity, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after either success or error, so the loading dialog is
                        // always closed.
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OkGo.getInstance().cancelTag(this);
    }
}
