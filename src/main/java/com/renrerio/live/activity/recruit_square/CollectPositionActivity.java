/*
 * Shows the user's saved job positions as a paged list held in positions. It implements refresh
 * and row click handling itself. Pull-to-refresh sets pageNumber to 1 and load-more raises it.
 * Both then call loadPositions, which fetches that page and, on a "pageStatus" success, replaces
 * or extends the list. Tapping a row opens the position detail screen for that row's record id.
 */
package com.renrerio.live.activity.recruit_square;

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
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.StudentPositionAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentGetPositionListModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectPositionActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StudentPositionAdapter adapter;
    /**
     * Passed to the adapter and changed in place. onItemClick reads it by the clicked position.
     */
    private List<StudentGetPositionListModel.ContentBean> positions = new ArrayList<>();
    /**
     * Page sent to the server. A refresh sets it to 1, load-more raises it, and a failed request
     * lowers it again.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_position);
        titleTextView.setText("职位收藏");
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentPositionAdapter(positions, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The first load uses the initial page 1 and fills the empty list.
        loadPositions(false);
    }

    private void loadPositions(boolean isAppend) {
        // The dialog shows for every load, pull-to-refresh and load-more included, and onFinish
        // closes it.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The page number comes only from pageNumber, so it must be set before this call.
        OkGo.<String>get("https://console.live-app.example/admin/api/inviteUser/favortitePositionList/" + pageNumber)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "获取收藏的职位列表：" + response.body());
                        // Success is read from the "pageStatus" key of the response.
                        StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                        if (status.getSuccess() != 0) {
                            StudentGetPositionListModel model = new Gson().fromJson(response.body(), StudentGetPositionListModel.class);
                            // Rows are cleared only on a refresh, and only after the new page has
                            // arrived. Load-more keeps earlier pages, e.g. page 2's rows go after
                            // page 1's. Other responses leave the list unchanged.
                            if (!isAppend) positions.clear();
                            positions.addAll(model.getContent());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(CollectPositionActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                        // A failed load-more lowers pageNumber, e.g. 3 to 2, so scrolling again
                        // retries page 3.
                        if (isAppend) pageNumber--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are ended because the same callback serves both modes.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. loadPositions lowers it again if the request fails.
        pageNumber++;
        loadPositions(true);
    }

    @Override
    public void onRefreshing() {
        pageNumber = 1;
        loadPositions(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, StudentLookPositionDetailActivity.class);
        // The clicked position indexes into positions to pick the record id for the detail screen.
        intent.putExtra("recordId", positions.get(position).getRecordId());
        startActivity(intent);
    }
}
