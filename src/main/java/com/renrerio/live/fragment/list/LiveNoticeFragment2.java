/*
 * Shows a paged list of live broadcast previews with pull-to-refresh and load-more, fetched with
 * the session token from a trailer list endpoint. noticeList is both the adapter's data and the
 * target of every response: it is replaced on a first load or refresh and extended on load-more.
 * pageIndex advances before a load-more request and steps back when that request gets a failure
 * status or errors, so the next attempt asks for the same page again. A tapped row opens either an
 * advertisement detail screen or a notice detail screen, depending on its trailer type.
 */
package com.renrerio.live.fragment.list;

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
import com.renrerio.live.activity.MyNoticeDetailsActivity;
import com.renrerio.live.adapter.LiveNoticeAdapter2;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.LiveAdvanceListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.activity.AdvertiseDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播预告列表
 */
public class LiveNoticeFragment2 extends AuthenticationFragment
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private View rootView;
    private ImageView emptyImage;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveNoticeAdapter2 adapter;
    /**
     * Last page requested by load-more; it is reset to 1 on refresh and rolled back by one when a
     * load-more fails.
     */
    private int pageIndex = 1;
    /**
     * The adapter is built on this exact list, so responses must clear and fill it in place for
     * notifyDataSetChanged to show them.
     */
    private List<LiveAdvanceListModel.ContentBean> noticeList = new ArrayList<>();

    /**
     * Holds the most recent successfully parsed response.
     */
    private LiveAdvanceListModel advanceListModel;

    public LiveNoticeFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_notice, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recyclerView_notice);
        emptyImage = rootView.findViewById(R.id.iv_no_news);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveNoticeAdapter2(noticeList);
        adapter.openLoadAnimation();
        // The first three items skip the load animation.
        adapter.setNotDoAnimationCount(3);
        // Items slide in from the bottom, and with isFirstOnly(true) each item animates only on
        // its first appearance.
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.isFirstOnly(true);
        recyclerView.setAdapter(adapter);

        // The first page loads before the refresh listener is attached.
        loadNotices(false);
        setupRefresh();

        adapter.setOnItemChildClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    private void loadNotices(boolean showMore) {
        // 显示loading
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));

        // The URL carries pageIndex only for load-more and page 1 otherwise; for example, after
        // two load-mores it requests trailerList/3, and a refresh requests trailerList/1.
        OkGo.<String>get("http://console.live-service.example/admin/api/trailer/trailerList/"+(showMore?pageIndex:1))
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>","直播预告："+response.body());

                        // The status is read from the "pageStatus" key; 0 means failure, and any
                        // other value parses the body.
                        StatusModel pageStatus = StatusParser.parseStatus("pageStatus", response.body());
                        if (pageStatus.getSuccess()==0) {
                            if (showMore) {
                                // Undoes the increment made in onLoadMore, so pageIndex goes from
                                // 3 back to 2 and the next load-more retries page 3.
                                pageIndex--;
                            }
                            ToastUtil.showShort(pageStatus.getMsg());
                        }else {
                            advanceListModel=new Gson().fromJson(response.body(),LiveAdvanceListModel.class);
                            if (advanceListModel != null ) {
                                // Load-more appends the page to the rows already shown, while any
                                // other load replaces them.
                                if (showMore) {
                                    noticeList.addAll(advanceListModel.getContent());
                                } else {
                                    noticeList.clear();
                                    noticeList.addAll(advanceListModel.getContent());
                                }
                                // The empty image is hidden once the list has at least one row.
                                if (noticeList != null && noticeList.size() > 0) {
                                    emptyImage.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();

                        // A failed load-more also rolls the page back, matching the failure-status
                        // branch.
                        if (showMore) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, closing the dialog and stopping both
                        // refresh and load-more indicators.
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.content: {
                // Trailer type 1 opens the advertisement screen with only the record id as
                // "roomId", under request code 222; any other type passes name, start date,
                // picture and id to the notice detail screen.
                if (noticeList.get(position).getTrailerType() == 1) {
                    Intent intent = new Intent(getActivity(), AdvertiseDetailActivity.class);
                    intent.putExtra("roomId", noticeList.get(position).getRecordId());
                    startActivityForResult(intent, 222);
                } else {

                    Intent intent = new Intent(getActivity(), MyNoticeDetailsActivity.class);
                    intent.putExtra("RoomName", noticeList.get(position).getRoomName());
                    intent.putExtra("StartDate", noticeList.get(position).getStartDate());
                    intent.putExtra("ConvertPic", noticeList.get(position).getConvertPic());
                    intent.putExtra("roomId", noticeList.get(position).getRecordId());
                    startActivity(intent);
                }

                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result from request 222 is only logged.
        Log.i("GD>>>", "onActivityResult requestCode: " + requestCode + "    resultCode: " + resultCode);
    }


    private void setupRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request; loadNotices rolls it back if the
                // request fails.
                pageIndex++;
                loadNotices(true);
            }

            @Override
            public void onRefreshing() {
                // Refresh reloads the first page, so paging restarts from it
                pageIndex = 1;
                loadNotices(false);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
        // Unregisters only when this fragment is a registered subscriber.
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
