/*
 * Shows a paged list of users that can be invited to watch, and returns the push ids of the chosen
 * ones to the caller. loadUsers fetches one page by pageIndex and either replaces the list or
 * appends to it, and the shared users list backs the adapter. Pull-up loads the next page only
 * while the last response says more exist. The select-all toggle marks every loaded user and
 * carries over to pages loaded later. Confirm collects the selected users' ids, sets result code
 * 300 and finishes.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.InviteUsersAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.InviteUsersModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class InviteUsersActivity extends BaseActivity {
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.users_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.user_refresh)
    EasyRefreshLayout userRefresh;
    private InviteUsersAdapter adapter;
    private List<InviteUsersModel.ContentEntity> users;
    private InviteUsersModel usersModel;
    /**
     * Select-all state, applied to the current list on toggle and to each later page as it
     * arrives.
     */
    private boolean allSelected;
    /**
     * 1-based page number sent in the request URL. It is raised before a load-more and lowered
     * again if that load fails, so a failed page is fetched again next time.
     */
    private int pageIndex = 1;
    /**
     * Filled only by returnSelectedUsers and sent back under the "jPushId" extra.
     */
    private ArrayList<String> selectedJPushIds = new ArrayList<>();

    @OnClick(R.id.confirm_tv)
    public void OnClick(View view) {
        returnSelectedUsers();
    }

    private void returnSelectedUsers() {
        // Scans every loaded user, so a user only counts if their page has been loaded and marked
        // selected.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isSelected()) {
                selectedJPushIds.add(users.get(i).getJpushId());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("jPushId", selectedJPushIds);
        // The caller gets result code 300, not RESULT_OK, along with the id list, which may be
        // empty.
        setResult(300, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_users_activity);
        ButterKnife.bind(this);
        userRefresh.setLoadMoreModel(LoadModel.COMMON_MODEL);
        centerTitleTv.setText("邀请用户观看");
        confirmTv.setVisibility(View.VISIBLE);
        String content = "全选";
        SpannableString span = new SpannableString(content);
        span.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        selectAllTv.setTextColor(getResources().getColor(R.color.color_orange_ffd8ae));
        selectAllTv.setText(span);
        initUserList();
        userRefresh.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // usersModel holds the most recent page, and a non-zero more value means the
                // server has another page. Before the first load completes, the loader just stops.
                if (usersModel != null && usersModel.getMore() != 0) {
                    pageIndex++;
                    loadUsers(true);
                } else {
                    userRefresh.loadMoreComplete();
                }
            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh only ends the animation, and it does not fetch the list again.
                userRefresh.refreshComplete();
            }
        });
        userRefresh.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        userRefresh.setLoadMoreView(new MySimpleLoadMoreView(this));
    }

    /**
     * 初始化用户列表并加载第一页
     */
    private void initUserList() {
        // This same list instance is handed to the adapter, so loadUsers changes it in place and
        // then calls notifyDataSetChanged.
        users = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new InviteUsersAdapter(users);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        mRecyclerView.setAdapter(adapter);
        // A row tap opens the user's footprint screen rather than toggling selection.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(InviteUsersActivity.this, WatchFootprintsActivity.class);
                intent.putExtra("contentEntity", users.get(position));
                startActivity(intent);
            }
        });
        // The first page is loaded in replace mode, so the list starts from pageIndex 1.
        loadUsers(false);
    }

    @OnClick(R.id.select_all_tv)
    public void onViewClicked() {
        // One button flips the flag, and its text shows the action the next tap will take.
        allSelected = !allSelected;
        if (allSelected) {
            selectAllTv.setText("取消全选");
            for (int i = 0; i < users.size(); i++) {
                users.get(i).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            selectAllTv.setText("全选");
            for (int i = 0; i < users.size(); i++) {
                users.get(i).setSelected(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With loadMore false it clears the list and fills it with this page. With true it appends the
     * page, marked selected when select-all is on. For example, on page 3 with select-all on,
     * every new user arrives already selected.
     */
    public void loadUsers(final boolean loadMore) {
        OkGo.<String>get("https://api.live.example/live/api/liveRoomPart/applyUserList/" + pageIndex)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success value of exactly 1 is accepted. Any other value shows the
                        // server's message, or a generic server-error toast when that message is
                        // empty.
                        if (statusModel.getSuccess() == 1) {
                            usersModel = (new Gson()).fromJson(response.body(), InviteUsersModel.class);
                            if (loadMore) {
                                if (allSelected) {
                                    for (int i = 0; i < usersModel.getContent().size(); i++) {
                                        usersModel.getContent().get(i).setSelected(true);
                                    }
                                }
                                users.addAll(usersModel.getContent());
                            } else {
                                users.clear();
                                users.addAll(usersModel.getContent());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            // Rolls back the increment made in onLoadMore, so a retry asks for the
                            // same page.
                            if (loadMore) pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showWarning(InviteUsersActivity.this, "网络错误" + response.code());
                        if (loadMore) pageIndex--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        userRefresh.loadMoreComplete();
                        userRefresh.refreshComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending page requests so their callbacks do not update the destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }

}
