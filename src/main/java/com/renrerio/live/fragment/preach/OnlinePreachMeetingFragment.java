/*
 * Shows a paged list from the preachList endpoint with page type 1 for the stored record id, and
 * opens OnlineRecruitDetailActivity with the tapped row's record id. onActivityCreated sets up a
 * spaced list backed by contentList and makes the first request. The refresh and load-more events
 * adjust pageIndex and call loadList again. loadList decides from the "pageStatus" field whether
 * to replace or extend contentList. Requests are tagged with the fragment and cancelled in both
 * onDestroyView and onDestroy.
 */
package com.renrerio.live.fragment.preach;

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

public class OnlinePreachMeetingFragment extends AuthenticationFragment implements BaseQuickAdapter
    .OnItemClickListener{

    private View rootView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OnlinePreachAdapter adapter;
    private ImageView emptyImage;

    /**
     * The page number sent in the request path, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Fixed at 1 for this list; it is the second number in the preachList path.
     */
    private int pageType = 1;

    /**
     * Shared with OnlinePreachAdapter and indexed by onItemClick, so loadList updates it only in
     * place.
     */
    private List<OnLinePreachMeetingListModel.ContentBean> contentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
        savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_preach_meeting,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycleView);
        emptyImage = rootView.findViewById(R.id.iv_no_news);
        // Adds a SpacingItemDecoration built with 4 around the rows; it is added once here, before
        // the adapter is set.
        recyclerView.addItemDecoration(new SpacingItemDecoration(4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OnlinePreachAdapter(contentList,getActivity());
        recyclerView.setAdapter(adapter);

        // The first request runs with loadMore false, so it clears and fills the list.
        loadList(false);
        setRefreshListener();
        adapter.setOnItemClickListener(this);
    }

    private void loadList(final boolean loadMore){
        final Dialog pd = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Each call builds the path from the current values. For example, a pull-up from page 1
        // requests preachList/2/1/<recordId>, meaning page 2 of type 1.
        OkGo.<String>get("https://console.example/admin/api/invite/preachList/"+pageIndex+"/" + pageType + "/" + new
            UserPrefs(getActivity()).getRecordId())
            .tag(this)
            .headers("Authentication",new UserPrefs(getActivity()).getSessionToken())
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("ln>>>","获取线上宣讲会：" + response.body());
                    // The success flag is read from the "pageStatus" field of the body.
                    StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                    if (statusModel.getSuccess() != 0) {
                        OnLinePreachMeetingListModel model = new Gson().fromJson(response.body(), OnLinePreachMeetingListModel.class);
                        if (model != null) {

                            // When paging, the new rows are appended; otherwise the list is
                            // emptied first, so a refresh shows only page 1.
                            if (loadMore) contentList.addAll(model.getContent());
                            else {
                                contentList.clear();
                                contentList.addAll(model.getContent());
                            }

                            // Hides the empty-state image once there is at least one row; an empty
                            // result leaves the image as it was.
                            if(contentList != null && contentList.size() > 0){
                                emptyImage.setVisibility(View.GONE);
                            }

                            // notifyDataSetChanged is used because a refresh may both remove rows
                            // and add rows.
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Undoes the onLoadMore increment but keeps pageIndex at 1 or above, so a
                    // failed page 3 goes back to 2.
                    if (loadMore && pageIndex > 1) pageIndex--;
                    ToastUtil.showShort("网络请求失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    DialogUtils.dismissDialog(pd);
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete();
                }
            });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), OnlineRecruitDetailActivity.class);
        // position comes from the adapter and indexes contentList directly, which the shared list
        // instance keeps valid.
        intent.putExtra("recordId", contentList.get(position).getRecordId());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes after calling super; no data from the result is
        // used.
        Log.i("QX>>>","onActivityResult requestCode: "+requestCode+"    resultCode: "+resultCode);
    }

    private void setRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Raised before the request, so that onError can roll it back if the page fails.
                pageIndex++;
                loadList(true);
            }

            @Override
            public void onRefreshing() {
                // Set back to 1 so that the refresh request fetches the first page.
                pageIndex = 1;
                loadList(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request started with tag(this), so no callback updates views after they are
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by tag again when the fragment itself is destroyed, in addition to the cancel in
        // onDestroyView.
        OkGo.getInstance().cancelTag(this);
    }
}
