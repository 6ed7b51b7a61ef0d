/*
 * Shows the entries of one memo record and lets the user import that record into a room. The
 * record id, room id and "isMeFragment" flag come from the intent extras. loadData fetches the
 * entries by record id, and its isLoadMore flag chooses whether they are appended to contentList
 * or replace it; the adapter shares that list. The import button sends the room id and record id
 * to the server and closes the screen on success; it is hidden when the flag is 1. Tapping an
 * entry opens its images in ZoomImagePageActivity. Every request is tagged with the activity, so
 * onDestroy can cancel any that are still pending.
 */
package com.renrerio.live.activity.share_and_memorandum;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MemoranContentBean;
import com.renrerio.live.model.MemorandumDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class MemorandumDetailActivity extends BaseActivity implements View.OnClickListener, EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private MemorandumDetailAdapter adapter;
    private List<MemoranContentBean> contentList = new ArrayList<>();
    private EasyRefreshLayout refreshLayout;

    private TextView importButton;
    private String recordId;
    /**
     * Steps back by one when a load-more request fails, so that a later attempt asks for the same
     * page again.
     */
    private int page = 1;
    private MemorandumDetailModel detailModel;
    private String roomId;
    /**
     * Defaults to 0 when the extra is missing; only the value 1 hides the import button.
     */
    private int fromMeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_black_list);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
            roomId = bundle.getString("roomId");
            fromMeFragment = bundle.getInt("isMeFragment", 0);
        }

        initViews();
        loadData(false);
    }

    private void initViews() {
        titleTextView.setText("备忘录内容");
        // The list is replaced here, before the adapter is built, so the adapter and the callbacks
        // share this new instance; moving it below the adapter would split them.
        contentList = new ArrayList<>();
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(appContext));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(appContext));
        // LoadModel.NONE turns off the load-more gesture, so onLoadMore is not triggered from the
        // list.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);

        importButton = (TextView) findViewById(R.id.share_tv);
        importButton.setVisibility(View.VISIBLE);
        importButton.setText("导入");
        importButton.setOnClickListener(this);
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemorandumDetailAdapter(contentList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // This decides the final visibility and overrides the VISIBLE set above; INVISIBLE keeps
        // the button's space in the title bar.
        if (fromMeFragment == 1) {
            importButton.setVisibility(View.INVISIBLE);//从我的页面进入时隐藏导入按钮
        } else {
            importButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadData(final boolean isLoadMore) {
        // Each load shows a blocking dialog, and both the success and error paths dismiss it.
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/shareAndMemo/memoDetailList/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        // Both indicators are completed because the same method serves refresh and
                        // load-more.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        Log.i("GD>>>", "response.body(): " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            detailModel = new Gson().fromJson(response.body(), MemorandumDetailModel.class);
                            // For example, with 2 entries shown, a load-more that returns 3 leaves
                            // 5, while a refresh that returns 3 leaves exactly 3.
                            if (isLoadMore) {
                                contentList.addAll(detailModel.getContent());
                            } else {
                                contentList.clear();
                                contentList.addAll(detailModel.getContent());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Only a load-more failure rolls the page back; a failed refresh
                            // leaves it unchanged.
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
                        // A network error shows no toast here; it only clears the dialog and
                        // indicators and restores the page.
                        if (isLoadMore) page -= 1;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_tv) {
            importMemo();
        }
    }

    //导入
    private void importMemo() {
        // The dialog is built on the activity context instead of appContext.
        final Dialog dialog = DialogUtils.showLoadingDialog(MemorandumDetailActivity.this, getString(R.string.loading));
        // Logs the import path built from the room id and record id.
        Log.i("hjh>>>", "http://api.liveapp.example/liveapp/api/shareAndMemo/importMemo/" + roomId + "/" + recordId);
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/shareAndMemo/importMemo/" + roomId + "/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Import success requires the success value to be exactly 1, while
                        // loadData accepts any nonzero value.
                        if (statusModel.getSuccess() == 1) {
                            // The toast is shown with the application context, which outlives this
                            // activity once finish closes it.
                            ToastUtil.showSuccess(getApplicationContext(), "导入成功");
                            finish();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The warning includes the HTTP status code from the failed response.
                        ToastUtil.showWarning(MemorandumDetailActivity.this, "网络异常" + response.code());
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent(this, ZoomImagePageActivity.class);
        // Gson builds List fields as ArrayList, so the cast holds for entries parsed in loadData.
        intent.putStringArrayListExtra("path", (ArrayList<String>) contentList.get(position).getImageList());
        startActivity(intent);
        // Called right after startActivity, so the alpha animations apply to this transition.
        this.overridePendingTransition(R.anim.activity_alpha_exit, R.anim.activity_alpha_enter);
    }

    @Override
    public void onRefreshing() {
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending callbacks from touching the dialog, the list or the
        // views after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onLoadMore() {
    }

    //备忘录详情适配器
    class MemorandumDetailAdapter extends BaseQuickAdapter<MemoranContentBean, BaseViewHolder> {
        /**
         * Refers to the same list passed to the constructor, which is contentList.
         */
        List<MemoranContentBean> items;

        public MemorandumDetailAdapter(@Nullable List<MemoranContentBean> data) {
            super(R.layout.memorandum_detail_list_item, data);
            items = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, MemoranContentBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, MemoranContentBean item) {

            helper.setText(R.id.tv_content, item.getContent());

            ImageView image = helper.getView(R.id.iv_image);

            // Only the first image is shown as the thumbnail; an empty image list passes null
            // instead, so no image is fetched.
            Glide.with(mContext)
                    .load(item.getImageList().isEmpty() ? null : item.getImageList().get(0))
                    .into(image);
        }

    }
}
