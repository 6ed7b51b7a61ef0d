/*
 * Loads the items of one shared record from the server in pages and shows them in a
 * pull-to-refresh list. onCreate reads the record id and date from the intent. initViews wires the
 * refresh layout and the adapter around the contents list. loadData fetches one page, replacing
 * the rows on a first load or refresh and appending them on load-more. The page counter and the
 * last parsed response are shared between the request callbacks and onLoadMore, which reads the
 * response's more flag to decide whether another page exists.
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
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.ShareContentDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of one shared record, fetched page by page with shareRecordId, and lets the user share
 * the record and open an item's images full-screen.
 */
public class ShareContentDetailActivity extends BaseActivity implements View.OnClickListener, EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemClickListener {

    /**
     * shareRecordId goes into the request path; createDate is the screen title and part of the
     * share text.
     */
    private String shareRecordId,createDate;
    private ShareContentDetailAdapter adapter;
    /**
     * Last successfully parsed page, null until the first page arrives; while null, both load-more
     * and sharing do nothing.
     */
    private ShareContentDetailModel detailModel;
    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    /**
     * This is the same list object the adapter renders, so callbacks change it in place and then
     * notify the adapter.
     */
    private List<ShareContentDetailModel.ContentBean> contents = new ArrayList<>();
    /**
     * 1-based page number put into the request path: raised by onLoadMore, set back to 1 by
     * onRefreshing, and lowered again when a load-more fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        // With no extras, shareRecordId and createDate stay null, so the title is empty and the request
        // path carries the text "null".
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            shareRecordId = bundle.getString("roomId");
            createDate = bundle.getString("createDate");
        }
        initViews();
        loadData(false);
    }

    private void initViews(){
        titleTextView.setText(createDate);

        // The share action reuses the layout's iv_delete view with a share icon, and the view
        // starts hidden.
        ImageView shareButton = (ImageView) findViewById(R.id.iv_delete);
        shareButton.setVisibility(View.GONE);
        shareButton.setImageResource(R.drawable.share_tip);
        shareButton.setOnClickListener(this);

        // contents is replaced before the adapter is created, so the adapter and the callbacks
        // hold one and the same list.
        contents = new ArrayList<>();
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        MySimpleRefreshHeaderView refreshHeaderView = new MySimpleRefreshHeaderView(this);
        MySimpleLoadMoreView loadMoreView = new MySimpleLoadMoreView(this);
        refreshLayout.setRefreshHeadView(refreshHeaderView);
        refreshLayout.setLoadMoreView(loadMoreView);
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ShareContentDetailAdapter(contents);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * isLoadMore chooses between appending and replacing, and decides whether a failure undoes the
     * page increment made by onLoadMore.
     */
    private void loadData(final boolean isLoadMore){
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        // The request is tagged with the activity so onDestroy can cancel it; the session token
        // goes in the Authentication header.
        OkGo.<String>get("https://api.livestream.example/app/api/shareAndMemo/shareDetail/"+shareRecordId+"/"+page)
                .tag(this)
                .headers("Authentication",ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        // Both spinners are stopped whichever gesture started the request, so
                        // neither stays running.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel model = StatusParser.parseStatus("status",response.body());
                        // A non-zero success flag in the status part of the body marks a good
                        // response, and only then is the body parsed as a page.
                        if(model.getSuccess() != 0){
                            detailModel = new Gson().fromJson(response.body(), ShareContentDetailModel.class);
                            if(isLoadMore){
                                contents.addAll(detailModel.getContent());
                            }else {
                                contents.clear();
                                contents.addAll(detailModel.getContent());
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            if(isLoadMore){
                                // Undoes onLoadMore's increment so the next pull asks for the same
                                // page again: if page 3 fails, page returns to 2, and the next
                                // load-more requests 3.
                                page--;
                            }
                            // Shows the server's message, or a generic server-error text when that
                            // message is empty.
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
                        // Transport failures roll back the page the same way but show no toast.
                        if(isLoadMore){
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                // Sharing needs a loaded, non-empty page because the share image is the first
                // item's avatar.
                if(detailModel != null && !detailModel.getContent().isEmpty()){
                    AppSharePopup popup = new AppSharePopup(this);
                    popup.setShareContent("http://fanyi.baidu.com/?aldtype=16047#auto/zh",ZrApplication.preferences.getNickName()+"\t\t共享内容",detailModel.getContent().get(0).getHeadUrl(),"时间:\t"+createDate+"\n点击查看");
                    popup.showPopup();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(ShareContentDetailActivity.this, ZoomImagePageActivity.class);
        // Hands over the tapped row's full image list. The cast relies on the parsed list being an
        // ArrayList, which is what Gson builds for List fields.
        intent.putStringArrayListExtra("path", (ArrayList<String>) contents.get(position).getImages());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_alpha_exit, R.anim.activity_alpha_enter);
    }

    @Override
    public void onLoadMore() {
        // With no page parsed yet there is nothing to continue, so the load-more spinner is just
        // closed.
        if (detailModel != null){
            // A more value of 0 means the last page has already arrived; any other value fetches
            // page + 1 and appends it.
            if (detailModel.getMore() == 0){    //分页结束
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
        // Restarts at page 1 so that loadData(false) replaces the rows with the first page.
        page = 1;
        loadData(false);
    }

    class ShareContentDetailAdapter extends BaseQuickAdapter<ShareContentDetailModel.ContentBean,BaseViewHolder>{

        List<ShareContentDetailModel.ContentBean> items;

        public ShareContentDetailAdapter(@Nullable List<ShareContentDetailModel.ContentBean> data) {
            super(R.layout.share_content_detail_list_item, data);
            items = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareContentDetailModel.ContentBean item) {
            bindItem(helper, item);
        }
        protected void bindItem(BaseViewHolder viewHolder, ShareContentDetailModel.ContentBean item) {
            viewHolder.setText(R.id.tv_content,item.getContent());
            viewHolder.setText(R.id.tv_name,item.getCreatedDate());
            ImageView iv_head = viewHolder.getView(R.id.iv_head);
            ImageView iv_image = viewHolder.getView(R.id.iv_image);
            // The avatar is cropped to a circle, with the default image shown while it loads.
            Glide.with(mContext)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())
                            .placeholder(R.mipmap.default_image))
                    .into(iv_head);
            // Each row shows only the first image, none for a text-only share. Tapping the row
            // opens the whole list.
            Glide.with(mContext)
                    .load(item.getImages().isEmpty() ? null : item.getImages().get(0))
                    .into(iv_image);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any page request still running under this activity's tag once the screen is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
