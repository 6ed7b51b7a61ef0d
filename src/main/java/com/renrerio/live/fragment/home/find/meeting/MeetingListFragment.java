/*
 * Shows the user's appointment meetings in a paged list with pull-to-refresh and load-more, and
 * lets the user start a live room. onActivityCreated finds the views, builds the adapter over the
 * shared meetings list and requests page 1. loadMeetings fetches page 1 for a refresh or pageIndex
 * for a load-more, then replaces or appends the results. Its onFinish ends both indicators and
 * shows the empty-state views when the list is empty. The publish button opens MeetingMenuPopup,
 * whose first item runs the base authentication check and then createLiveRoom, and a FlagModel
 * event reloads page 1.
 */
package com.renrerio.live.fragment.home.find.meeting;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.MeetingDetailActivity;
import com.renrerio.live.adapter.MeetingListAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.callback.NoArgCallback;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.event.FlagModel;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.MeetingListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.MeetingMenuPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.MyRefreshLayout;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 会议界面
 */
public class MeetingListFragment extends AuthenticationFragment implements View.OnClickListener {
    private MyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noMeetingLayout;
    private ImageView publishButton;
    private ImageView arrowView;
    private MeetingListAdapter adapter;
    private UserPrefs userManager;
    /**
     * Only load-more requests use pageIndex. A refresh always asks for page 1 and sets pageIndex
     * to 1 once page 1 replaces the list.
     */
    private int pageIndex = 0;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so
     * notifyDataSetChanged picks up the edits.
     */
    private List<MeetingListModel.ContentBean> meetings = new ArrayList<MeetingListModel.ContentBean>();
    private View rootView;
    /**
     * Kept in a field so the popup's item callback can close it after the authentication check.
     */
    private MeetingMenuPopup popup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.meeting_detail_framgent, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so FlagModel events reload the list
        // across stop and resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout = (MyRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        noMeetingLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_meeting);
        publishButton = (ImageView) rootView.findViewById(R.id.iv_publish_meeting);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow_no_meeting);

        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(getActivity()));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(getActivity()));
        // Created before initRecyclerView, because its first loadMeetings call reads the session
        // token from here.
        userManager = new UserPrefs(getActivity());
        publishButton.setOnClickListener(this);
        initRecyclerView();
        setupRefresh();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(6));
        adapter = new MeetingListAdapter(meetings, getActivity());
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);//设置前3个不需要动画
        recyclerView.setAdapter(adapter);
        // With true, items animate only the first time they appear.
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes meetings directly, and the item's recordId goes to
                // MeetingDetailActivity.
                MeetingListModel.ContentBean model = meetings.get(position);
                Intent intent = new Intent(context, MeetingDetailActivity.class);
                intent.putExtra("recordId", model.getRecordId());
                startActivity(intent);

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Initial fetch of page 1.
        loadMeetings(false);
    }


    @Override
    public void onClick(View v) {
        // Only the publish button is handled.
        if (v.getId() == R.id.iv_publish_meeting) {
            popup = new MeetingMenuPopup(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first popup item acts. It runs checkAuthenticationStatus from the
                    // base class, and the callback closes the popup and creates a room.
                    if (v.getId() == R.id.ll_item1) {
                        checkAuthenticationStatus(new NoArgCallback() {
                            @Override
                            public void onComplete() {
                                popup.closePopup();
                                createLiveRoom();
                            }
                        });
                    }
                }
            });
            popup.show();
        }
    }

    private void createLiveRoom() {
        // A non-cancelable loading dialog covers the whole request; onFinish dismisses it after
        // success or error.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);

        // The fixed body fields are wrapped into a JSON object and posted as the request body.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("screenDirection", 1);
        params.put("liveTrailerType", 1);
        JSONObject jsonObject = new JSONObject(params);
        // The session token goes in an Authentication header, as in the list request.
        OkGo.<String>post("https://api.livemeet.example/livemeet/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", userManager.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Here any nonzero success under the "status" key counts as success.
                        if (statusModel.getSuccess() != 0) {
                            CreateLiveModel createLiveModel = new Gson().fromJson(response.body(), CreateLiveModel.class);
                            LiveMeetingActivity.start(getActivity(), createLiveModel.getContent(), true, true);
                        } else {
                            // Code 6000 opens a contact-service dialog with the server message.
                            // Any other failure toasts the message and posts an EventMessage to
                            // the bus.
                            if (statusModel.getCode() == 6000) {
                                DialogUtils.showContactServiceDialog(getActivity(), statusModel.getMsg());
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                                //未结束直播间
                                EventBus.getDefault().post(
                                        new EventMessage("存在未结束直播", "CreateLiveActivity", 250));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The HTTP status code is appended to the network-error toast.
                        ToastUtil.showShort("网络错误" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagModel model) {
        // Any FlagModel event triggers a reload of page 1, whatever the event holds.
        loadMeetings(false);
    }

    private void loadMeetings(final boolean isLoadMore) {
        // A refresh puts page 1 in the path. A load-more puts pageIndex there, which onLoadMore
        // has already incremented.
        OkGo.get("https://console.livemeet.example/admin/api/meetting/appointmentMeetingList/" + (isLoadMore ? pageIndex : 1))
                .headers("Authentication", userManager.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("tag>>>", "会议列表" + response.body());
                        // Status comes from the "pageStatus" key here, and any nonzero success is
                        // accepted.
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                        if (statusModel.getSuccess() != 0) {
                            MeetingListModel meetingModel = new Gson().fromJson(response.body(), MeetingListModel.class);
                            List<MeetingListModel.ContentBean> list = meetingModel.getContent();
                            // An empty or missing page changes nothing: a refresh keeps the old
                            // items and pageIndex, and a load-more keeps pageIndex incremented.
                            // For example, if the first load returns nothing, pageIndex stays 0
                            // and the next load-more asks for page 1.
                            if (list != null && list.size() > 0) {
                                if (!isLoadMore) {
                                    meetings.clear();
                                    pageIndex = 1;
                                }
                                meetings.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (isLoadMore) {
                                // Rolls back the increment from onLoadMore. If pageIndex goes from
                                // 1 to 2 and that request fails, it returns to 1, and the next
                                // load-more asks for 2 again.
                                pageIndex = pageIndex - 1;
                            }
                            ToastUtil.showShort(statusModel.getMsg());
                            // A blank message falls back to a generic server-error toast.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isLoadMore) {
                            // Same rollback as for a non-success status.
                            pageIndex = pageIndex - 1;
                        }
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the indicators end here
                        // and the empty-state views follow the current list size.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        if (meetings != null && meetings.size() > 0) {
                            arrowView.setVisibility(View.GONE);
                            noMeetingLayout.setVisibility(View.GONE);
                        } else {
                            arrowView.setVisibility(View.VISIBLE);
                            noMeetingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new MyRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; the failure paths in loadMeetings decrement it.
                pageIndex = pageIndex + 1;
                loadMeetings(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh leaves pageIndex alone until page 1 arrives with items.
                loadMeetings(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding list and room requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);

        // Pairs with the registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
