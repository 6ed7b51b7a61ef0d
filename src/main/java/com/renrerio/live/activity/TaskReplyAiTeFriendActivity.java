/*
 * Lists the people related to a task so the user can choose one to mention, and hands that choice
 * back to the caller. onCreate reads taskId, builds the list in initViews and fetches members once
 * through loadTaskMembers. Only then does it register the pull-to-refresh and load-more handlers,
 * both of which refetch through that same method. contentList is shared by the adapter and the
 * request callback, so every change to it is followed by notifyDataSetChanged. Tapping a row
 * returns its userId and nickName with RESULT_OK and closes the activity.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.AiteMemberAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskPeopleListModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskReplyAiTeFriendActivity extends BaseActivity {

    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list owned by the activity and handed to the adapter by reference; it is cleared and
     * refilled in place, never replaced.
     */
    private List<TaskPeopleListModel.ContentBean> contentList = new ArrayList<>();
    private AiteMemberAdapter adapter;
    private int pageIndex;
    private ImageView noFriendIv;
    /**
     * Stays null when the intent carries no extras.
     */
    private String taskId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_reply_aite_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("taskId");
        }
        initViews();
        loadTaskMembers();
        initRefreshListener();
    }

    private void initViews() {
        titleTextView.setText("需要召唤谁");
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.friend_easyLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new AiteMemberAdapter(contentList);
        recyclerView.setAdapter(adapter);
        noFriendIv = (ImageView) findViewById(R.id.iv_no_friend);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes contentList directly, which matches the adapter because the
                // adapter was built on this same list.
                TaskPeopleListModel.ContentBean contentBean = contentList.get(position);
                if (contentBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", contentBean.getUserId());
                    intent.putExtra("nickName", contentBean.getNickName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    private void loadTaskMembers() {
        // Clearing before the request means refresh and load-more both show an empty list until
        // the response arrives, and the result replaces the previous one rather than appending to
        // it.
        contentList.clear();
        adapter.notifyDataSetChanged();
        OkGo.get("http://console.livecast.example/admin/api/task/taskRelate/" + taskId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success flag is treated as success; the body is then parsed a
                        // second time, in full, as TaskPeopleListModel.
                        if (statusModel.getSuccess() != 0) {
                            TaskPeopleListModel taskPeopleListModel = new Gson().fromJson(response.body(), TaskPeopleListModel.class);
                            if (taskPeopleListModel.getContent() != null && taskPeopleListModel.getContent().size() > 0) {
                                contentList.addAll(taskPeopleListModel.getContent());
                            }
                            // The empty-state image is only ever hidden here; with no members it
                            // keeps whatever visibility the layout gives it, and a later empty
                            // refresh does not show it again.
                            if (contentList != null && contentList.size() > 0) {
                                noFriendIv.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty server message falls back to a generic server-error toast.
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
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    private void initRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageIndex = pageIndex + 1;
                loadTaskMembers();
            }

            @Override
            public void onRefreshing() {
                loadTaskMembers();
            }
        });
    }

}
