/*
 * Shows the companies the user follows as a paged list held in companies. The activity is its own
 * refresh listener and its own row click listener. Pull-to-refresh and load-more both set
 * pageNumber and then call loadCompanies. On a "pageStatus" success, loadCompanies replaces or
 * extends the list. Tapping a row opens the recruit detail screen for that row's record id.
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
import com.renrerio.live.adapter.OnlinePreachAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.OnLinePreachMeetingListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectCompanyActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OnlinePreachAdapter adapter;
    /**
     * Passed to the adapter and changed in place. onItemClick reads it by the clicked position.
     */
    private List<OnLinePreachMeetingListModel.ContentBean> companies = new ArrayList<>();
    /**
     * Page sent to the server. A refresh sets it to 1, load-more raises it, and a failed request
     * lowers it again.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_position);
        titleTextView.setText("关注的公司");
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        //设置间距
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OnlinePreachAdapter(companies, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The first load uses the initial page 1 and fills the empty list.
        loadCompanies(false);
    }

    private void loadCompanies(boolean isAppend) {
        // A loading dialog shows on every load, including pull-to-refresh and load-more, and
        // onFinish closes it.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The URL always uses pageNumber, so callers must set it before calling.
        OkGo.<String>get("https://console.live-app.example/admin/api/inviteUser/getFavoritePreachList/" + pageNumber)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "获取收藏的职位列表：" + response.body());
                        // This endpoint's success flag is read from "pageStatus", not "status".
                        StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                        if (status.getSuccess() != 0) {
                            OnLinePreachMeetingListModel model = new Gson().fromJson(response.body(), OnLinePreachMeetingListModel.class);
                            // A refresh clears the list only once the new data has arrived.
                            // Load-more adds to the end, so after pages 1 and 2 the list holds
                            // page 1's rows followed by page 2's. Other responses leave the list
                            // unchanged.
                            if (!isAppend) companies.clear();
                            companies.addAll(model.getContent());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(CollectCompanyActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                        // A failed load-more lowers pageNumber, e.g. from 3 to 2, so the next
                        // load-more asks for page 3 again.
                        if (isAppend) pageNumber--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are ended because one callback serves refresh and
                        // load-more.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. loadCompanies lowers it again if the request fails.
        pageNumber++;
        loadCompanies(true);
    }

    @Override
    public void onRefreshing() {
        pageNumber = 1;
        loadCompanies(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, OnlineRecruitDetailActivity.class);
        // The clicked position indexes straight into companies to get the record id for the detail
        // screen.
        intent.putExtra("recordId", companies.get(position).getRecordId());
        startActivity(intent);
    }
}
