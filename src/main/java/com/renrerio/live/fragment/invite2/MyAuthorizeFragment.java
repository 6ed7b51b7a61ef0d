/*
 * Shows the signed-in user's authorization records as a paged list. onActivityCreated wires the
 * views and adapter, then loadData fetches the page chosen by pageIndex, sending the session token
 * in the Authentication header, and either replaces or extends contentList, which the adapter
 * displays directly. Pull-to-refresh resets pageIndex to 1 and reloads, load-more raises it and
 * appends, and a failed load-more rolls it back. Tapping a row's content child opens
 * MyAuthorizeActivity for that record. Requests are tagged with the fragment so they can be
 * cancelled when the view or fragment goes away.
 */
package com.renrerio.live.fragment.invite2;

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
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MyAuthorizeActivity;
import com.renrerio.live.adapter.RecruitOutlineAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.ResultModel;
import com.renrerio.live.model.MyAuthorizeListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 我的授权信息
 */

public class MyAuthorizeFragment extends AuthenticationFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Kept from onCreateView because onActivityCreated looks up its child views here.
     */
    private View rootView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecruitOutlineAdapter adapter;
    /**
     * One-based page number placed in the request path, changed only by refresh, load-more and the
     * load-more error rollback.
     */
    private int pageIndex = 1;
    /**
     * The same instance is handed to the adapter, so loadData must change it in place and then
     * notify; assigning a new list would leave the adapter showing the old one.
     */
    private List<MyAuthorizeListModel.ContentBean> contentList = new ArrayList<>();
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

        // 3、初始化RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));    // 设置LayoutManager
        adapter = new RecruitOutlineAdapter(contentList, getActivity());
        // The header sits above the data rows and is not an element of contentList.
        adapter.addHeaderView(View.inflate(getActivity(), R.layout.school_recruit_outline_headview, null));
        recyclerView.setAdapter(adapter);

        // 4、初始化RecyclerView的item点击事件
        adapter.setOnItemClickListener(this);

        // First page is fetched with isMore false, so the list is cleared before filling.
        loadData(false);

        // 5、初始化刷新监听事件
        initRefreshEvents();

        // 6、初始化RecyclerView子View的监听
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the row itself only shows a not-yet-available message; opening a record goes
        // through onItemChildClick.
        ToastUtil.showShort("暂未开通");
    }

    /**
     * isMore selects appending (load-more) over replacing (first load or refresh); the loading
     * dialog shown here is closed in onFinish whatever the outcome.
     */
    private void loadData(final boolean isMore) {
        // 7、加载网络数据
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // tag(this) ties this request to the cancelTag calls in onDestroyView and onDestroy.
        OkGo.<String>get("https://backend.example/admin/api/authorized/myAuthorizedList/" + pageIndex).tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("kml>>>", "直播预告：" + response.body());
                // 解析本次请求状态
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                // A non-zero success flag under the pageStatus key means the body holds a list;
                // otherwise the server message is shown and contentList is left unchanged.
                if (statusModel.getSuccess() != 0) {
                    MyAuthorizeListModel myAuthorizeListModel = new Gson().fromJson(response.body(), MyAuthorizeListModel.class);
                    if (myAuthorizeListModel != null) {
                        if (isMore) {
                            // Load-more appends: with 10 rows shown and 10 more returned, the list
                            // holds 20.
                            contentList.addAll(myAuthorizeListModel.getContent());
                        } else {
                            contentList.clear();
                            contentList.addAll(myAuthorizeListModel.getContent());
                        }
                        if (contentList != null && contentList.size() > 0) {
                            noNewsImage.setVisibility(View.GONE);
                        }
                        // Every item is renumbered with its index after each load, so positions
                        // run on across pages; page 2's first item gets 10 when page 1 held ten
                        // rows.
                        for (int i = 0; i < contentList.size(); i++) {
                            contentList.get(i).setPosition(i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // If load-more moved pageIndex from 2 to 3 and failed, it goes back to 2, so the
                // next load-more asks for page 3 again.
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
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.content:
                Intent intent = new Intent(getActivity(), MyAuthorizeActivity.class);

                // position indexes contentList; records with an empty info record id open nothing.
                MyAuthorizeListModel.ContentBean contentBean = contentList.get(position);
                if (contentBean != null) {
                    if (!TextUtils.isEmpty(contentBean.getInfoRecordId())) {
                        // Started without a result request, so onActivityResult below only logs.
                        intent.putExtra("recordId", contentBean.getInfoRecordId());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TR>>>", "onActivityResult requestCode: " + requestCode + "    resultCode: " + resultCode);
    }

    // 8、初始化刷新监听事件
    private void initRefreshEvents() {
        // Load-more raises the page and appends; refresh goes back to page 1 and replaces the
        // list.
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
        // Pending callbacks are cancelled so they don't touch views that no longer exist;
        // unregistering mirrors onActivityCreated so the next view can register again.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this fragment when the fragment itself is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Gives the class a subscriber method, which EventBus requires for register to succeed; being
     * sticky, a previously posted ResultModel is delivered right at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ResultModel resultModel) {
    }
}
