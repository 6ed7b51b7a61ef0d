package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

/**
 * One task (extra "recordId"): its subject, proposer, plan, deadline and whether it is done.
 * Sub-tasks, replies and the task's actions come later. The list that opened it reloads on
 * return.
 */
public class TaskDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        titleTextView.setText("任务详情");
        loadTask(getIntent().getStringExtra("recordId"));
    }

    private void loadTask(String recordId) {
        OkGo.<String>get("http://console.live.example/admin/api/task/taskPushDetail/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            showTask(new Gson().fromJson(response.body(), TaskDetailModel.class).getContent());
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

    private void showTask(TaskDetailModel.ContentBean task) {
        ((TextView) findViewById(R.id.tv_task_content)).setText(task.getSubject());
        ((TextView) findViewById(R.id.tv_task_creator)).setText("发起人：" + task.getSubjectUserName());
        ((TextView) findViewById(R.id.tv_preliminary_proposer)).setText("初步方案：" + task.getPreliminaryPlan());
        ((TextView) findViewById(R.id.tv_end_time)).setText("截止时间：" + task.getEndDate());
        boolean done = task.getIsClose() == 1 || task.getFinishFlag() == 1;
        ((TextView) findViewById(R.id.tv_status)).setText(done ? "已完成" : "进行中");
    }
}
