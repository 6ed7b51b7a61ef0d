/*
 * Loads one task by its record id into taskDetail and renders it. The screen stays current by
 * calling loadTask again after every change: the finish popup's callback, a sent reply, and any
 * return from a child task screen. Clicks are ignored until the first load has filled taskDetail.
 * Typing a new trailing "@" in the reply opens the member picker, whose result sets toUserId and
 * appends the nickname; sendReply sends that id and then resets it. Requests tagged with this
 * activity are cancelled when it is destroyed.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.TaskDetailChildAdapter;
import com.renrerio.live.adapter.TaskReplyAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.popup.TaskFinishPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One task (extra "recordId"): its subject, proposer, plan, deadline, performers and copied
 * members, its child tasks (opened in TaskChildDetailActivity, added in CreateChildTaskActivity),
 * its replies and log. The finish icon marks one's part done (the creator closes the task), the
 * performers row opens who has finished, "@" in the reply picks a member to mention. The list that
 * opened it reloads on return.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request codes for onActivityResult. requestCreateChild is used both for creating a child
     * task and for opening an existing one, so returning from either reloads the task.
     */
    private final int requestAtFriend = 200;
    private final int requestCreateChild = 300;
    private String recordId;
    /**
     * Null until the first successful load and replaced on every reload; onClick and the child
     * list both read it.
     */
    private TaskDetailModel.ContentBean taskDetail;
    private ImageView finishTaskIcon;
    private ListView childList;
    private ListView replyList;
    private EditText inputEdit;
    /**
     * Id of the mentioned member, 0 when no one is mentioned; it goes out with the next reply and
     * is cleared after a successful one.
     */
    private int toUserId;
    /**
     * Input text after the previous change, kept to tell a newly typed "@" from one left behind by
     * deleting.
     */
    private String lastInputText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        titleTextView.setText("任务详情");
        recordId = getIntent().getStringExtra("recordId");
        finishTaskIcon = (ImageView) findViewById(R.id.iv_finish_task);
        childList = (ListView) findViewById(R.id.lv);
        replyList = (ListView) findViewById(R.id.page1_listView);
        inputEdit = (EditText) findViewById(R.id.et_input);
        finishTaskIcon.setOnClickListener(this);
        findViewById(R.id.rl_execute_man).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.send_msg).setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaskDetailActivity.this, TaskChildDetailActivity.class);
                // The row position indexes the same taskSubs list the child adapter was built from
                // in showTask.
                intent.putExtra("recordId", taskDetail.getTaskSubs().get(position).getRecordId());
                startActivityForResult(intent, requestCreateChild);
            }
        });
        loadTask();
    }

    private void loadTask() {
        OkGo.<String>get("http://console.live.example/admin/api/task/taskPushDetail/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            // Once the status check passes, the whole body is parsed with Gson as
                            // a TaskDetailModel and its content replaces the previous task.
                            taskDetail = new Gson().fromJson(response.body(), TaskDetailModel.class).getContent();
                            showTask(taskDetail);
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
        // A task counts as done when it is closed or finished, e.g. isClose 0 and finishFlag 1
        // shows it done and selects the finish icon. The progress line below reads finished over
        // performing people, e.g. 2 of 5 gives "2/5" followed by the done label.
        boolean done = task.getIsClose() == 1 || task.getFinishFlag() == 1;
        ((TextView) findViewById(R.id.tv_status)).setText(done ? "已完成" : "进行中");
        // The icon's selected state is what onClick reads to decide whether the popup finishes or
        // reopens the task.
        finishTaskIcon.setSelected(done);
        ((TextView) findViewById(R.id.tv_execute_member)).setText("执行人：" + task.getPerformUserName());
        ((TextView) findViewById(R.id.tv_finish_progress)).setText(task.getFinishPepleCount() + "/" + task.getPerformPepleCount() + "完成");
        ((TextView) findViewById(R.id.tv_addressee)).setText("抄送人(" + task.getCcUserList().size() + "人)");
        ((TextView) findViewById(R.id.tv_child_task_num)).setText("子任务(" + task.getTaskSubs().size() + ")");
        // New adapters are built on each load, so both lists show the latest fetched data.
        childList.setAdapter(new TaskDetailChildAdapter(this, task.getTaskSubs()));
        replyList.setAdapter(new TaskReplyAdapter(this, task.getTaskReply(), task.getTaskLogs()));
    }

    @Override
    public void onClick(View v) {
        // Before the first load succeeds every click is ignored.
        if (taskDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_finish_task:
                // Only a closed task seen by someone who is not its creator is blocked; the
                // creator may reopen a closed task.
                if (taskDetail.getIsCreator() != 1 && taskDetail.getIsClose() == 1) {
                    ToastUtil.showShort("该任务已关闭");
                    return;
                }
                // The status handed to the popup flips the current state: a selected (done) icon
                // gives 0 to reopen, otherwise 1 to finish.
                int status = finishTaskIcon.isSelected() ? 0 : 1;
                TaskFinishPopup popup = new TaskFinishPopup(this, recordId, status, new TaskFinishPopup.TaskFinishCallback() {
                    @Override
                    public void onFinished() {
                        // Reloading redraws status, icon and progress from the server rather than
                        // flipping them locally.
                        loadTask();
                    }
                });
                popup.show();
                popup.setContent(status == 1 ? "确定完成任务?" : "是否重新打开任务?");
                break;
            case R.id.rl_execute_man:
                Intent progress = new Intent(this, TaskFinishProgressActivity.class);
                progress.putExtra("taskId", recordId);
                startActivity(progress);
                break;
            case R.id.tv_add:
                Intent child = new Intent(this, CreateChildTaskActivity.class);
                child.putExtra("from", 1);
                // The whole loaded task goes to the child task form.
                child.putExtra("data", taskDetail);
                startActivityForResult(child, requestCreateChild);
                break;
            case R.id.send_msg:
                // An empty input sends nothing; whitespace alone still counts as text.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    return;
                }
                sendReply();
                break;
        }
    }

    private void sendReply() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", inputEdit.getText().toString());
        params.put("taskId", recordId);
        params.put("toUserId", toUserId);
        // No attachments are sent; the file list is always empty here.
        params.put("fileList", new ArrayList<String>());
        OkGo.<String>post("http://console.live.example/admin/api/task/saveTaskReply")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort("回复成功");
                            // Clearing the input also runs afterTextChanged, which resets
                            // lastInputText to empty without opening the picker.
                            inputEdit.setText("");
                            toUserId = 0;
                            loadTask();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the current mention and text unchanged.
        if (requestCode == requestAtFriend && resultCode == RESULT_OK && data != null) {
            toUserId = data.getIntExtra("userId", 0);
            // The nickname is appended right after the typed "@", e.g. "hi @" and nickname Li give
            // "hi @Li"; the text now ends in the name, so the picker does not open again.
            inputEdit.setText(inputEdit.getText() + data.getStringExtra("nickName"));
            inputEdit.setSelection(inputEdit.getText().length());
        } else if (requestCode == requestCreateChild) {
            // This branch runs on any result code, so even backing out of a child screen reloads
            // the task.
            loadTask();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        // The picker opens only when the text grew and now ends with "@". Typing "a@" after "a"
        // opens it, but deleting "a@b" down to "a@" does not.
        if (input.length() > lastInputText.length() && input.endsWith("@")) {
            Intent intent = new Intent(this, TaskReplyAiTeFriendActivity.class);
            intent.putExtra("taskId", recordId);
            startActivityForResult(intent, requestAtFriend);
        }
        lastInputText = input;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so their callbacks no longer run after the
        // screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
