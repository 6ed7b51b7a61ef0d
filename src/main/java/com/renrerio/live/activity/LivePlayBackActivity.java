/*
 * Lists the user's recorded broadcasts in a pull-to-refresh, load-more list and lets each one be
 * played or deleted. onCreate binds the views, builds the list and adapter, fetches the first page
 * and only then attaches the refresh events. Refresh resets pageIndex to 1 and replaces the list,
 * while load-more advances pageIndex and appends. playBacks is the shared state: server pages are
 * written into it, item taps read it by adapter position, and deletes remove from it, each change
 * followed by notifyDataSetChanged. Every request is tagged with the activity and cancelled in
 * onDestroy.
 */
package com.renrerio.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.LivePlayBackAdapter;
import com.renrerio.live.animation.LoadAnimation;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.LivePlayBackModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class LivePlayBackActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private static String TAG = "LivePlayBackActivity";


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    EasyRefreshLayout swipeLayout;
    private   LivePlayBackAdapter adapter;
    /**
     * A 1-based page number sent in the request path. It is moved before a request is made and
     * moved back if a load-more request fails.
     */
    private int pageIndex = 1;
    /**
     * The number of records asked for per page, sent as the second path segment.
     */
    private int pageSize = 2;    //每次请求的数量
    private List<LivePlayBackModel.ContentBean> playBacks = new ArrayList<>();
    /**
     * Holds the last parsed reply; its content entries are added to playBacks.
     */
    private LivePlayBackModel playBackModel;
    @BindView(R.id.iv_no_news)
    ImageView ivNoNews;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_play_back_activity);
        ButterKnife.bind(this);

        titleTextView.setText(R.string.live_playback);
        initList();
        // The first page loads as a non-load-more request, so its result replaces the list.
        loadPlayBacks(false);
        initRefreshEvents();

    }

    private void initList() {
        swipeLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        swipeLayout.setLoadMoreView(new MySimpleLoadMoreView(this));

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //创建适配器
        adapter = new LivePlayBackAdapter(playBacks);
        // Child clicks on the del_apply and content views arrive in onItemChildClick below.
        adapter.setOnItemChildClickListener(this);

        /********************************动画部分，不需要可去除**************************/
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);

        adapter.openLoadAnimation(new LoadAnimation());
        //设置适配器
        mRecyclerView.setAdapter(adapter);
        //默认为1次，这里改为每次都执行
        adapter.isFirstOnly(false);

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes playBacks directly, so this list has to stay in the order the adapter
        // shows it.
        switch (view.getId()) {
            case R.id.del_apply:
                deletePlayBack(position);
                break;
            case R.id.content:
                LivePlayBackModel.ContentBean contentBean = playBacks.get(position);
                // The tapped content view becomes the shared element of the transition into
                // PlayActivity.
                openPlayBack(this, view, contentBean.getRecordUrl(), contentBean.getRoomName(), contentBean.getRecordId());
                break;
        }
    }


    /**
     * isLoadMore decides what a reply does to playBacks: true appends the page, and false clears
     * the list and replaces it.
     */
    private void loadPlayBacks(final boolean isLoadMore) {
        OkGo.<String>get("https://api.streaming.example/streaming/api/myPlace/liveList/" + pageIndex + "/" + pageSize)
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("app>>我的回放", response.body());
                        // Both indicators are stopped whichever one started this request, so
                        // neither spinner is left running.
                        swipeLayout.loadMoreComplete();
                        swipeLayout.refreshComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // On a failed status, a load-more steps pageIndex back (for example from 4
                        // to 3) so that the next pull asks for the same page again, while a
                        // refresh empties the list. The server's message is shown, or a generic
                        // one when it is empty.
                        if (statusModel.getSuccess() != 1) {
                            if (isLoadMore) {
                                pageIndex = pageIndex - 1;
                            } else {
                                playBacks.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            return;
                        }

                        Gson gson = new Gson();
                        playBackModel = gson.fromJson(response.body(), LivePlayBackModel.class);
                        if (playBackModel != null) {
                            Log.i("app>>>", "回放数量===" + playBacks.size());
                            if (isLoadMore) {
                                playBacks.addAll(playBackModel.getContent());
                            } else {
                                playBacks.clear();
                                playBacks.addAll(playBackModel.getContent());
                            }
                            // The empty-state image is hidden once any entries exist; an empty
                            // first page leaves it as the layout set it.
                            if (playBacks.size() > 0) {
                                ivNoNews.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        swipeLayout.loadMoreComplete();
                        swipeLayout.refreshComplete();
                        // Transport errors get the same rollback or clearing as a failed status.
                        if (isLoadMore) {
                            pageIndex = pageIndex - 1;
                        } else {
                            playBacks.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(LivePlayBackActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Public and static. It needs the calling activity for the transition and passes the URL, room
     * name and record id as extras; TRANSITION is always set to true.
     */
    public static void openPlayBack(Activity activity, View sharedImage, String playUrl, String roomName, int recordId) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("TRANSITION", true);
        intent.putExtra("recordUrl", playUrl);
        intent.putExtra("roomName", roomName);
        intent.putExtra("recordId", recordId);

        // Scene transitions exist from Lollipop on, and there the tapped view is paired with the
        // name IMG_TRANSITION. Older versions get a fade in and out instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<View, String>(sharedImage, "IMG_TRANSITION")).toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }


    private void deletePlayBack(final int position) {
        // The loading dialog stays up until either callback dismisses it.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The record id is read at tap time, but when the reply arrives the row is removed by the
        // position captured here.
        OkGo.<String>get("https://api.streaming.example/streaming/api/myPlace/deletePlayBack/" + playBacks.get(position).getRecordId())
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Any success value other than 0 counts as deleted, and the row at
                        // position is then removed.
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("删除成功");
                            playBacks.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort("删除失败 msg: " + statusModel.getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        ToastUtil.showShort("onError msg: " + response.message());
                    }
                });
    }


    private void initRefreshEvents() {
        swipeLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("app>>>", "上拉加载");
                // pageIndex is advanced before the request so that the path names the next page;
                // loadPlayBacks undoes this if the load fails.
                pageIndex++;
                loadPlayBacks(true);
            }

            @Override
            public void onRefreshing() {
                Log.i("app>>>", "下拉刷新");
                // A refresh restarts from page 1, and its reply replaces the whole list.
                pageIndex = 1;
                loadPlayBacks(false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every request tagged with this activity keeps late callbacks from touching
        // the views and the list after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
