/*
 * Lists the users followed by the user given in the "userId" extra, paged with pull-to-refresh and
 * load-more, and lets each row toggle following. Unlike the fan list, rows identify the followed
 * user through getBeFocusUserId, which is used both for follow toggles and for opening
 * MyInfoHomepageActivity. loadFollowList fills followList, either replacing or appending, and
 * notifies the adapter. focusUser sends the flipped flag and redraws on success. A loading dialog
 * covers each request and onFinish dismisses it.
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

public class MyFollowActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyHintView;
    private FollowUserAdapter adapter;
    /**
     * Read from the intent, defaulting to 0 when the extra is absent. It is the last segment of
     * the list URL.
     */
    private int userId;//用户id
    /**
     * Page to request next. It starts at 1, is reset by onRefreshing and is incremented by
     * onLoadMore before loading.
     */
    private int pageIndex = 1;
    private List<MyFollowUserModel.ContentBean> followList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        userId = getIntent().getIntExtra("userId", 0);
        initView();
        // Called after initView because the response handlers use the adapter, the refresh layout
        // and the hint view.
        loadFollowList(false);
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        titleTextView.setText(title);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // The hint keeps the text from the layout here and is hidden once a load returns at least
        // one followed user.
        emptyHintView = (TextView) findViewById(R.id.tv_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowUserAdapter(followList);
        recyclerView.setAdapter(adapter);
        refreshLayout.addEasyEvent(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click toggles following, since no view id is checked. The flag flips locally
        // first, so a row at 1 sends 0 and stops following that user.
        MyFollowUserModel.ContentBean bean = followList.get(position);
        if (bean != null) {
            bean.setIsFocus(bean.getIsFocus() == 1 ? 0 : 1);
            focusUser(bean.getBeFocusUserId(), bean.getIsFocus());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the followed user's profile, keyed by getBeFocusUserId rather than getUserId.
        MyFollowUserModel.ContentBean bean = followList.get(position);
        if (bean != null) {
            Intent intent = new Intent(MyFollowActivity.this,MyInfoHomepageActivity.class);
            intent.putExtra("userId",bean.getBeFocusUserId());
            startActivity(intent);
        }
    }

    /**
     * Gets the already-flipped flag from onItemChildClick. The list shows the new state only once
     * the server reports success.
     */
    private void focusUser(int userId, int focus) {//关注
        final Dialog dialog = DialogUtils.showLoadingDialog(MyFollowActivity.this, getString(R.string.loading));
        GetRequest<String> request = OkGo.<String>get("https://console.livestream.example/admin/api/dynamic/" + "/focus/" +
                userId + "/" + focus)//0为取消关注
                .tag(MyFollowActivity.this)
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
                Toast.makeText(MyFollowActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    private void loadFollowList(final boolean isLoadMore) {//获取关注列表
        final Dialog dialog = DialogUtils.showLoadingDialog(MyFollowActivity.this, getString(R.string.loading));
        // The page comes before the user id in this path; page 3 for user 7, for example, ends in
        // foucusUserList/3/7.
        GetRequest<String> request = OkGo.<String>get("https://console.livestream.example/admin/api/dynamic/" + "foucusUserList/" + pageIndex + "/" + userId)
                .tag(MyFollowActivity.this)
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
                        // Load-more appends the new page and refresh clears first, so a refresh
                        // always leaves exactly the first page's entries.
                        if (isLoadMore) {
                            followList.addAll(model.getContent());
                        } else {
                            followList.clear();
                            followList.addAll(model.getContent());
                        }
                        adapter.notifyDataSetChanged();
                        // The list is revealed and the hint hidden only when followList is
                        // non-empty; an empty result leaves visibility unchanged.
                        if (followList.size() > 0) {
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
                Toast.makeText(MyFollowActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
                // Ends both indicators, since either could have started this load.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the call because loadFollowList builds the URL from pageIndex.
        pageIndex++;
        loadFollowList(true);
    }

    @Override
    public void onRefreshing() {
        // Refresh returns to page 1 so that loadFollowList(false) replaces the list from the
        // start.
        pageIndex = 1;
        loadFollowList(false);
    }
}
