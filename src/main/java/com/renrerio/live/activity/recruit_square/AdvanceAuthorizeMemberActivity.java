/*
 * Lets the user pick one friend and send an authorization for the record whose id comes in the
 * "recordId" intent extra. Friends are fetched page by page into members, which backs the adapter:
 * pull-to-refresh reloads page 1, and reaching the end appends the page in pageNumber. Tapping a
 * row makes it the only selected row and stores its user id. The apply button sends the record id
 * and that user id, and on success posts a TagModel event and closes the screen.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.SearchAuthorizeFriendActivity;
import com.renrerio.live.adapter.FriendListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.TagModel;
import com.renrerio.live.model.MyFriendListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdvanceAuthorizeMemberActivity extends BaseActivity implements View.OnClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FriendListAdapter friendAdapter;
    /**
     * Never reassigned; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<MyFriendListModel.ContentBean> members = new ArrayList<>();
    private ImageView noFriendView;
    /**
     * Filled by the row click listener and sent by applyAuthorization; stays 0 until a row is
     * tapped.
     */
    private int selectedUserId;
    private String recordId;
    /**
     * onLoadMore raises it before a load-more request, and a failed request lowers it again, so
     * the next load-more asks for the same page.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_authorize_member_activity);
        // Read first because both the authorization URL and the search screen use it.
        recordId = getIntent().getStringExtra("recordId");
        initView();
        loadFriends(false);
        initRefreshEvent();
    }

    private void initView() {
        titleTextView.setText("授权对象选择");
        ImageView deleteImg = (ImageView) findViewById(R.id.iv_delete);
        // The header's delete icon is reused as a search button; onClick opens the friend search
        // screen from it.
        deleteImg.setImageResource(R.drawable.search_oran);
        deleteImg.setVisibility(View.VISIBLE);
        deleteImg.setOnClickListener(this);
        findViewById(R.id.tv_apply).setOnClickListener(this);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.friend_easyLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        friendAdapter = new FriendListAdapter(members);
        recyclerView.setAdapter(friendAdapter);
        noFriendView = (ImageView) findViewById(R.id.iv_no_friend);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every row first keeps at most one row selected. For example, tapping
                // row 2 after row 0 unselects row 0, selects row 2 and sets selectedUserId to row
                // 2's user id.
                for (int i = 0; i < members.size(); i++) {
                    members.get(i).setSelected(false);
                }
                MyFriendListModel.ContentBean contentBean = members.get(position);
                selectedUserId = contentBean.getUserId();
                contentBean.setSelected(true);
                // A full refresh is used because the row that was selected before also changed,
                // wherever it is in the list.
                friendAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply:
                applyAuthorization();
                break;
            case R.id.iv_delete:
                Intent intent = new Intent(this, SearchAuthorizeFriendActivity.class);
                intent.putExtra("recordId", recordId);
                startActivity(intent);
                break;
        }
    }

    // 获取我的好友
    private void loadFriends(boolean isAppend) {
        // A refresh always asks for page 1, whatever pageNumber holds. An append asks for
        // pageNumber, which onLoadMore has already raised.
        OkGo.<String>get("https://api.live-app.example/app/api/friend/getMyFriendList/" + (isAppend ? pageNumber : 1))
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            MyFriendListModel friendListModel = new Gson().fromJson(response.body(), MyFriendListModel.class);
                            List<MyFriendListModel.ContentBean> pageFriends = friendListModel.getContent();
                            // A refresh clears the old rows only after the new page arrives, so
                            // they stay visible while the request runs.
                            if (isAppend) {
                                members.addAll(pageFriends);
                            } else {
                                members.clear();
                                members.addAll(pageFriends);
                            }
                            if (members.size() > 0) noFriendView.setVisibility(View.GONE);
                            friendAdapter.notifyDataSetChanged();
                        } else {
                            // Falls back to a generic server-error toast when the response has no
                            // message.
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                            // Undoes the increment from onLoadMore, e.g. from 3 back to 2, so page
                            // 3 is asked for again. A refresh leaves pageNumber alone.
                            if (isAppend) pageNumber--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                        if (isAppend) pageNumber--;
                    }

                    @Override
                    public void onFinish() {
                        // One callback serves both refresh and load-more, so both indicators are
                        // ended after success or failure.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    /**
     * Sends the authorization for recordId to selectedUserId. A loading dialog shows while the
     * request runs.
     */
    private void applyAuthorization() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        OkGo.<String>get("https://console.live-app.example/admin/api/authorized/authorizedToOther/" + recordId + "/" + selectedUserId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // On a rejected request the server's message is shown and the screen stays
                        // open, so the user can pick again.
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("授权申请成功");
                            // Any EventBus subscribers for TagModel are told about the success
                            // before this screen finishes.
                            EventBus.getDefault().post(new TagModel());
                            AdvanceAuthorizeMemberActivity.this.finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the dialog is always
                        // dismissed.
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    private void initRefreshEvent() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageNumber++;
                loadFriends(true);
            }

            @Override
            public void onRefreshing() {
                // Resetting here means the next load-more after a refresh asks for page 2.
                pageNumber = 1;
                loadFriends(false);
            }
        });
    }
}
