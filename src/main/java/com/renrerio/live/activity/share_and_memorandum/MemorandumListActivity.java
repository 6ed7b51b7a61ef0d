/*
 * Lists the user's memo records page by page and lets the user delete a row or open its details.
 * The page field sets the request path. onRefreshing resets it to 1 and replaces contentList;
 * onLoadMore advances it only while the last response's more flag is nonzero; a failed load-more
 * steps it back. Clicks on a row's children are routed by view id: delete removes the row once the
 * server confirms, and content opens MemorandumDetailActivity with the record id, room id and
 * isMeFragment.
 */
package com.renrerio.live.activity.share_and_memorandum;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.ajguan.library.EasyRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MemorandumListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class MemorandumListActivity extends BaseActivity implements View.OnClickListener, EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private MemorandumListAdapter adapter;
    private List<MemorandumListModel.ContentBean> contentList = new ArrayList<>();
    private EasyRefreshLayout refreshLayout;
    /**
     * One-based page number appended to the list request.
     */
    private int page = 1;
    /**
     * Holds the last successful response; onLoadMore reads its more flag, and before the first
     * success it is null, which blocks load-more.
     */
    private MemorandumListModel listModel;
    private String roomId;
    /**
     * Not used here beyond being forwarded to the detail screen, where 1 hides the import button.
     */
    private int isMeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_black_list);
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        // Defaults to 0 when the extra is missing.
        isMeFragment = intent.getIntExtra("isMeFragment", 0);
        initViews();
        loadData(false);
    }

    private void initViews() {
        titleTextView.setText("备忘记录");
        // Replaced before the adapter is created, so the adapter and the callbacks share this
        // instance.
        contentList = new ArrayList<>();
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(this));
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemorandumListAdapter(contentList);
        // Child clicks only arrive for views registered with addOnClickListener in bindItem.
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final boolean isLoadMore) {
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        // The page number is the last path segment, so changing page selects which slice the
        // server returns.
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/shareAndMemo/myMemoList/" + page)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            listModel = new Gson().fromJson(response.body(), MemorandumListModel.class);

                            // For example, after page 1 gives 10 rows, a load-more for page 2 that
                            // returns 10 appends them to make 20; a refresh clears first and then
                            // holds only page 1.
                            if (isLoadMore) {
                                contentList.addAll(listModel.getContent());
                            } else {
                                contentList.clear();
                                contentList.addAll(listModel.getContent());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // For example, load-more moves page from 2 to 3; if the server rejects
                            // it, page goes back to 2, so the next load-more asks for page 3
                            // again.
                            if (isLoadMore) page -= 1;
                            if (TextUtils.isEmpty(statusModel.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        if (isLoadMore) page -= 1;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        contentList.clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.del_apply:
                // The adapter position is passed through and used both to build the request and to
                // remove the row afterwards.
                deleteRecord(position);
                break;
            case R.id.content:
                Intent intent = new Intent(this, MemorandumDetailActivity.class);
                // The detail screen loads its entries by this record id and imports into this room
                // id.
                intent.putExtra("recordId", contentList.get(position).getRecordId());
                intent.putExtra("roomId", roomId);
                intent.putExtra("isMeFragment", isMeFragment);
                startActivity(intent);
                break;
        }
    }

    //删除备忘
    private void deleteRecord(final int position) {
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        // The record id is read at the moment of the request from the clicked position.
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/shareAndMemo/deleteMemo/" + contentList.get(position).getRecordId())
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("删除成功");
                            // The row is removed locally instead of reloading, so the current page
                            // and the rows already loaded stay as they are.
                            contentList.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // With no response yet, or when the server reports no more pages, this only stops the
        // indicator and sends no request.
        if (listModel == null || listModel.getMore() == 0) {
            refreshLayout.loadMoreComplete();
        } else {
            page += 1;
            loadData(true);
        }
    }

    @Override
    public void onRefreshing() {
        // Resetting to 1 before loading makes refresh fetch the first page, and the isLoadMore
        // value of false replaces the list.
        page = 1;
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load and delete requests still pending for this activity, so their callbacks
        // do not touch views after it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    //备忘列表适配器
    class MemorandumListAdapter extends BaseQuickAdapter<MemorandumListModel.ContentBean, BaseViewHolder> {
        List<MemorandumListModel.ContentBean> items;

        public MemorandumListAdapter(@Nullable List<MemorandumListModel.ContentBean> data) {
            super(R.layout.share_content_list_item, data);
            items = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, MemorandumListModel.ContentBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, MemorandumListModel.ContentBean item) {

            helper.setText(R.id.tv_title, item.getRoomName());
            helper.setText(R.id.tv_date, item.getCreatedDate());
            // Registering the child views here is what routes their taps to onItemChildClick
            // instead of a whole-row click.
            helper.setText(R.id.del_apply, "删除").addOnClickListener(R.id.del_apply);
            helper.addOnClickListener(R.id.content);

            ImageView image = helper.getView(R.id.iv_head);

            //头像
            Glide.with(mContext)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(image);
        }

    }
}
