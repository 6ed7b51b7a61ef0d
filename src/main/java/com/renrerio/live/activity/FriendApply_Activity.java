/*
 * Shows the signed-in user's incoming friend applications in a RecyclerView, fetched page by page
 * with the session token in the Authentication header. loadApplyList handles both cases: a first
 * load or pull-to-refresh rebuilds the adapter from page 1, and pull-up load more appends the next
 * page. pageIndex is the shared paging state; it is raised before a load-more request and lowered
 * again on every failure path. A tap on a row's status view accepts a pending application through
 * dealApply, and a tap on its delete view removes it through deleteApply. Every request is tagged
 * with the activity so that onDestroy can cancel them.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.adapter.FriendApplyAdapter;
import com.renrerio.live.animation.LoadAnimation;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.FriendApplyModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.List;

/**
 * @describe 添加好友申请
 */
public class FriendApply_Activity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.friend_list_apply)
    RecyclerView friendListApply;
    @BindView(R.id.apply_easylayout)
    EasyRefreshLayout applyEasylayout;
    @BindView(R.id.image_default)
    ImageView imageDefault;

    private Gson gson;
    private FriendApplyModel applyModel;
    private FriendApplyAdapter applyAdapter;
    /**
     * The same list object the adapter shows. Load more appends to it, while a refresh replaces it
     * with the new page's content and a new adapter.
     */
    private List<FriendApplyModel.ContentBean> applyList;
    private LinearLayoutManager layoutManager;

    /**
     * Set in onItemChildClick just before dealApply reads it to build the request path.
     */
    private int currentRecordId;


    private FriendApplyModel dealResultModel;


    /**
     * Number of the last page requested: 1 after a refresh, and incremented in onLoadMore before
     * its request.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_apply_activity);
        ButterKnife.bind(this);
        centerTitleTv.setText("好友申请");
        // The request is asynchronous, so the refresh listener and header views set up below are
        // in place before its callback runs.
        loadApplyList(false);
        initRefreshEvents();
        applyEasylayout.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        applyEasylayout.setLoadMoreView(new MySimpleLoadMoreView(this));
    }

    public void loadApplyList(final boolean isLoadMore) {
        // A refresh always asks for page 1, whatever pageIndex holds; only load more uses
        // pageIndex.
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/friend/getMyApplyList/" + (isLoadMore ? pageIndex : 1)).tag(this)
                .headers("Authentication", new UserPrefs(getApplicationContext()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>好友申请" + response.body());
                        // Both completion calls run on every response, so whichever gesture
                        // started the request stops its indicator.
                        applyEasylayout.refreshComplete();
                        applyEasylayout.loadMoreComplete();
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success counts here, unlike deleteApply, which needs exactly
                        // 1.
                        if (status.getSuccess() != 0) {
                            gson = new Gson();
                            applyModel = gson.fromJson(response.body(), FriendApplyModel.class);
                            if (isLoadMore) {// 上拉加载调
                                // If no refresh has built the list and adapter yet, there is
                                // nothing to append to, so the page is discarded and the increment
                                // undone.
                                if (applyList != null && applyAdapter != null) {
                                    if (applyModel.getContent() != null && applyModel.getContent().size() > 0) {
                                        applyList.addAll(applyModel.getContent());
                                        applyAdapter.notifyDataSetChanged();
                                        Log.i("hjh>>>", "已完成上拉加载");

                                    } else {
                                        // Example: starting on page 1, pulling up sets pageIndex
                                        // to 2; an empty page 2 brings it back to 1, so the next
                                        // pull asks for page 2 again.
                                        pageIndex -= 1;
                                        Log.i("hjh>>>", "加载不成功，页码不增加");
                                        ToastUtil.showShort("没有更多");
                                    }
                                } else {
                                    pageIndex -= 1;
                                }
                            } else {// 首次或下拉刷新用
                                // Resets paging so that the next load more requests page 2.
                                pageIndex = 1;

                                applyList = applyModel.getContent();
                                applyAdapter = new FriendApplyAdapter(R.layout.friend_apply_item, applyList);
                                //item加载动画
                                applyAdapter.openLoadAnimation();
                                // The first 3 items are exempted from the LoadAnimation set on the
                                // next line.
                                applyAdapter.setNotDoAnimationCount(3);
                                applyAdapter.openLoadAnimation(new LoadAnimation());
                                applyAdapter.setOnItemChildClickListener(FriendApply_Activity.this);
                                layoutManager = new LinearLayoutManager(FriendApply_Activity.this);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                friendListApply.setLayoutManager(layoutManager);
                                friendListApply.setAdapter(applyAdapter);
                            }

                            // The placeholder image is hidden here, once the list has at least one
                            // entry.
                            if (applyList != null && applyList.size()>0){
                                imageDefault.setVisibility(View.GONE);
                            }

                        } else {
                            if (isLoadMore) {
                                pageIndex -= 1;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        //返回onError
                        Toast.makeText(FriendApply_Activity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                        applyEasylayout.refreshComplete();
                        applyEasylayout.loadMoreComplete();
                        // Rolls back the page counter so that a failed load-more page is requested
                        // again next time.
                        if (isLoadMore) {
                            pageIndex -= 1;
                        }
                    }

                });
    }


    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (view.getId()) {
            case R.id.apply_status:
                // Status 1 only shows the already-agreed toast; any other value stores the record
                // id and goes to dealApply.
                int status = applyList.get(position).getApplyStatus();
                Log.i("hjh>>>", status + "");
                if (status == 1) {
                    Log.i("hjh>>>", "已同意");
                    showAlreadyAgreed();
                } else {
                    Log.i("hjh>>>", "待处理");
                    currentRecordId = applyList.get(position).getRecordId();
                    dealApply(position);
                }
                break;
            case R.id.del_apply:
                deleteApply(position, view);
                break;
            default:
                break;

        }
    }

    private void deleteApply(final int position, final View view) {
        // The tapped view is disabled at once, so repeated taps cannot send the delete request
        // twice.
        view.setEnabled(false);
        // The item is captured now, so removal after the response is by object and still hits the
        // right row if positions shift while the request is pending.
        final FriendApplyModel.ContentBean item = applyList.get(position);
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/friend/deleteApply/" + item.getRecordId())
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            //刷新列表
                             if (applyAdapter!=null){
                                 // Removes the item captured at click time, once the server
                                 // reports success 1.
                                 applyList.remove(item);
                                 applyAdapter.notifyDataSetChanged();
                             }
                        } else {
                            // Any success value other than 1 shows the server message.
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        //返回onError
                        Toast.makeText(FriendApply_Activity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void showAlreadyAgreed() {
        ToastUtil.showShort("已经同意");
    }

    private void dealApply(final int position) {
        // The path carries the record id from currentRecordId, followed by a fixed trailing
        // segment 1.
        OkGo.<String>get("https://api.liveapp.example/liveapp/api/friend/dealApply/" + currentRecordId + "/1").tag(this)
                .headers("Authentication", new UserPrefs(getApplicationContext()).getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("FriendApply_Activity==response.body()==" + response.body());
                        Gson gson = new Gson();
                        dealResultModel = gson.fromJson(response.body(), FriendApplyModel.class);

                        if (dealResultModel != null) {
                            if (dealResultModel.getStatus().getSuccess() != 0) {
                                // On success the row is marked with status 1 locally, so a later
                                // tap on it goes to showAlreadyAgreed without reloading the list.
                                applyList.get(position).setApplyStatus(1);
                                applyAdapter.notifyDataSetChanged();
                                ToastUtil.showShort("添加成功");
                            }
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        //返回onError
                        Toast.makeText(FriendApply_Activity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initRefreshEvents() {
        applyEasylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                android.util.Log.i("hjh>>>", "上拉加载");
                // The page is advanced before the request; loadApplyList lowers it again on any
                // failure.
                pageIndex++;
                loadApplyList(true);
            }

            @Override
            public void onRefreshing() {
                android.util.Log.i("hjh>>>", "下拉刷新");
                loadApplyList(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started here with tag(this), which covers the list, delete and
        // accept calls.
        OkGo.getInstance().cancelTag(this);
    }
}
