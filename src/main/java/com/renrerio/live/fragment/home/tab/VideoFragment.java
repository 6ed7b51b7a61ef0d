/*
 * Shows a paged two-column feed on the home video tab, and its content depends on the user's role.
 * After the views are bound, the role is fetched into MainActivity.eventFlag. setupAdapter then
 * builds the student adapter when the flag is 0, or the HR adapter for any other value, and loads
 * the current page. A sticky CounterModel event rebuilds the adapter from the current flag.
 * Pull-to-refresh resets page to 1 and load-more increments it, and both hand off to the loader
 * that matches the flag. Requests are tagged with the fragment and cancelled when the view or the
 * fragment goes away, and the EventBus registration ends with the view.
 */
package com.renrerio.live.fragment.home.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.recruit_square.HrLookResumeDetailActivity;
import com.renrerio.live.activity.recruit_square.StudentLookCompanyDetailActivity;
import com.renrerio.live.adapter.HomeHrListAdapter;
import com.renrerio.live.adapter.HomeStudentListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.model.HomeHrListModel;
import com.renrerio.live.model.HomeStudentListModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @描述: 视界
 * @其他: 判断用户当前身份,加载学生或招聘方对应的数据
 */
public class VideoFragment extends AuthenticationFragment {

    /**
     * A new instance is created on every setupAdapter call for the student role, and loadStudents
     * notifies whichever instance is current.
     */
    private HomeStudentListAdapter studentAdapter;
    /**
     * A new instance is created on every setupAdapter call for the HR role, and loadHrs notifies
     * whichever instance is current.
     */
    private HomeHrListAdapter hrAdapter;

    private RecyclerView recyclerView;

    /**
     * These lists outlive adapter rebuilds, so a new adapter first shows the items already loaded
     * until the next load clears and replaces them.
     */
    private List<HomeStudentListModel.ContentBean> studentList = new ArrayList<>();
    private List<HomeHrListModel.ContentBean> hrList = new ArrayList<>();

    private EasyRefreshLayout refreshLayout;

    private View rootView;

