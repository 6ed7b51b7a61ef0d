/*
 * Shows a paged list of live-room notices that pull-to-refresh reloads from page 1 and load-more
 * extends one page at a time, keeping the list grouped as not started, live, then ended.
 * onActivityCreated sets up the user prefs, then the list and adapter (which makes the first
 * request), then the refresh listener. Every request is tagged with the fragment so onDestroy can
 * cancel it, and the list callback checks the bound views, which unbinding clears. Tapping a
 * notice either opens a detail screen or, for a live room, fetches room data and launches the
 * audience screen.
 */
package com.renrerio.live.fragment.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.NoticeDeatilsActivity;
import com.renrerio.live.adapter.LiveNoticeAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.LiveNoticeModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.LiveReminderPopupWindow;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveNoticeFragment extends AuthenticationFragment {

    /**
     * Looked up by hand in onActivityCreated rather than bound; onFinish of each list request
     * shows it only when the list is empty.
     */
    ImageView noNewsView;
    @BindView(R.id.notice_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    EasyRefreshLayout swipeLayout;
    @BindView(R.id.rl_root)
    RelativeLayout rootLivelist;
    Unbinder unbinder;
    private List<LiveNoticeModel.ContentBean> notices;
    private LiveNoticeAdapter noticeAdapter;
    private LiveReminderPopupWindow reminderPopup;
    private LiveNoticeModel noticeModel;
    private UserPrefs authManager;
    private Dialog loadingDialog;
    /**
     * Index of the last page merged into the list; load-more raises it before asking and every
     * failed or empty load-more lowers it again.
     */
    private int pageIndex = 1;
    private View rootView;
    private boolean permissionGranted;
    /**
     * Compared in onRequestPermissionsResult so only the matching request can set
     * permissionGranted.
     */
    private final int permissionRequestCode = 100;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_notice_framgent, container, false);
        // The bound fields stay non-null until onDestroyView calls unbinder.unbind().
        unbinder = ButterKnife.bind(this, rootView);
        //设置刷新视图
        swipeLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(getActivity()));
        //设置加载更多视图
        swipeLayout.setLoadMoreView(new MySimpleLoadMoreView(getActivity()));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        noNewsView = (ImageView) rootView.findViewById(R.id.iv_no_news);
        // Created before setupList because setupList ends with loadRoomList, which reads the
        // session token from it.
        authManager = new UserPrefs(getActivity());
        checkPermissions(getActivity());
        setupList();
        // 设置下拉刷新监听器
        setupRefreshListener();

    }

    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void onResume() {
        // The inherited pageName is set before super.onResume() so anything the superclass does
        // with it sees this fragment's name.
        pageName = "LiveNoticeFragment";
        super.onResume();
        if (null != noticeAdapter) {
            // Redraws rows so changes made to the shared notices list while another screen was in
            // front, such as reminder state, show up.
            noticeAdapter.notifyDataSetChanged();
        }
    }


    int popupWidth;
    int popupMidHeight;
    int popupHeight;

    /**
     * Builds the list and its click handlers on the shared notices list, then starts the first
     * page request; popup sizes come from dimension resources so they scale with density.
     */
    private void setupList() {
        popupWidth = (int) getResources().getDimension(R.dimen.dp_300);
        popupMidHeight = (int) getResources().getDimension(R.dimen.dp_250);
        popupHeight = (int) getResources().getDimension(R.dimen.dp_160);
        notices = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        noticeAdapter = new LiveNoticeAdapter(notices, getActivity());
        noticeAdapter.openLoadAnimation();
        // The first three rows skip the load animation, and isFirstOnly(true) keeps rows from
        // animating again when they scroll back in.
        noticeAdapter.setNotDoAnimationCount(3);
        mRecyclerView.setAdapter(noticeAdapter);
        noticeAdapter.isFirstOnly(true);

        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 0 and 2 open the detail screen under different extra keys: 0 sends
                // "roomId2" plus the whole notice, 2 sends only "roomId". Any other status does
                // nothing.
                switch (notices.get(position).getRoomStatus()) {
                    case 0:
                        //未开始
                        Intent intent = new Intent(getActivity(), NoticeDeatilsActivity.class);
                        intent.putExtra("roomId2", notices.get(position).getRecordId());
                        intent.putExtra("liveNoticeModels", (Serializable) notices.get(position));
                        startActivity(intent);
                        break;
                    case 1:
                        //直播中
                        if (checkPermissions(getActivity())) {
                            joinRoom(notices.get(position).getRecordId());
                        } else {
                            showPermissionSettingsDialog(getActivity());
                        }
                        break;
                    case 2:
                        //已结束
                        Intent intent1 = new Intent(getActivity(), NoticeDeatilsActivity.class);
                        intent1.putExtra("roomId", notices.get(position).getRecordId());
                        startActivity(intent1);
                        break;

                }

            }
        });

        noticeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.device_reminder:
                        int roomId = notices.get(position).getRecordId();
                        int isRemind = notices.get(position).getIsRemind();
                        View contentView;
                        contentView = View.inflate(getActivity(), R.layout.popup_exit_live, null);
                        // The popup gets the adapter, the shared list and the position so it can
                        // change this notice's reminder state in place.
                        reminderPopup = new LiveReminderPopupWindow(contentView, popupWidth, popupHeight,
                                rootLivelist, getActivity(), roomId, isRemind, adapter, notices,position);
                        // The activity is dimmed to half alpha while the popup is up, and the
                        // dismiss listener restores full alpha.
                        BaseActivity.setActivityAlpha(0.5f, getActivity());
                        reminderPopup.setOnDismissListener(new BasePopup.PopupDismissListener() {
                            @Override
                            public void onDismiss() {
                                BaseActivity.setActivityAlpha(1f, getActivity());
                            }
                        });
                        break;

                }
            }
        });

        loadRoomList(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the reminder popup from staying attached while the fragment is not
        // visible.
        if (reminderPopup != null)
            reminderPopup.dismiss();
    }


    private void joinRoom(int roomId) {
        enterRoom(roomId);
    }

    private void enterRoom(int roomId) {

        // The loading dialog is dismissed on each branch of the callback below, success, server
        // refusal and network error alike.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));

        OkGo.<String>get("https://api.streaming.example/live/api/liveRoom/enterRoom/" + roomId)   // 请求方式和请求url
                .tag(this)
                .headers("Authentication", authManager.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success flag means the room can be entered; the same body is
                        // then parsed again as a WatchLiveModel and its content is handed to the
                        // audience screen.
                        if (statusModel.getSuccess() != 0) {
                            Log.i("dev>>>", "进入直播间");
                            WatchLiveModel models = new Gson().fromJson(response.body(),
                                    WatchLiveModel.class);
                            final WatchLiveModel.ContentBean contents = models.getContent();
                            DialogUtils.dismissDialog(loadingDialog);
                            AudienceMeetingActivity.launch(getActivity(), contents,true,false,false);

                        } else {
                            // An empty server message falls back to a generic server-error toast.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else
                                ToastUtil.showShort(statusModel.getMsg());
                            DialogUtils.dismissDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        Log.i("dev>>>", "进入直播间失败" + response.code());

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views to null, which is why the list callback checks swipeLayout before
        // touching any view.
        unbinder.unbind();
    }


    private void loadRoomList(final boolean isLoadMore) {
        // isLoadMore == true means load-more and uses pageIndex. false always requests page 1. For
        // example, after two load-mores pageIndex is 3 and page 3 is requested; an empty reply
        // drops it back to 2.
        OkGo.<String>get("https://api.streaming.example/live/api/liveRoom/liveRoomList/" + (isLoadMore ? pageIndex : 1))   // 请求方式和请求url
                .tag(this)
                .headers("Authentication", authManager.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dev>>>", "直播列表" + response.body());
                        // A reply arriving after the view was destroyed finds swipeLayout null and
                        // is ignored.
                        if (null == swipeLayout)
                            return;
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        swipeLayout.loadMoreComplete();
                        swipeLayout.refreshComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            noticeModel = new Gson().fromJson(response.body(),
                                    LiveNoticeModel.class);
                            if (isLoadMore) {
                                //加载更多
                                if (null != notices && null != noticeAdapter) {
                                    if (null != noticeModel.getContent() && noticeModel.getContent().size() > 0) {
                                        notices.addAll(noticeModel.getContent());
                                        Log.i("dev>>>", "已完成上拉加载");
                                    } else {
                                        // An empty page means there is nothing further, so the
                                        // index returns to the last page that had data.
                                        pageIndex--;
                                        ToastUtil.showShort("没有更多");
                                    }

                                } else
                                    pageIndex--;
                            } else {
                                // A refresh resets paging and replaces the whole list instead of
                                // appending.
                                pageIndex = 1;
                                notices.clear();
                                if (null != noticeModel.getContent())
                                    notices.addAll(noticeModel.getContent());
                            }
                            //按照直播类型排序    未开始 直播中   已结束
                            sortByStatus(notices);
                            noticeAdapter.notifyDataSetChanged();
                        } else {
                            if (isLoadMore) {
                                // A refused load-more undoes the increment from onLoadMore, so the
                                // same page is asked for next time.
                                pageIndex--;
                            }
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else
                                ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (null != swipeLayout) {
                            swipeLayout.loadMoreComplete();
                            swipeLayout.refreshComplete();
                        }
                        // A network failure on load-more rolls the page back the same way.
                        if (isLoadMore)
                            pageIndex--;

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, so the empty-state image always matches the
                        // list's final size.
                        if (null != notices && notices.size() > 0)
                            noNewsView.setVisibility(View.GONE);
                        else
                            noNewsView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 按照未开始，正在直播，已结束排序
     */
    private List<LiveNoticeModel.ContentBean> sortByStatus(List<LiveNoticeModel.ContentBean> list) {
        List<LiveNoticeModel.ContentBean> notStarted = new ArrayList<>();
        List<LiveNoticeModel.ContentBean> live = new ArrayList<>();
        List<LiveNoticeModel.ContentBean> ended = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).getRoomStatus()) {
                case 0:
                    notStarted.add(list.get(i));
                    break;
                case 1:
                    live.add(list.get(i));
                    break;
                case 2:
                    ended.add(list.get(i));
                    break;
            }
        }
        // Clearing and refilling the same list object keeps the adapter, which holds this list, in
        // sync after notifyDataSetChanged.
        list.clear();
        list.addAll(notStarted);
        list.addAll(live);
        list.addAll(ended);
        notStarted.clear();
        live.clear();
        ended.clear();
        return list;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Any single denied result leaves the flag unchanged; an empty results array skips the
            // loop and sets it to true.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            permissionGranted = true;
        }
    }


    private void setupRefreshListener() {

        swipeLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("dev>>>", "上拉加载");
                // Raised before the request so loadRoomList asks for the next page; the failure
                // paths there lower it again.
                pageIndex++;
                loadRoomList(true);
            }

            @Override
            public void onRefreshing() {
                Log.i("dev>>>", "下拉刷新");
                // A refresh ignores pageIndex and resets it to 1 only once the reply succeeds.
                loadRoomList(false);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the list and the enter-room requests, since each was tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
