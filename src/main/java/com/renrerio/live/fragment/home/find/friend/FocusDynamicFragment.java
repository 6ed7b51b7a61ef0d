/*
 * Shows a paged list of dynamic posts from the server, with pull-to-refresh and load-more driven
 * by EasyRefreshLayout callbacks. The page counter is shared state. onRefreshing resets it to 1
 * and onLoadMore increments it, then both call loadData, which puts the counter at the end of the
 * request path. loadData either replaces or extends the dataList that the adapter renders, and it
 * steps the counter back when a load-more request fails. Tapping an item's del_apply child opens
 * DynamicDetailActivity for that record. Requests tagged with this fragment are cancelled when the
 * view or the fragment is destroyed.
 */
package com.renrerio.live.fragment.home.find.friend;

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
import com.renrerio.live.adapter.DynamicListAdapter2;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.widget.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FocusDynamicFragment extends AuthenticationFragment implements
        EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener {

    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ImageView emptyArrowImage;
    /**
     * Next page to request. It starts at 1, is incremented before a load-more request and is
     * decremented if that request fails, so the next load-more asks for the same page again.
     */
    private int page = 1;
    private DynamicListAdapter2 adapter;
    /**
     * The adapter gets this same list instance, so it is always changed in place and then followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<MyDynamicListModel.ContentBean> dataList = new ArrayList<>();
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nearby_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView, so rootView must already be set by
        // onCreateView.
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_no_data);
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_data);
        emptyArrowImage = (ImageView) rootView.findViewById(R.id.iv_jian_tou_no_data);

        refreshLayout.addEasyEvent(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new DynamicListAdapter2(dataList);
        adapter.openLoadAnimation();
        // The first 3 items skip the slide-in animation, and isFirstOnly plays it only the first
        // time each position is shown.
        adapter.setNotDoAnimationCount(3);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.isFirstOnly(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The first load uses page 1 and replaces the list contents.
        loadData(false);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isLoadMore) {
        // Every request shows this dialog, refresh and load-more included. onFinish dismisses it
        // after both success and error.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        String requestUrl = "http://api.example/admin/api/dynamic/focusList//" + page;
        OkGo.<String>get(requestUrl).tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("gd>>>", "获取动态列表：" + response.body());
                // The business status is read from the pageStatus part of the body. A zero success
                // value counts as rejected even though the HTTP call succeeded.
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                if (statusModel.getSuccess() != 0) {
                    MyDynamicListModel dynamicListModel = new Gson().fromJson(response.body(), MyDynamicListModel.class);
                    if (dynamicListModel != null && dynamicListModel.getContent() != null) {
                        // Load-more appends a page, while a refresh clears the list first. For
                        // example, with 10 items loaded, a page 2 of 10 grows the list to 20, and
                        // a refresh returning 10 brings it back to 10.
                        if (isLoadMore) {
                            dataList.addAll(dynamicListModel.getContent());
                        } else {
                            dataList.clear();
                            dataList.addAll(dynamicListModel.getContent());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The empty-state views are only ever hidden here, once the list holds data.
                    if (dataList.size() > 0) {
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        emptyArrowImage.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Undoes the increment from onLoadMore so the next load-more retries the same
                    // page. A refresh sets the page to 1 anyway.
                    if (isLoadMore) page--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (isLoadMore) page--;
                Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
                // Both completion calls run whichever gesture started the request, so the refresh
                // and load-more indicators always stop.
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData(true);
    }

    @Override
    public void onRefreshing() {
        page = 1;
        loadData(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the del_apply child react. They open the detail screen for the tapped
        // item's recordId.
        if (view.getId() == R.id.del_apply) {
            if (dataList != null && dataList.size() > 0) {
                MyDynamicListModel.ContentBean contentBean = dataList.get(position);
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("recordId", contentBean.getRecordId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops in-flight requests tagged with this fragment once the view is gone, so their
        // callbacks no longer run against it.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the tag cancellation when the fragment itself is destroyed, not only its view.
        OkGo.getInstance().cancelTag(this);
    }
}
