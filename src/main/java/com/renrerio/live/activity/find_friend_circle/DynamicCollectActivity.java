/*
 * Lists the dynamics a given user has favourited, one page at a time, with pull-to-refresh and
 * load-more from an EasyRefreshLayout. onCreate reads the title and userId extras, sets up the
 * RecyclerView and loads page 1. onRefreshing and onLoadMore adjust the shared page counter before
 * calling loadList, which replaces or appends to items. Taps on child views inside a row open the
 * author's homepage, confirm and delete the dynamic, flip its like state or open a share popup,
 * each using the row position to index items.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.renrerio.live.adapter.DynamicListAdapter3;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.DynamicCollectListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicCollectActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener {

    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DynamicListAdapter3 adapter;
    /**
     * Row data handed to the adapter. Every change to it here is followed by a notify call so the
     * list redraws.
     */
    private List<DynamicCollectListModel.ContentBean> items = new ArrayList<>();
    /**
     * 1-based page index. onRefreshing resets it to 1, onLoadMore advances it by one, and a failed
     * load-more steps it back by one; any other failed list status resets it to 1.
     */
    private int page = 1;
    /**
     * Whose favourites are listed. Defaults to 0 when the intent has no "userId" extra.
     */
    private int userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_collection);
        userId = getIntent().getIntExtra("userId", 0);

        initView();
        loadList(false);
    }

    private void initView() {
        // The caller supplies the heading through the "title" extra.
        titleTextView.setText(getIntent().getStringExtra("title"));

        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicListAdapter3(items, userPrefs.getRecordId());
        recyclerView.setAdapter(adapter);

        refreshLayout.addEasyEvent(this);

        adapter.setOnItemChildClickListener(this);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        DynamicCollectListModel.ContentBean contentBean = null;
        switch (view.getId()) {
            // Opens the author's homepage using the row's own userId, not the userId this screen
            // lists.
            case R.id.iv_head:
                 contentBean = items.get(position);
                if (contentBean != null) {

                    Intent intent ;
                    intent = new Intent(this, MyInfoHomepageActivity.class);
                    intent.putExtra("userId", contentBean.getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_more:
                //删除
                new StartLiveSurePopup(DynamicCollectActivity.this, "是否确认删除该条动态", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        // The record id is read when the user confirms, not when the popup opens.
                        String recordId = items.get(position).getRecordId();
                        deleteDynamic(recordId, position);
                    }
                }).showPopupWindow();
                break;
            case R.id.tv_click_fabulous:
                //点赞
                contentBean = items.get(position);
                toggleLike(contentBean, position);

                break;
            case R.id.tv_share_num://分享
                // Hands the popup the row's head URL in two arguments, a fixed title and the
                // dynamic's text.
                contentBean = items.get(position);
                AppSharePopup sharePopup = new AppSharePopup(this);
                sharePopup.setShareContent(contentBean.getHeadUrl(), "企V资讯", contentBean.getHeadUrl(), contentBean.getContent());
                sharePopup.showPopupWindow();
                break;
        }
    }

    /**
     * 删除动态
     *
     * @param recordId 动态ID
     */
    private void deleteDynamic(String recordId, final int position) {
        // On any nonzero flag only this position is removed from items.
        OkGo.<String>get("https://console.live.example/admin/api/dynamic/deleteDynamic/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            // position was captured when the row was tapped. notifyDataSetChanged
                            // redraws all rows, so the rows after it move up.
                            items.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("错误");
                    }
                });
    }

    /**
     * 获取动态收藏列表
     *
     * @param append 是否是上拉加载
     */
    private void loadList(final boolean append) {
        // One dialog per call, dismissed in onFinish.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The URL carries the current page and userId, so callers must set page before calling.
        OkGo.<String>get("https://console.live.example/admin/api/dynamic/favoriteList/" + page + "/" + userId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("Dynamic>>>", "获取动态收藏列表：" + response.body());
                        // List responses carry their status under "pageStatus" instead of
                        // "status", and any nonzero success counts.
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                        if (statusModel.getSuccess() != 0) {
                            DynamicCollectListModel dynamicListModel = new Gson().fromJson(response.body(), DynamicCollectListModel.class);
                            if (dynamicListModel != null) {
                                // A refresh clears items before adding the new page, while a
                                // load-more appends. The list is made visible once any rows exist
                                // but is not hidden again here.
                                if (!append)
                                    items.clear();
                                items.addAll(dynamicListModel.getContent());
                                adapter.notifyDataSetChanged();
                            }
                            if (items.size() > 0)
                                recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // Undoes the advance made by onLoadMore. For example, page 3 failing
                            // returns to 2, so the next pull asks for 3 again. A failed refresh
                            // resets page to 1.
                            if (append)
                                page -= 1;
                            else
                                page = 1;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only a failed load-more steps the page back; a failed refresh leaves
                        // page unchanged.
                        if (append)
                            page -= 1;
                        Toast.makeText(DynamicCollectActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                        // Both indicators are completed whichever gesture started the load.
                        refreshLayout.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }
                });
    }

    /**
     * 点赞
     */
    private void toggleLike(DynamicCollectListModel.ContentBean dynamic, final int position) {
        // The like flag is flipped on the bean before the request, and the URL sends the new
        // value: 0 becomes 1 and sends 1, and any nonzero value becomes 0. Only a success
        // refreshes the row; on failure the bean keeps the flipped value.
        dynamic.setIsLike(dynamic.getIsLike() == 0 ? 1 : 0);
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.live.example/admin/api/dynamic/dynamicLike/" + dynamic.getRecordId() + "/" + dynamic.getIsLike())
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            adapter.notifyItemChanged(position);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DynamicCollectActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }

    @Override
    public void onLoadMore() {
        // Advances before loading so the request asks for the next page. loadList steps it back on
        // failure.
        page += 1;
        loadList(true);
    }

    @Override
    public void onRefreshing() {
        // A refresh always starts again from page 1 and replaces the whole list.
        page = 1;
        loadList(false);
    }

}
