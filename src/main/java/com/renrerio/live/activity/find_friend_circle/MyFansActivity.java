/*
 * Lists the users who follow the user given in the "userId" extra, paged with pull-to-refresh and
 * load-more, and lets each row toggle following that fan. Tapping a row opens
 * MyInfoHomepageActivity for the fan's user id. loadFans fetches a page, then appends to or
 * replaces fansList and notifies the adapter. focusUser sends the flipped follow flag and redraws
 * the list on success. Both show a loading dialog that their onFinish dismisses, and the layout is
 * shared with the follow list, so the empty-hint text is set here.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.FollowUserAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MyFollowUserModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyHintView;
    private FollowUserAdapter adapter;
    /**
     * Taken from the intent in onCreate; it is 0 when the extra is missing. It forms the last
     * segment of the list URL.
     */
    private int userId;//用户id
    /**
     * Page to request next. It starts at 1, is reset by onRefreshing and is incremented by
     * onLoadMore before loading.
     */
    private int pageIndex = 1;
    private List<MyFollowUserModel.ContentBean> fansList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        userId = getIntent().getIntExtra("userId", 0);
        initView();
        // Runs after initView because the callbacks use adapter, refreshLayout and emptyHintView.
        loadFans(false);
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        titleTextView.setText(title);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // The hint reuses the tv_follow view with fan-specific text. It is hidden once a load
        // returns at least one fan.
        emptyHintView = (TextView) findViewById(R.id.tv_follow);
        emptyHintView.setText("还没有粉丝");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowUserAdapter(fansList);
        recyclerView.setAdapter(adapter);
        refreshLayout.addEasyEvent(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click toggles following, because no view id is checked. The flag is flipped
        // locally first, so a fan at 0 sends 1 and a fan at 1 sends 0.
        MyFollowUserModel.ContentBean bean = fansList.get(position);
        if (bean != null) {
            bean.setIsFocus(bean.getIsFocus() == 1 ? 0 : 1);
            focusUser(bean.getUserId(), bean.getIsFocus());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the profile of the fan on the tapped row, keyed by getUserId.
        MyFollowUserModel.ContentBean bean = fansList.get(position);
        if (bean != null) {
            Intent intent = new Intent(MyFansActivity.this,MyInfoHomepageActivity.class);
            intent.putExtra("userId",bean.getUserId());
            startActivity(intent);
        }
    }

    /**
     * Receives the already-flipped flag. The row shows the new state only after the adapter is
     * notified on success.
     */
    private void focusUser(int userId, int focus) {//关注
        final Dialog dialog = DialogUtils.showLoadingDialog(MyFansActivity.this, getString(R.string.loading));
        GetRequest<String> request = OkGo.<String>get("http://console.livestream.example/admin/api/dynamic/" + "/focus/" +
                userId + "/" + focus)//0为取消关注
                .tag(MyFansActivity.this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    // Redraws the whole list because the changed position is not passed into
                    // focusUser.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(MyFansActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    private void loadFans(final boolean isLoadMore) {//获取粉丝列表
        final Dialog dialog = DialogUtils.showLoadingDialog(MyFansActivity.this, getString(R.string.loading));
        // The page number comes before the user id in this path; page 2 for user 15, for example,
        // ends in fansUserList/2/15.
        GetRequest<String> request = OkGo.<String>get("http://console.livestream.example/admin/api/dynamic/" + "fansUserList/" + pageIndex + "/" + userId)
                .tag(MyFansActivity.this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Paged responses carry their status under pageStatus.
                StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                if (status.getSuccess() != 0) {
                    Gson gson = new Gson();
                    MyFollowUserModel model = gson.fromJson(response.body(), MyFollowUserModel.class);
                    if (model != null) {
                        // Load-more appends the page and refresh clears first; in both cases the
                        // adapter redraws everything.
                        if (isLoadMore) {
                            fansList.addAll(model.getContent());
                        } else {
                            fansList.clear();
                            fansList.addAll(model.getContent());
                        }
                        adapter.notifyDataSetChanged();
                        // Shows the list and hides the hint only when there is at least one fan;
                        // an empty result leaves visibility as it was.
                        if (fansList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyHintView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failure status shows the server's message as a toast.
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(MyFansActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
                // Both refresh and load-more indicators are stopped whichever one started the
                // request.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Advanced before loading because loadFans reads pageIndex into the URL.
        pageIndex++;
        loadFans(true);
    }

    @Override
    public void onRefreshing() {
        // Refresh restarts at page 1; loadFans(false) then clears the list before filling it.
        pageIndex = 1;
        loadFans(false);
    }
}
