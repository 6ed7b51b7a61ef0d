/*
 * Shows a paged list of job positions for the current fair. loadList fetches page pageIndex.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more advances the page and
 * appends, undoing the increment if the request errors. Tapping a row opens the position editor
 * for a result and reloads page 1 when it returns RESULT_OK. A row's child view opens the fair
 * detail, and the create button opens CreateRecruitActivity and closes this list.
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
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.PositionManagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.PositionManagerListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前招聘会职位管理列表
 */
public class PositionListManagerActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    /**
     * One-based page number, appended to the request path.
     */
    private int pageIndex = 1;
    private int pageSize = 1;
    private PositionManagerAdapter listAdapter;
    /**
     * The same list instance is given to the adapter, so loadList mutates it in place and then
     * calls notifyDataSetChanged.
     */
    private List<PositionManagerListModel.ContentBean> positionList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_manager);
        initView();
    }

    private void initView() {
        titleTextView.setText("职位管理");
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyImage = (ImageView) findViewById(R.id.iv_no_news);
        recyclerView.addItemDecoration(new SpacingItemDecoration(4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PositionManagerAdapter(positionList, this);
        recyclerView.setAdapter(listAdapter);
        // The first page is requested before the refresh listener is attached.
        loadList(false);
        initRefreshListener();
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemChildClickListener(this);
        findViewById(R.id.tv_make_position).setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, RecruitPositionManagerActivity.class);
        // The row click passes the position's own record id, while the child click below passes
        // its inviteId.
        intent.putExtra("recordId", positionList.get(position).getRecordId());
        // Request code 100 is checked in onActivityResult to trigger the reload.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转到详情
        Intent intent = new Intent(this, OnlineRecruitDetailActivity.class);
        // The inviteId is passed under the "recordId" key, which OnlineRecruitDetailActivity reads
        // as the fair id.
        intent.putExtra("recordId", positionList.get(position).getInviteId());
        startActivity(intent);
    }

    /**
     * isLoaderMore selects append versus replace, and also whether an error undoes the page
     * increment.
     */
    private void loadList(boolean isLoaderMore) {
        //获取职位列表
        Dialog mLoading = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.live-platform.example/admin/api/invite/positionList/" + pageIndex)
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "获取线上宣讲会：" + response.body());
                        // The list response's status is read under the "pageStatus" key, not
                        // "status".
                        StatusModel model = StatusParser.parseStatus("pageStatus", response.body());
                        if(model.getSuccess() == 0){
                            ToastUtil.showShort(model.getMsg());
                        }else {
                            PositionManagerListModel positionListModel = new Gson().fromJson(response.body(), PositionManagerListModel.class);
                            if(positionListModel != null){
                                // Load-more appends the new page to the existing rows; a refresh
                                // clears the list first, so page 1 replaces everything.
                                if(isLoaderMore){
                                    positionList.addAll(positionListModel.getContent());
                                }else {
                                    positionList.clear();
                                    positionList.addAll(positionListModel.getContent());
                                }
                                // Hides the empty-state image when at least one row is present.
                                if(positionList != null && positionList.size() > 0){
                                    emptyImage.setVisibility(View.GONE);
                                }
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(mLoading);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore. If loading page 2 fails, pageIndex
                        // returns to 1 and the next load-more asks for page 2 again.
                        if(isLoaderMore){
                            pageIndex -= 1;
                        }
                        ToastUtil.showShort("加载失败，请稍后重试");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when the position editor started from onItemClick reports RESULT_OK.
        if(resultCode == RESULT_OK && requestCode == 100){
            loadList(false);
        }
    }

    private void initRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request; onError undoes it if the load fails.
                pageIndex += 1;
                loadList(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh always starts over from page 1.
                pageIndex = 1;
                loadList(false);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_make_position:
                startActivity(new Intent(this, CreateRecruitActivity.class));
                // This list closes when the create screen opens, so it is rebuilt from scratch if
                // the user comes back.
                finish();
                break;
        }
    }
}
