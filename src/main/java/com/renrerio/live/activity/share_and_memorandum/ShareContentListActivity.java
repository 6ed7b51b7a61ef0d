/*
 * Lists the current user's shared records in pages, lets the user delete one, and opens a record's
 * detail screen. loadData fetches a page, replacing the rows on a first load or refresh and
 * appending them on load-more. The page counter and the last parsed response are shared with
 * onLoadMore, which reads the response's more flag. Taps on a row's child views go to
 * onItemChildClick. That method either deletes the record through the server and drops the row, or
 * starts ShareContentDetailActivity with the record's id and date. Every request is tagged with
 * the activity and cancelled in onDestroy.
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
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.ShareContentListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class ShareContentListActivity extends BaseActivity implements View.OnClickListener, EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener {

    private ShareContentListAdapter adapter;
    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    /**
     * Last successfully parsed page, null until one arrives; onLoadMore reads its more flag to
     * decide whether to fetch again.
     */
    private ShareContentListModel listModel;
    /**
     * The adapter holds this same list object; loads, deletes and onClick change it in place and
     * then notify the adapter.
     */
    private List<ShareContentListModel.ContentBean> contents = new ArrayList<>();
    /**
     * Page number sent on load-more. Refresh requests always use 1 instead.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);

        initViews();
        loadData(false);
    }

    private void initViews(){

        titleTextView.setText("共享内容");
        // contents is reassigned before the adapter is built so that the adapter wraps this exact
        // list.
        contents = new ArrayList<>();
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        MySimpleRefreshHeaderView refreshHeaderView = new MySimpleRefreshHeaderView(appContext);
        MySimpleLoadMoreView loadMoreView = new MySimpleLoadMoreView(appContext);
        refreshLayout.setRefreshHeadView(refreshHeaderView);
        refreshLayout.setLoadMoreView(loadMoreView);
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ShareContentListAdapter(contents);
        // Child clicks, not whole-row clicks, are routed here; bindItem registers which child
        // views count.
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final boolean isLoadMore){
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        // page starts at 1 and is changed by onLoadMore, by the rollbacks below and by a successful
        // refresh, which always asks for page 1.
        OkGo.<String>get("https://api.livestream.example/app/api/shareAndMemo/myShareList/"+(isLoadMore ? page : 1))
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        // Both spinners are stopped whichever gesture started the request.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel model = StatusParser.parseStatus("status",response.body());
                        // A non-zero success flag in the status part marks a good response, and
                        // only then is the body parsed into listModel.
                        if(model.getSuccess() != 0){
                            listModel = new Gson().fromJson(response.body(), ShareContentListModel.class);
                            if(isLoadMore){
                                contents.addAll(listModel.getContent());
                            }else {
                                // A refresh always fetched page 1, so the counter is reset to
                                // match; a failed refresh leaves page as it was.
                                page = 1;
                                contents.clear();
                                contents.addAll(listModel.getContent());
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            if(isLoadMore){
                                // Undoes onLoadMore's increment: if page 2 is loaded and the pull
                                // for 3 fails, page returns to 2, so the next load-more asks for 3
                                // again.
                                page--;
                            }
                            if (TextUtils.isEmpty(model.getMsg())){
                                ToastUtil.showShort("服务器异常");
                            }else {
                                ToastUtil.showShort(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        // Network failures roll back the page the same way but show no toast.
                        if(isLoadMore){
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Empties the shared list and redraws it, leaving page and listModel as they were.
        contents.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // Delete and open are told apart by which child view was tapped.
            case R.id.del_apply:
                deleteItem(position);
                break;
            case R.id.content:
                Intent intent = new Intent(ShareContentListActivity.this, ShareContentDetailActivity.class);
                // The detail screen reads the record id under the key roomId and shows the date as
                // its title.
                intent.putExtra("roomId", contents.get(position).getRecordId());
                intent.putExtra("createDate", contents.get(position).getCreatedDate());
                startActivity(intent);
                break;
        }
    }

    /**
     * position is the adapter index at tap time. The same index builds the request and, on
     * success, picks the row to remove.
     */
    private void deleteItem(final int position){
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        // Tagged like the page loads, so onDestroy also cancels a pending delete.
        OkGo.<String>get("https://api.livestream.example/app/api/shareAndMemo/deleteMeetingShare/"+contents.get(position).getRecordId())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel model = StatusParser.parseStatus("status",response.body());
                        if(model.getSuccess() != 0){
                            ToastUtil.showShort("删除成功");
                            // The row is dropped locally only after the server confirms, so a
                            // failed delete leaves the list untouched.
                            contents.remove(position);
                            adapter.notifyDataSetChanged();
                        }else {
                            if (TextUtils.isEmpty(model.getMsg())){
                                ToastUtil.showShort("服务器异常");
                            }else {
                                ToastUtil.showShort(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        // Transport failures show the response's HTTP message instead of a server
                        // status text.
                        ToastUtil.showShort("onError msg: " + response.message());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Without a parsed page there is nothing to continue, so the footer spinner is simply
        // closed.
        if (listModel != null){
            // A more value of 0 marks the last page; otherwise page is raised and the next page is
            // appended.
            if (listModel.getMore() == 0){    //分页结束
                refreshLayout.loadMoreComplete();
            }else {
                page++;
                loadData(true);
            }
        }else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onRefreshing() {
        // page is not touched here: loadData(false) requests page 1 and resets page only when that
        // request succeeds.
        loadData(false);
    }

    class ShareContentListAdapter extends BaseQuickAdapter<ShareContentListModel.ContentBean,BaseViewHolder>{

        List<ShareContentListModel.ContentBean> items;

        public ShareContentListAdapter(@Nullable List<ShareContentListModel.ContentBean> data) {
            super(R.layout.share_content_list_item, data);
            items = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareContentListModel.ContentBean item) {
            bindItem(helper, item);
        }
        protected void bindItem(BaseViewHolder viewHolder, ShareContentListModel.ContentBean item) {
            viewHolder.setText(R.id.tv_title,item.getRoomName());
            viewHolder.setText(R.id.tv_date,item.getCreatedDate());
            // Registers del_apply and content as clickable children so their taps reach
            // onItemChildClick with the row position.
            viewHolder.setText(R.id.del_apply,"删除").addOnClickListener(R.id.del_apply);
            viewHolder.addOnClickListener(R.id.content);
            ImageView iv_head = viewHolder.getView(R.id.iv_head);
            // The avatar is cropped to a circle; unlike the detail list, no placeholder is set.
            Glide.with(mContext)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv_head);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any list or delete request still running under this activity's tag.
        OkGo.getInstance().cancelTag(this);
    }

}