    /**
     * Holds the page number shared by both loaders: 1 is the first page, refresh resets it, and
     * load-more increments it before loading.
     */
    private int page = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_video_fragment, container, false);
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must come before checkIdentity and setupRefresh, because the role callback and
        // the refresh handlers use the views it binds.
        initViews();
        checkIdentity();
        setupRefresh();


    }

    private void checkIdentity() {
        // The role request sends the session token. Its callback writes the flag and builds the
        // adapter only when success is exactly 1, whereas the loaders accept any nonzero value.
        OkGo.<String>get("http://console.streaming.example/admin/api/inviteUser/getInviteUserRole")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            JpushModel jpushModel = new Gson().fromJson(response.body(), JpushModel.class);
                            // content is parsed as an integer. The log treats 1 as HR and anything
                            // else as student, while setupAdapter treats only 0 as student.
                            MainActivity.eventFlag = Integer.valueOf(jpushModel.getContent());
                            Log.i("GD>>>","获取身份: " + (MainActivity.eventFlag==1?"HR":"学生"));
                            //1为HR
                           setupAdapter();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure only the HTTP code is shown, and eventFlag keeps whatever
                        // value it already had.
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void initViews() {
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }


    /**
     * Sticky delivery replays the latest CounterModel when the fragment registers, and MAIN mode
     * runs the rebuild on the UI thread. The event's contents are never read, and only eventFlag
     * decides the layout.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterModel event) {
        setupAdapter();
    }

    /**
     * Every call creates a fresh adapter with a header and a click listener, attaches it, and
     * reloads with isLoadMore false, which clears the list. page is not reset here, so the reload
     * requests whatever page is current.
     */
    private void setupAdapter() {

        //切换学生---效果
        if (MainActivity.eventFlag == 0) {  //1为招聘方，0为学生方
            //更新Video界面为学生
            //RecyclerView---设置数据源
            studentAdapter = new HomeStudentListAdapter(studentList, getActivity());
            // Each adapter gets its own header view instance, because a view can belong to only
            // one parent.
            View headerView = View.inflate(getActivity(), R.layout.home_recycle_head_view, null);
            studentAdapter.addHeaderView(headerView);
            //---设置数据源
            recyclerView.setAdapter(studentAdapter);
            //---设置item的点击事件
            studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), StudentLookCompanyDetailActivity.class);
                    // studentList is indexed with the click position. The record id, the user id
                    // and flag 1 go to the company detail screen.
                    intent.putExtra("recordId", studentList.get(position).getRecordId());
                    intent.putExtra("userId", studentList.get(position).getUserId());
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
            });
            loadStudents(false);

            //更新Video界面为HR
        } else {
            hrAdapter = new HomeHrListAdapter(hrList, getActivity());
            View headerView = View.inflate(getActivity(), R.layout.home_recycle_head_view, null);
            hrAdapter.addHeaderView(headerView);
            //---设置数据源
            recyclerView.setAdapter(hrAdapter);
            //---设置item的点击事件
            hrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // positionType 0 matches the value the recommendation grid sends when it opens
                    // the same screen.
                    Intent intent = new Intent(getActivity(), HrLookResumeDetailActivity.class);
                    intent.putExtra("recordId", hrList.get(position).getRecordId());
                    intent.putExtra("positionType",0 );
                    startActivity(intent);
                }
            });
            loadHrs(false);

        }

    }

    /**
     * Posts the current page with a JSON body whose value field is empty. On a nonzero pageStatus
     * success, load-more appends the page to studentList and a normal load replaces the list, then
     * the current studentAdapter is notified.
     */
    private void loadStudents(final boolean isLoadMore) {
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("value", "");
        // page is appended to the path, so it must already hold the wanted page number when this
        // runs.
        OkGo.<String>post("http://console.streaming.example/admin/api/indexPage/getRecommandCompanyInfo/" + page)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                        if (status.getSuccess() != 0) {
                            HomeStudentListModel studentListModel =
                                    new Gson().fromJson(response.body(), HomeStudentListModel.class);
                            if (studentListModel != null) {
                                // For example, after a refresh loads page 1 with 10 items,
                                // load-more sets page to 2 and appends that page's items, leaving
                                // 20.
                                if (isLoadMore) {
                                    studentList.addAll(studentListModel.getContent());
                                } else {
                                    studentList.clear();
                                    studentList.addAll(studentListModel.getContent());
                                }
                                studentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows either success or error, so the dialog and the spinner
                        // are always released. Calling both complete methods covers whichever
                        // gesture started the load.
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }


    /**
     * Follows the same flow as loadStudents against the user list endpoint, filling hrList and
     * notifying hrAdapter.
     */
    private void loadHrs(final boolean isLoadMore) {
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("value", "");
        OkGo.<String>post("http://console.streaming.example/admin/api/indexPage/getRecommandUserList/" + page)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                        if (status.getSuccess() != 0) {
                            HomeHrListModel hrListModel =
                                    new Gson().fromJson(response.body(), HomeHrListModel.class);
                            if (hrListModel != null) {
                                // load-more appends the new page to hrList, while any other load
                                // replaces its contents.
                                if (isLoadMore) {
                                    hrList.addAll(hrListModel.getContent());
                                } else {
                                    hrList.clear();
                                    hrList.addAll(hrListModel.getContent());
                                }
                                hrAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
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
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    /**
     * Each gesture reads eventFlag at the moment it fires, so a role change between gestures
     * switches endpoints while page keeps counting.
     */
    private void setupRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request is built, so the loader posts the new page
                // number.
                page++;
                if (MainActivity.eventFlag == 0) {
                    loadStudents(true);
                } else {
                    loadHrs(true);
                }
            }

            @Override
            public void onRefreshing() {
                // Refresh restarts at page 1 and loads with isLoadMore false, which replaces the
                // list instead of appending to it.
                page = 1;
                if (MainActivity.eventFlag == 0) {
                    loadStudents(false);
                } else {
                    loadHrs(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled with the view because their callbacks touch refreshLayout
        // and adapters that belong to it. Unregistering stops CounterModel rebuilds against a
        // RecyclerView that no longer exists.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any requests still tagged with this fragment when the fragment itself is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }


}
