/*
 * Lists one user's posts and lets the viewer open, like, share or delete each one, or open the
 * author's homepage. onActivityCreated wires a DynamicListAdapter to the shared dynamicList and
 * calls loadDynamics, whose callback refills that list in place. Likes update a single bean and
 * its row. Deletes and EventUpdateDynamic events go back through loadDynamics for a full refetch.
 * All click handlers look items up in dynamicList by adapter position, so the list and the adapter
 * must stay in step. Requests are tagged with the fragment and cancelled by tag when its view and
 * the fragment itself are destroyed.
 */
package com.renrerio.live.fragment.my_info;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.find_friend_circle.DynamicDetailActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.activity.find_friend_circle.MyInfoHomepageActivity;
import com.renrerio.live.adapter.DynamicListAdapter;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.EventUpdateDynamic;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDynamicFragment extends AuthenticationFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private DynamicListAdapter adapter;
    /**
     * Page number placed in every list request URL. The shown code keeps it at 1, and each load
     * replaces the list rather than appending to it.
     */
    private int pageIndex = 1;
    /**
     * The adapter receives this list object itself, so it is cleared and refilled in place.
     * Reassigning the field would leave the adapter holding the old list.
     */
    private List<MyDynamicListModel.ContentBean> dynamicList = new ArrayList<>();
    private int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_info_dynamic, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        rootView.findViewById(R.id.tv_publish_dynamic).setOnClickListener(this);//发布动态

        recyclerView = rootView.findViewById(R.id.recyclerView_notice);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DynamicListAdapter(dynamicList);
        // The slide-in-from-bottom animation plays only the first time an item appears, and the
        // first three items do not animate.
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.isFirstOnly(true);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, an enclosing scroll container scrolls the list as part of its
        // own content.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        // Defaults to 0 without arguments. It selects whose posts are requested and decides
        // whether the empty-state layout may stay visible.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }

        loadDynamics(false);
    }

    private void loadDynamics(boolean showDialog) {
        // Closed in onFinish after both success and failure.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        String url = "https://console.live.example/admin/api/dynamic/list/" + userId + "/" + pageIndex;
        OkGo.<String>get(url).tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>", "我的界面 获取动态列表：" + response.body());
                // This endpoint's status is read from the "pageStatus" key rather than "status". A
                // success flag of 0 returns early and leaves the current rows shown.
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                if (statusModel.getSuccess() == 0) return;
                MyDynamicListModel model = new Gson().fromJson(response.body(), MyDynamicListModel.class);
                if (model != null) {
                    // Clearing before addAll makes every load a full replacement, so reloads after
                    // a delete or an event do not duplicate rows.
                    dynamicList.clear();
                    dynamicList.addAll(model.getContent());
                    adapter.notifyDataSetChanged();
                }

                // The empty-state layout is hidden when rows exist, and also whenever the list
                // belongs to someone other than the stored record id. It can therefore remain
                // visible only for the user's own empty list.
                if (dynamicList.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (BaseActivity.userPrefs.getRecordId() != userId) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_dynamic:
                startActivity(new Intent(getActivity(), FoundPreparePublishActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The size check skips the lookup when the list is empty. The detail screen is opened with
        // the post's recordId.
        if (dynamicList != null && dynamicList.size() > 0) {
            final MyDynamicListModel.ContentBean dynamic = dynamicList.get(position);
            Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
            intent.putExtra("recordId", dynamic.getRecordId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_head:
                // The avatar opens the author's homepage, passing the post's userId rather than
                // this fragment's userId.
                MyDynamicListModel.ContentBean model = dynamicList.get(position);
                if (model != null) {
                    Intent friendInfoIntent = new Intent(getActivity(), MyInfoHomepageActivity.class);
                    friendInfoIntent.putExtra("userId", model.getUserId());
                    startActivity(friendInfoIntent);
                }
                break;
            case R.id.iv_more:
                // Deletion only starts from the popup's onSure callback, which reads the recordId
                // at this position when confirmed.
                new StartLiveSurePopup(getActivity(), "是否确认删除该条动态", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        String recordId = dynamicList.get(position).getRecordId();
                        deleteDynamic(recordId, position);
                    }
                }).showPopupWindow();
                break;
            case R.id.tv_click_fabulous://点赞
                final MyDynamicListModel.ContentBean bean = dynamicList.get(position);
                toggleLike(bean, position);
                break;
            case R.id.tv_share_num:
                final MyDynamicListModel.ContentBean shareBean = dynamicList.get(position);
                AppSharePopup sharePopup = new AppSharePopup(getActivity());
                String headUrl = shareBean.getHeadUrl();
                // The first entry of the comma-separated image list replaces the avatar as the
                // share picture, so "a.jpg,b.jpg" shares "a.jpg". The avatar URL is only the
                // starting value.
                String[] splitImg = shareBean.getImgs().split(",");
                if (splitImg.length > 0) headUrl = splitImg[0];
                sharePopup.setShareContent(shareBean.getShareUrl(),
                        shareBean.getNickName(),
                        headUrl,
                        shareBean.getContent());
                sharePopup.showPopupWindow();
                break;
        }
    }

    /**
     * The latest EventUpdateDynamic posted before registration is also delivered on registration,
     * and every delivery reloads the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpdateDynamic event) {
        loadDynamics(false);
    }

    /**
     * Flips isLike on the bean before sending, so the URL carries the new state. A confirmed
     * success moves likeCount one step the same way: isLike 0 with 5 likes sends 1 and ends with 6
     * likes.
     */
    private void toggleLike(final MyDynamicListModel.ContentBean bean, final int position) {
        bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("https://console.live.example/admin/api/dynamic/dynamicLike/" + bean.getRecordId() + "/" + bean.getIsLike()).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // This check requires success == 1. Any other value shows the server's message
                // instead of changing the count.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    if (bean.getIsLike() == 1) {
                        bean.setLikeCount(bean.getLikeCount() + 1);
                    } else {
                        bean.setLikeCount(bean.getLikeCount() - 1);
                    }
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                // There is no onFinish override here, so the dialog is dismissed explicitly in
                // both onSuccess and onError.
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
     * Deleting sends only the post's recordId. On success the whole list is refetched from the
     * server instead of removing the row locally.
     */
    private void deleteDynamic(String recordId, final int position) {
        OkGo.<String>get("https://console.live.example/admin/api/dynamic/deleteDynamic/" + recordId)
                .tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    loadDynamics(false);
                } else {
                    // An empty server message falls back to a fixed toast text.
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("错误");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; nothing here refreshes the list.
        Log.i("GD>>>", "onActivityResult requestCode: " + requestCode + "    resultCode: " + resultCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by tag once more when the fragment itself is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
