/*
 * Shows a paged list from the preachList endpoint with page type 2 for the stored record id, and
 * opens OnlineRecruitDetailActivity when a row is tapped. loadList builds the URL from pageIndex,
 * pageType and the record id, and shows a loading dialog while the request runs. On a successful
 * "pageStatus" it appends to or replaces contentList, the list backing the adapter. The refresh
 * event resets pageIndex to 1 and the load-more event raises it before calling loadList; a failed
 * load-more steps it back. onDestroyView cancels the requests tagged with the fragment.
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
import com.renrerio.live.adapter.LiveNoticeAdapter3;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.OnLinePreachMeetingListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeneralPreachMeetingFragment extends AuthenticationFragment implements BaseQuickAdapter
    .OnItemClickListener{

    private View rootView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveNoticeAdapter3 adapter;
    private ImageView emptyImage;

    /**
     * A 1-based page number that is placed directly into the request path.
     */
    private int pageIndex = 1;
    /**
     * The fixed second path segment that picks this list's type; here it is 2.
     */
    private int pageType = 2;


    /**
     * The same instance is given to the adapter, and onItemClick indexes it by adapter position,
     * so rows and clicks stay aligned only while it is changed in place.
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
        // Lets the RecyclerView assume its own size does not change when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveNoticeAdapter3(contentList,getActivity());
        recyclerView.setAdapter(adapter);

        // The first load replaces the list content and uses pageIndex 1.
        loadList(false);
        setRefreshListener();
        adapter.setOnItemClickListener(this);
    }

    private void loadList(final boolean loadMore){
        final Dialog pd = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The path is read at call time. For example, after one load-more the URL is
        // preachList/2/2/<recordId>, where the first 2 is the page and the second is pageType.
        OkGo.<String>get("https://console.example/admin/api/invite/preachList/"+pageIndex+"/" + pageType + "/" + new
            UserPrefs(getActivity()).getRecordId())
            .tag(this)
            .headers("Authentication",new UserPrefs(getActivity()).getSessionToken())
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("ln>>>","获取普通线上宣讲会：" + response.body());
                    // Success is judged from the "pageStatus" field, not "status".
                    StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                    if (statusModel.getSuccess() != 0) {
                        OnLinePreachMeetingListModel model = new Gson().fromJson(response.body(), OnLinePreachMeetingListModel.class);
                        if (model != null) {
                            // Load-more adds the new page after the existing rows, while a refresh
                            // clears the list first so that page 1 replaces everything.
                            if (loadMore) contentList.addAll(model.getContent());
                            else {
                                contentList.clear();
                                contentList.addAll(model.getContent());
                            }

                            // This only hides the empty-state image; nothing in this class makes
                            // it visible again.
                            if(contentList != null && contentList.size() > 0){
                                emptyImage.setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Steps the counter back only for load-more and never below 1; for example, a
                    // failed page 2 returns to page 1.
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
        // The tapped row's record id is passed on under the "recordId" extra.
        intent.putExtra("recordId", contentList.get(position).getRecordId());
        startActivity(intent);
    }

    private void setRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadList(true);
            }

            @Override
            public void onRefreshing() {
                // Reset before loadList, because the URL reads pageIndex when the request is
                // built.
                pageIndex = 1;
                loadList(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending preachList request started with tag(this).
        OkGo.getInstance().cancelTag(this);
        // Unregisters only when a subscription exists, so the call is harmless either way.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
