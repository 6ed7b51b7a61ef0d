/*
 * Shows a news feed: a paged list of items under a header carousel of hot items, both fetched as
 * JSON over OkGo and parsed with Gson. Pull-to-refresh resets the page to 1 and reloads both.
 * Load-more raises the page and appends, and steps the page back when that request fails. Hot
 * items that have an image URL fill convertUrls and bannerContents in matching order, so one
 * carousel position indexes both. String messages on the EventBus update the caption under the
 * carousel, and the fragment listens for them only between onResume and onStop.
 */
package com.renrerio.live.fragment.home.find.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.renrerio.live.animation.LoadAnimation;
import com.renrerio.live.activity.InformationDetailsActivity;
import com.renrerio.live.adapter.InformationAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.loader.BannerImageLoader;
import com.renrerio.live.model.InformationModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.TimeUtil;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.banner.Banner;
import com.renrerio.live.widget.banner.BannerIndicator;
import com.renrerio.live.widget.banner.listener.PageListener;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯Fragment
 */
public class InformationFragment extends AuthenticationFragment implements PageListener {

    /**
     * Assigned by the binding in onCreateView. unbind in onDestroyView sets it back to null, and
     * the list callbacks test for that null to drop late responses.
     */
    @BindView(R.id.information_easylayout)
    EasyRefreshLayout informationEasylayout;
    @BindView(R.id.information_recycler_view)
    RecyclerView mRecyclerView;

    private View rootView;
    private Unbinder binder;
    private InformationAdapter adapter;
    /**
     * The same list instance the adapter was built with. It is mutated in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<InformationModel.ContentBean> contentList;
    /**
     * Holds the last hot-list response. loadInformationList parses into a local of the same name
     * and leaves this field untouched.
     */
    private InformationModel informationModel;
    private Banner banner;//轮播图
    private View bannerView;
    /**
     * Hot items that have an image URL, index-aligned with convertUrls. A carousel position or a
     * caption index therefore picks the matching item.
     */
    private List<InformationModel.ContentBean> bannerContents;
    /**
     * Image URLs handed to the banner. onStop sets this to null, and loadHotInfoList allocates a
     * fresh list on the next onResume.
     */
    private List<String> convertUrls = new ArrayList<>();
    private TextView bannerTitle;
    private TextView bannerTime;

    /**
     * 1-based page number sent as the page parameter. onLoadMore increments it before asking, and
     * the failure handlers decrement it, so a failed load-more leaves it where it was.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.information_fragment, container, false);
        // Must run before the next two lines, because the binding is what assigns
        // informationEasylayout.
        binder = ButterKnife.bind(this, rootView);
        informationEasylayout.setRefreshHeadView(new MySimpleRefreshHeaderView(getActivity()));
        informationEasylayout.setLoadMoreView(new MySimpleLoadMoreView(getActivity()));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews builds the adapter and the carousel header before setupRefresh attaches the
        // pull events that reload into them.
        initViews();
        setupRefresh();
    }

    @Override
    public void onResume() {
        // The banner outlives stop and resume cycles, so an empty indicator field is filled here
        // before the hot list restarts the carousel.
        if (banner != null && banner.indicator == null) {
            banner.indicator = new BannerIndicator();
        }
        // Assigned before super.onResume so the value is already in place during that call.
        pageName = "InformationFragment";
        super.onResume();
        // Refetches the carousel on every resume, which also rebuilds convertUrls after onStop
        // cleared it.
        loadHotInfoList();
        // Guarded because onResume can run many times, and registering the same subscriber twice
        // with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("dbg>>>", "onStop");
        // Cancels pending requests tagged with this fragment before the rest of the teardown.
        OkGo.getInstance().cancelTag(this);
        if (banner != null) {
            banner.stop();
        }

        if (convertUrls != null) {
            convertUrls.clear();
            // Set to null rather than kept; loadHotInfoList checks for null and allocates a new
            // list.
            convertUrls = null;
        }

        // Pairs with the registration in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Expects messages of the form "Banner<n>", where the text left after removing "Banner"
        // must parse as an int. For example, "Banner2" shows the title and relative time of
        // bannerContents item 2.
        if (msg.contains("Banner")) {
            int index = Integer.parseInt(msg.replace("Banner", ""));
            // An out-of-range index or a missing list blanks both captions. An empty title or
            // created_dt is shown as empty text.
            if (bannerTitle != null && bannerTime != null && bannerContents != null && bannerContents.size() > 0 && index < bannerContents.size() && index >= 0) {
                bannerTitle.setText(TextUtils.isEmpty(bannerContents.get(index).getTitle()) ? "" : bannerContents.get(index).getTitle());
                bannerTime.setText(TextUtils.isEmpty(bannerContents.get(index).getCreated_dt()) ? "" :
                        TimeUtil.formatRelativeTime(TimeUtil.parseDateTime(bannerContents.get(index).getCreated_dt())));
            } else {
                bannerTitle.setText("");
                bannerTime.setText("");
            }
        }
    }

    /********************************UI**************************************/

