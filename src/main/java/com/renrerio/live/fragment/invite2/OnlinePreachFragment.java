/*
 * Lists online preach meetings page by page. onActivityCreated sets up the views, spacing and
 * adapter, loads the first page, then hooks refresh and load-more to loadData, which fills the
 * shared contentList from the server using the session token. Refresh resets pageIndex to 1 and
 * replaces the list, while load-more raises it and appends, rolling back on error. Tapping a row
 * opens the detail screen for its recordId with request code 100, and a RESULT_OK return reloads
 * page 1 so changes made there appear. Requests are tagged with the fragment and cancelled when
 * its view or the fragment is destroyed.
 */
package com.renrerio.live.fragment.invite2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.recruit_square.OnlineRecruitDetailActivity;
import com.renrerio.live.adapter.OnlinePreachAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.ResultModel;
import com.renrerio.live.model.OnLinePreachMeetingListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 线上宣讲Fragment
 */

public class OnlinePreachFragment extends AuthenticationFragment implements BaseQuickAdapter.OnItemClickListener {
    private View rootView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OnlinePreachAdapter adapter;
    /**
     * pageIndex is one-based and moved by refresh, load-more and the error rollback; pageSize is
     * sent unchanged after it in the request path.
     */
    private int pageIndex = 1, pageSize = 1;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged,
     * never reassigned.
     */
    private List<OnLinePreachMeetingListModel.ContentBean> contentList = new ArrayList<>();
    private ImageView noNewsImage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_preach_meeting, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 1、EventBus订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 2、初始化控件
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        noNewsImage = (ImageView) rootView.findViewById(R.id.iv_no_news);

        // 3、初始化RecyclerView属性
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, true));// 设置RecyclerView之间item的间距
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));    // 设置LayoutManager
        adapter = new OnlinePreachAdapter(contentList, getActivity());
        // The header sits above the data rows and is not part of contentList.
        adapter.addHeaderView(View.inflate(getActivity(), R.layout.school_recruit_online_headview, null));
        recyclerView.setAdapter(adapter);
        // Initial load replaces the list with page 1.
        loadData(false);

        //  4、初始化刷新监听事件
        initRefreshEvents();

        // 5、初始化RecyclerView的item点击事件
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        Intent intent = new Intent(getActivity(), OnlineRecruitDetailActivity.class);
        intent.putExtra("recordId", contentList.get(position).getRecordId());

        // 此页面进行页面跳转 跳转页面编辑成功返回，数据自动刷新
        startActivityForResult(intent, 100);
    }

    private void loadData(final boolean isMore) {
        // 5、加载网络数据
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Page number and page size form the path, followed by a fixed last segment; tag(this)
        // lets the destroy callbacks cancel it.
        OkGo.<String>get("https://backend.example/admin/api/invite/preachList/" + pageIndex + "/" + pageSize + "/0").tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("kml>>>", "获取线上宣讲会：" + response.body());
                // 解析本次请求状态
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                // A non-zero success flag under pageStatus means the body holds a list; otherwise
                // the server message is shown and the list stays as it was.
                if (statusModel.getSuccess() != 0) {
                    OnLinePreachMeetingListModel meetingListModel = new Gson().fromJson(response.body(), OnLinePreachMeetingListModel.class);
                    if (meetingListModel != null) {
                        if (isMore) {
                            // Load-more appends, e.g. 5 rows shown plus 5 returned gives 10.
                            contentList.addAll(meetingListModel.getContent());
                        } else {
                            contentList.clear();
                            contentList.addAll(meetingListModel.getContent());
                        }
                        // The empty-state image is hidden once any record is present.
                        if (contentList != null && contentList.size() > 0) {
                            noNewsImage.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed load-more returns pageIndex to the last page that loaded, e.g. 3 back
                // to 2, so retrying requests page 3 again.
                if (isMore) {
                    pageIndex -= 1;
                }
                Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the dialog and both refresh indicators are
                // always cleared.
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's RESULT_OK reloads, starting over at page 1 and replacing every
        // row; a cancelled return leaves the list and paging as they were.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadData(false);
        }
    }

    // 5、初始化刷新监听事件
    private void initRefreshEvents() {
        // Load-more raises the page before fetching and appends; refresh resets to page 1 and
        // replaces.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadData(true);
            }

            @Override
            public void onRefreshing() {
                pageIndex = 1;
                loadData(false);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels callbacks that would touch views that no longer exist; unregistering lets a
        // recreated view register again.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels anything still tagged with this fragment once the fragment itself is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * EventBus needs at least one subscriber method for register to succeed; sticky means an
     * earlier posted ResultModel arrives at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ResultModel resultModel) {
    }
}
