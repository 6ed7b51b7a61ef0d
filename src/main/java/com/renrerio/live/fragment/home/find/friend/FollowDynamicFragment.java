/*
 * Shows a paged feed of posts from followed users, with pull-to-refresh, load-more, likes,
 * deletion and sharing, plus a horizontal strip above it. onActivityCreated wires both lists and
 * starts the first load. EasyRefreshLayout callbacks and EventUpdateDynamic events all lead into
 * loadDynamicList, which fills the shared dynamicList that DynamicListAdapter displays. Row taps
 * read dynamicList by adapter position, so the list and the adapter must always change together.
 * Every request is tagged with this fragment, and onDestroy cancels them and unregisters from
 * EventBus.
 */
package com.renrerio.live.fragment.home.find.friend;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.find_friend_circle.DynamicDetailActivity;
import com.renrerio.live.activity.find_friend_circle.MyInfoHomepageActivity;
import com.renrerio.live.adapter.DynamicListAdapter;
import com.renrerio.live.adapter.FollowHorizontalAdapter;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.EventUpdateDynamic;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowDynamicFragment extends AuthenticationFragment implements View.OnClickListener, EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView friendCircleTitle;
    private View rootView;
    private DynamicListAdapter dynamicAdapter;
    /**
     * One-based page number sent to the server. It is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to DynamicListAdapter. It is only cleared, appended to or removed from
     * and is never replaced, so the adapter always sees this same instance.
     */
    private List<MyDynamicListModel.ContentBean> dynamicList = new ArrayList<>();
    private RecyclerView horizontalRecyclerView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.follow_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guard keeps a repeated onActivityCreated from registering twice. Unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.addEasyEvent(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is built over dynamicList itself, so later clear, addAll and remove calls
        // need only a notify to appear on screen.
        dynamicAdapter = new DynamicListAdapter(dynamicList);
        recyclerView.setAdapter(dynamicAdapter);

        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
        friendCircleTitle = (TextView) rootView.findViewById(R.id.tv_friend_circle);

        horizontalRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(layoutManager);
        horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(DensityUtils.dp2px(5.0F), 0, DensityUtils.dp2px(5.0F), 0);
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // A fixed list of six strings, some of them repeated, drives the horizontal strip. A tap
        // on an item child there only shows a toast with its position.
        ArrayList<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("3");
        list.add("3");
        list.add("3");
        FollowHorizontalAdapter adapter = new FollowHorizontalAdapter(list);
        horizontalRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtil.showShort("点击了第"+position+"个头");
            }
        });
        friendCircleTitle.setOnClickListener(this);

        // The first load fetches page 1, because pageIndex starts there.
        loadDynamicList(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Fires on EventUpdateDynamic. It reloads the page that pageIndex currently holds and replaces
     * the list with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpdateDynamic dynamic) {
        loadDynamicList(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps while the list is empty. The adapter position indexes dynamicList directly
        // to get the recordId passed to the detail screen.
        if (dynamicList != null && dynamicList.size() > 0) {
            MyDynamicListModel.ContentBean contentBean = dynamicList.get(position);
            Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
            intent.putExtra("recordId", contentBean.getRecordId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

        // Dispatches on the id of the tapped child view inside a feed row. Every branch indexes
        // dynamicList by the adapter position.
        switch (view.getId()) {

            // A tap on the avatar opens the poster's homepage with their userId. A null entry is
            // skipped.
            case R.id.iv_head:
                MyDynamicListModel.ContentBean contentBean = dynamicList.get(position);
                if (contentBean != null) {
                    Intent intent = new Intent(getActivity(), MyInfoHomepageActivity.class);
                    intent.putExtra("userId", contentBean.getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_more:
                // The post is looked up again when the user confirms, using the position captured
                // at tap time.
                new StartLiveSurePopup(getActivity(), "是否确认删除该条动态", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        MyDynamicListModel.ContentBean contentBean = dynamicList.get(position);
                        String recordId = contentBean.getRecordId();
                        deleteDynamic(recordId, position);
                    }
                }).show();

                break;
            case R.id.tv_click_fabulous:
                MyDynamicListModel.ContentBean contentBean1 = dynamicList.get(position);
                toggleLike(contentBean1, position);

                break;
            case R.id.tv_share_num:
                MyDynamicListModel.ContentBean contentBean2 = dynamicList.get(position);
                AppSharePopup sharePopup = new AppSharePopup(getActivity());
                String headUrl = contentBean2.getHeadUrl();
                // For example, imgs "a.jpg,b.jpg" shares a.jpg. Imgs "," splits into an empty
                // array, which the length check covers, so the avatar is shared instead.
                String[] split = contentBean2.getImgs().split(",");
                String imgUrl = headUrl;
                // a post without images yields a single empty entry; fall back to the avatar then
                if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
                    imgUrl = split[0];
                }
                sharePopup.setShareContent(contentBean2.getShareUrl(), contentBean2.getNickName(), imgUrl, contentBean2.getContent());
                sharePopup.show();
                break;
        }
    }

    private void deleteDynamic(String recordId, final int position) {
        // The loading dialog is dismissed in both onSuccess and onError, so each outcome must keep
        // that call.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://api.example/admin/api/dynamic/deleteDynamic/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any non-zero success value counts as deleted. Zero shows the server
                        // message, or a fixed fallback text when the message is empty.
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() != 0) {
                            // The bounds check covers a list that changed between the tap and this
                            // response, for example after a refresh.
                            if (position >= 0 && position < dynamicList.size()) {
                                dynamicList.remove(position);
                            }
                            dynamicAdapter.notifyItemRemoved(position);
                        } else {
                            if (TextUtils.isEmpty(model.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else
                                ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("错误");
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    private void toggleLike(final MyDynamicListModel.ContentBean contentBean, final int position) {
        // The flag is flipped before the request, so the URL carries the new state. A post with
        // isLike 0 and likeCount 4 is sent as 1 and, on success, becomes likeCount 5.
        contentBean.setIsLike(contentBean.getIsLike() == 0 ? 1 : 0);
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // This request reads the session token from BaseActivity.userPrefs. deleteDynamic uses
        // ZrApplication.preferences, and loadDynamicList builds a new UserPrefs.
        OkGo.<String>get("http://api.example/admin/api/dynamic/dynamicLike/" + contentBean.getRecordId() + "/" + contentBean.getIsLike())
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        // Only a success value of exactly 1 applies the count change. Any other
                        // value shows the server message.
                        if (model.getSuccess() == 1) {
                            if (contentBean.getIsLike() == 1) {
                                //表示成功点赞
                                contentBean.setLikeCount(contentBean.getLikeCount() + 1);
                            } else contentBean.setLikeCount(contentBean.getLikeCount() - 1);
                            dynamicAdapter.notifyItemChanged(position);
                        }else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * 分页加载动态列表
     */
    private void loadDynamicList(final boolean isLoadMore) {
        // The dialog appears for every load, including refresh and load-more. onFinish dismisses
        // it.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://api.example/admin/api/dynamic/focusList//" + pageIndex)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("gd>>>", "获取动态列表：" + response.body());
                        // The status is read from the pageStatus key, not the status key that
                        // delete and like use.
                        StatusModel pageStatus = StatusParser.parseStatus("pageStatus", response.body());
                        if (pageStatus.getSuccess() != 0) {
                            // The whole body is parsed a second time as MyDynamicListModel, and
                            // getContent is added as returned.
                            MyDynamicListModel myDynamicListModel = new Gson().fromJson(response.body(), MyDynamicListModel.class);
                            if (myDynamicListModel != null) {
                                // Load-more appends the new page. Any other load clears the list
                                // first, so a refresh or reload replaces it.
                                if (isLoadMore)
                                    dynamicList.addAll(myDynamicListModel.getContent());
                                else {
                                    dynamicList.clear();
                                    dynamicList.addAll(myDynamicListModel.getContent());
                                }
                                dynamicAdapter.notifyDataSetChanged();
                            }
                            // An empty result leaves the no-data views as they are. They are
                            // hidden only once the list has items.
                            if (dynamicList.size() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.iv_no_data).setVisibility(View.GONE);
                                rootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                                rootView.findViewById(R.id.iv_jian_tou_no_data).setVisibility(View.GONE);
                            }
                        } else {
                            // A failed load-more steps back. For example, if page 3 fails,
                            // pageIndex returns to 2, so the next load-more asks for page 3 again.
                            if (isLoadMore)
                                pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (isLoadMore)
                            pageIndex--;
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. loadDynamicList undoes the increment if the request
        // fails.
        pageIndex += 1;
        loadDynamicList(true);
    }

    @Override
    public void onRefreshing() {
        // Resetting to 1 with isLoadMore false replaces the list with the first page.
        pageIndex = 1;
        loadDynamicList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除本页面的请求
        OkGo.getInstance().cancelTag(this);
        // Pairs with the registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