    private void initViews() {
        //首先初始化资讯列表
        contentList = new ArrayList<>();

        //添加自己的顶部View
        bannerView = getActivity().getLayoutInflater().inflate(
                R.layout.information_banner_view, (ViewGroup) mRecyclerView.getParent(), false);
        // bannerView was inflated against the RecyclerView's parent only for layout params, then
        // attached later as the adapter header. Its children are therefore looked up on bannerView
        // itself.
        banner = (Banner) bannerView.findViewById(R.id.banner);
        bannerTitle = (TextView) bannerView.findViewById(R.id.banner_title);
        bannerTime = (TextView) bannerView.findViewById(R.id.banner_time);
        banner.setIndicatorStyle(1);
        // A carousel tap opens the details screen for the tapped item. The position indexes
        // bannerContents, which stays aligned with the URLs the banner shows.
        banner.setPageListener(new PageListener() {
            @Override
            public void onPageSelected(int position) {
                Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                intent.putExtra("detailUrl", bannerContents.get(position).getDetailUrl());
                intent.putExtra("shareUrl", bannerContents.get(position).getShareUrl());
                intent.putExtra("sharePic", bannerContents.get(position).getSharePic());
                intent.putExtra("title", bannerContents.get(position).getTitle());
                startActivity(intent);
            }
        });
        // The first page request goes out before the adapter exists. Its callback tests adapter
        // and contentList for null before touching them.
        loadInformationList(false);

        // Declares the RecyclerView's own size independent of adapter content changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        adapter = new InformationAdapter(contentList);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);//设置前3个不需要动画
        // Replaces the default animation enabled above with LoadAnimation.
        adapter.openLoadAnimation(new LoadAnimation());
        // The carousel scrolls with the list as its header row.
        adapter.addHeaderView(bannerView);
        mRecyclerView.setAdapter(adapter);
        // With false, items animate each time they come into view, not only on first display.
        adapter.isFirstOnly(false);
        setItemClickListener();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into contentList. The item's detail URL,
                // share URL, share picture and title travel as extras.
                Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                intent.putExtra("detailUrl", contentList.get(position).getDetailUrl());
                intent.putExtra("shareUrl", contentList.get(position).getShareUrl());
                intent.putExtra("sharePic", contentList.get(position).getSharePic());
                intent.putExtra("title", contentList.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载-热门资讯列表
     */
    private void loadHotInfoList() {
        try {
            // Tagged with this fragment so onStop, onDestroyView and onDestroy can cancel it.
            OkGo.get("https://www.infohub.example:81/api/found/hotInfomationList").tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Reads the status under the "status" key. Only success 1 fills the
                            // carousel; any other value shows a message.
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            if (statusModel.getSuccess() == 1) {
                                // After onStop this list is null, so it is recreated; otherwise it
                                // is emptied so a reload does not append to the old URLs.
                                if (convertUrls != null) {
                                    convertUrls.clear();
                                } else {
                                    convertUrls = new ArrayList<>();
                                }
                                informationModel = new Gson().fromJson(response.body(), InformationModel.class);
                                // bannerContents is the parsed list itself, and the loop below
                                // edits it in place.
                                bannerContents = informationModel.getContent();

                                /**轮播图**/
                                if (bannerContents != null) {
                                    for (int i = 0; i < bannerContents.size(); i++) {
                                        // Entries with an empty convertUrl are removed from
                                        // bannerContents, so it stays aligned with convertUrls.
                                        if (!TextUtils.isEmpty(bannerContents.get(i).getConvertUrl())) {
                                            convertUrls.add(bannerContents.get(i).getConvertUrl());
                                        } else {
                                            // i-- undoes the loop's increment so the item that
                                            // shifts into slot i is checked too. For items [a,
                                            // empty, b], removing index 1 moves b to index 1, and
                                            // b is still read.
                                            bannerContents.remove(i--);
                                        }
                                    }
                                    banner.setImageUrls(convertUrls).setImageLoader(new BannerImageLoader())
                                            .start();
                                }

                            } else {
                                // A blank server message falls back to a generic server-error
                                // toast.
                                if (TextUtils.isEmpty(statusModel.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(statusModel.getMsg());
                                }
                            }
                        }

                        // Network errors are ignored, leaving the carousel as it was.
                        @Override
                        public void onError(Response<String> response) {
                        }
                    });
        } catch (NullPointerException e) {
            Log.e("dbg>>>资讯异常", e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the two bound views; the remaining fields are cleared by hand below.
        binder.unbind();
        // A list response that still arrives returns early, because informationEasylayout is null
        // from here on.
        OkGo.getInstance().cancelTag(this);
        informationEasylayout = null;
        rootView = null;
        // contentList is created in initViews, so this line relies on onActivityCreated having
        // run.
        contentList.clear();
        contentList = null;
        adapter = null;
        if (bannerContents != null) {
            bannerContents.clear();
            bannerContents = null;
        }
        mRecyclerView = null;
        banner = null;

        if (convertUrls != null) {
            convertUrls.clear();
            convertUrls = null;
        }

        bannerView = null;
    }

    /**
     * The fragment's own PageListener callback opens the details screen without extras. The
     * carousel itself uses the listener set in initViews.
     */
    @Override
    public void onPageSelected(int position) {
        startActivity(new Intent(getActivity(), InformationDetailsActivity.class));
    }

    /**
     * 加载-资讯列表
     */
    public void loadInformationList(final boolean isLoadMore) {
        // Sends the current page. isLoadMore decides whether the results are appended or replace
        // the list.
        OkGo.get("https://www.infohub.example:81/api/found/getInfomationList").tag(this)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops the response once onDestroyView has nulled the views.
                        if (informationEasylayout == null) return;
                        // Both indicators are ended because the same callback serves refresh and
                        // load-more.
                        informationEasylayout.refreshComplete();
                        informationEasylayout.loadMoreComplete();

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            InformationModel informationModel = new Gson().fromJson(response.body(), InformationModel.class);
                            if (informationModel != null && contentList != null && adapter != null) {
                                List<InformationModel.ContentBean> tempContents = informationModel.getContent();
                                // A missing content list is treated as empty, so a refresh then
                                // clears the list and a load-more adds nothing.
                                if (tempContents == null) tempContents = new ArrayList<>();
                                if (isLoadMore) {
                                    contentList.addAll(tempContents);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    contentList.clear();
                                    contentList.addAll(tempContents);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (isLoadMore) {
                                // Undoes the increment from onLoadMore. If a request for page 4
                                // fails, page goes back to 3, and the next load-more asks for 4
                                // again.
                                page = page - 1;
                            } else {
                                // A non-success refresh empties the list instead of keeping stale
                                // items.
                                if (contentList == null || adapter == null) return;
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (informationEasylayout == null) return;
                        informationEasylayout.refreshComplete();
                        informationEasylayout.loadMoreComplete();

                        // Same recovery as a non-success status: roll the page back on load-more,
                        // or clear the list on refresh.
                        if (isLoadMore) {
                            page = page - 1;
                        } else {
                            if (contentList == null || adapter == null) return;
                            contentList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setupRefresh() {
        informationEasylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("dbg>>>", "上拉加载");
                // Incremented before the request; the failure paths in loadInformationList roll it
                // back.
                page = page + 1;
                loadInformationList(true);
            }

            @Override
            public void onRefreshing() {
                Log.i("dbg>>>", "下拉刷新");
                // A refresh restarts at page 1 and also reloads the carousel.
                page = 1;
                loadInformationList(false);
                loadHotInfoList();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
