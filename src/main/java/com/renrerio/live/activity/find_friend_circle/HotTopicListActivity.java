/*
 * Shows a paged list of dynamic posts with pull-to-refresh and load-more. Tapping a post opens its
 * detail, and the follow button toggles following its author. pageIndex and topicList are shared
 * by every path: onRefreshing resets to page 1 and replaces the list, and onLoadMore advances the
 * page and appends. Both go through loadTopicList, whose onFinish ends the refresh and load-more
 * indicators. A failed load-more steps pageIndex back so the same page is requested again. The
 * screen title comes from the "title" intent extra.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.DynamicTopicAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HotTopicListActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DynamicTopicAdapter adapter;
    /**
     * Page to request next, starting at 1. It is changed only by onRefreshing, onLoadMore and a
     * failed load-more.
     */
    private int pageIndex = 1;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is notified; it
     * is never replaced.
     */
    private List<MyDynamicListModel.ContentBean> topicList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        String title = getIntent().getStringExtra("title");
        titleTextView.setText(title);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicTopicAdapter(topicList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        refreshLayout.addEasyEvent(this);
        // The first load replaces the list with page 1.
        loadTopicList(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps while the list is empty. The tapped post's recordId is passed to
        // DynamicDetailActivity.
        if (topicList != null && topicList.size() > 0) {
            MyDynamicListModel.ContentBean item = topicList.get(position);
            Intent intent = new Intent(this, DynamicDetailActivity.class);
            intent.putExtra("recordId", item.getRecordId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Among the row's child views, only the follow button is handled.
            case R.id.tv_follow:
                MyDynamicListModel.ContentBean bean = topicList.get(position);
                toggleFocus(bean, position);
                break;
        }
    }

    private void toggleFocus(final MyDynamicListModel.ContentBean bean, final int position) {
        final Dialog dialog = DialogUtils.showLoadingDialog(HotTopicListActivity.this, getString(R.string.loading));
        // The flag is flipped before the request so that the URL carries the new state: 1 becomes
        // 0 (stop following) and 0 becomes 1 (follow).
        bean.setIsFocus(bean.getIsFocus() == 1 ? 0 : 1);
        GetRequest<String> request = OkGo.<String>get("http://console.livestream.example/admin/api/dynamic/" + "/focus/" +
                bean.getUserId() + "/" + bean.getIsFocus())
                .tag(HotTopicListActivity.this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    // The toast is chosen by the already-flipped flag, and only this row is
                    // redrawn.
                    if (bean.getIsFocus() == 1) {
                        ToastUtil.showShort("关注成功");
                    } else {
                        ToastUtil.showShort("已取消关注");
                    }
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(HotTopicListActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    private void loadTopicList(final boolean isLoadMore) {
        final Dialog dialog = DialogUtils.showLoadingDialog(HotTopicListActivity.this, getString(R.string.loading));
        GetRequest<String> request = OkGo.<String>get("http://console.livestream.example/admin/api/dynamic/" + "list/0/" + pageIndex)
                .tag(HotTopicListActivity.this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("gd>>>", "获取动态列表：" + response.body());
                // List responses report their status under pageStatus rather than status.
                StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                if (status.getSuccess() != 0) {
                    Gson gson = new Gson();
                    MyDynamicListModel model = gson.fromJson(response.body(), MyDynamicListModel.class);
                    // Null content leaves the list untouched. Otherwise load-more appends and
                    // refresh clears first; for example, a refresh returning 10 posts and then a
                    // load-more returning 10 gives 20 rows.
                    if (model.getContent() != null) {
                        if (isLoadMore) {
                            topicList.addAll(model.getContent());
                        } else {
                            topicList.clear();
                            topicList.addAll(model.getContent());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed load-more undoes the increment from onLoadMore. After a failed
                    // request for page 3, pageIndex returns to 2 and the next pull asks for page 3
                    // again.
                    if (isLoadMore) pageIndex--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The same rollback applies when the request itself fails; a refresh keeps page 1.
                if (isLoadMore) pageIndex--;
                Toast.makeText(HotTopicListActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
                // Both indicators are ended whichever action started the request.
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request because loadTopicList reads pageIndex when it builds the
        // URL.
        pageIndex++;
        loadTopicList(true);
    }

    @Override
    public void onRefreshing() {
        // Refresh always restarts from the first page, discarding how far load-more had advanced.
        pageIndex = 1;
        loadTopicList(false);
    }
}
