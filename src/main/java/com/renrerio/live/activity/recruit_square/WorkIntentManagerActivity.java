/*
 * Lists, edits, adds and deletes the job seeker's work intentions. One list, intentions, is owned
 * by this activity and handed to the adapter. It is always refilled in place and then announced
 * with notifyDataSetChanged. Adding and editing both go to WorkIntentActivity under the same
 * request code. A confirmed delete or a returned RESULT_OK reloads the list from the server. Any
 * change also sets RESULT_OK, so the opener knows to refresh.
 */
package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.WorkIntentAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentInfoModel;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The job seeker's work intentions. They come with the opener ("intentList") or from the
 * server; a row opens it for editing, the bottom row adds one, and after either the list is
 * read again and the opener is told (RESULT_OK). A row's swipe button deletes its intention,
 * once confirmed, as the other parts of the resume are deleted.
 */
public class WorkIntentManagerActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * One code serves both "add" and "edit row", so onActivityResult does not tell them apart.
     */
    private static final int REQUEST_EDIT = 100;

    /**
     * Final and only cleared or appended, never replaced, because the adapter was built on this
     * exact list.
     */
    private final List<StudentInfoModel.ContentBean.IntentionListBean> intentions = new ArrayList<>();
    private WorkIntentAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_intent_manager);
        titleTextView.setText("求职意向");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkIntentAdapter(intentions);
        // Routes clicks on a row's child views (content area and swipe button) to
        // onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WorkIntentManagerActivity.this, WorkIntentActivity.class), REQUEST_EDIT);
            }
        });
        // If the opener passed its list, it is shown as is with no request. Only a missing extra
        // triggers a server load.
        ArrayList<StudentInfoModel.ContentBean.IntentionListBean> given = getIntent().getParcelableArrayListExtra("intentList");
        if (given != null) {
            intentions.addAll(given);
            adapter.notifyDataSetChanged();
        } else {
            loadIntentions();
        }
    }

    /**
     * Fetches the whole student profile and keeps only its intention list.
     */
    private void loadIntentions() {
        OkGo.<String>get("https://console.recruit-live.example/admin/api/inviteUser/interviewUserInfo")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            StudentInfoModel model = new Gson().fromJson(response.body(), StudentInfoModel.class);
                            // Cleared before adding, so a reload after an edit or delete never
                            // shows duplicates. A null content or intention list leaves an empty
                            // list on screen.
                            intentions.clear();
                            if (model.getContent() != null && model.getContent().getIntentionList() != null) {
                                intentions.addAll(model.getContent().getIntentionList());
                            }
                            adapter.notifyDataSetChanged();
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

    /**
     * position indexes straight into intentions, which matches the adapter because both share the
     * same list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the row body opens the editor with the intention as the "bean" extra. A tap on
        // the swipe button asks for confirmation first.
        if (view.getId() == R.id.content) {
            Intent intent = new Intent(this, WorkIntentActivity.class);
            intent.putExtra("bean", intentions.get(position));
            startActivityForResult(intent, REQUEST_EDIT);
        } else if (view.getId() == R.id.right) {
            // The record id is captured now, so a reload that shifts positions before the user
            // confirms cannot change which record is deleted.
            final String recordId = intentions.get(position).getRecordId();
            new StartLiveSurePopup(this, "确定删除求职意向?", new StartLiveSurePopup.OnSureListener() {
                @Override
                public void onSure() {
                    deleteIntention(recordId);
                }
            }).showPopup();
        }
    }

    /**
     * Deletes by record id with a GET, then reloads rather than removing the row locally, so the
     * list always matches the server.
     */
    private void deleteIntention(String recordId) {
        OkGo.<String>get("https://console.recruit-live.example/admin/api/inviteUser/deleteWorkIntention/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any success value other than 0 counts as deleted. This is looser than
                        // the "== 1" check used elsewhere.
                        if (status.getSuccess() != 0) {
                            // Set before the reload, so the opener refreshes even if the reload
                            // fails.
                            setResult(RESULT_OK);
                            loadIntentions();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both add and edit land here. A cancelled editor returns no RESULT_OK and
        // changes nothing.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadIntentions();
        }
    }
}
