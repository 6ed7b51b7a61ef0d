/*
 * Popup with two swipeable tabs for a meeting room: a paged member list and, for the host only, a
 * list of requests to enter the room. createView inflates the root layout, and initViews then
 * builds the ViewPager from two page views. Each tab wires up its list and refresh layout and
 * fires its first network load when the pager instantiates it. Both loaders tag their OkGo
 * requests with this popup, so onDismiss can cancel whatever is still in flight. Agreeing to a
 * request through the apply adapter closes the popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.PersonalProfileActivity;
import com.renrerio.live.adapter.ApplyEnterRoomAdapter;
import com.renrerio.live.adapter.AudienceAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.ApplyEnterRoomListModel;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the member list and as agree callback for the apply list, so both
 * adapters report back to this popup.
 */
public class BaseListPopup extends BasePopup implements BaseQuickAdapter.OnItemClickListener, ApplyEnterRoomAdapter.OnAgreeCallback {

    protected View rootView;
    protected String meetingId;
    protected EasyRefreshLayout refreshLayout;
    protected TabPageIndicator tabIndicator;
    protected TextView countView;
    /**
     * Page number for the member list, starting at 1. Pull-to-refresh resets it, load-more raises
     * it, and a failed load-more lowers it again.
     */
    protected int currentPage =1;
    protected ViewPager viewPager;
    /**
     * Index 0 holds the member page and index 1 the apply page. ListAdapter2 uses these positions
     * to pick each tab's setup method.
     */
    protected ArrayList<View> pageViews;
    /**
     * Backing list shared with audienceAdapter and read by position in onItemClick, so it is
     * changed in place rather than replaced.
     */
    protected List<AudienceModel.ContentBean> audiences = new ArrayList<>();
    private RecyclerView audienceList;
    protected AudienceAdapter audienceAdapter;
    protected AudienceModel audienceModel;
    protected Context context;
    private boolean isHost;
    private ApplyEnterRoomAdapter applyAdapter;
    private RecyclerView applyList;
    private ProgressBar audienceProgress,applyProgress;
    private EasyRefreshLayout applyRefreshLayout;

    /**
     * initViews runs last, after meetingId, context and isHost are set, because the tab setup
     * reads all three.
     */
    public BaseListPopup(Activity context,String meetingId,boolean isHost) {
        super(context);
        this.meetingId = meetingId;
        this.context = context;
        this.isHost = isHost;
        initViews();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Both list loaders tag their requests with this popup, so this cancels any pending member
        // or apply request and its callback.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public View createView() {
        // Sets rootView, which initViews, getAnimaView and getDismissView all read from.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.meeting_audience_pop, null);
        return rootView;
    }

    public void selectPage(int page) {
        // Does nothing when initViews returned early and the pager was never built.
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    protected void initViews() {
        // If createView has not set rootView yet, no tabs, pager or lists are built.
        if (rootView == null) {
            return;
        }
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.popup_indicator);
        tabIndicator.setTabPadding((int) context.getResources().getDimension(R.dimen.dp_40));
        tabIndicator.setTextSize(context.getResources().getDimension(R.dimen.text_size_14));
        viewPager = (ViewPager) rootView.findViewById(R.id.popup_vp_content);
        View audiencePageView = View.inflate(context, R.layout.audience_pop_item1, null);
        View applyPageView = View.inflate(context, R.layout.audience_pop_item2, null);
        pageViews = new ArrayList<>();
        pageViews.add(0, audiencePageView);
        pageViews.add(1, applyPageView);
        // Setting the adapter makes the pager instantiate its pages, which runs the tab setup and
        // the first loads; the indicator is attached afterwards so it can read the page titles.
        ListAdapter2 mListAdapter = new ListAdapter2();
        viewPager.setAdapter(mListAdapter);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultAnimation();
    }

    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Serves the two prebuilt views in pageViews instead of inflating new ones, and runs a tab's
     * setup when the pager instantiates that page.
     */
    public class ListAdapter2 extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = pageViews.get(position);
            switch (position) {
                case 0:
                    initAudienceTab(view);
                    break;
                case 1:
                    initApplyTab(view);
                    break;
                default:
                    break;
            }
            viewGroup.addView(view);
            // Returns the same view it added, so isViewFromObject can match page and key by
            // identity.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles shown by the tab indicator: the members tab, then the application list; any
            // other position gets an empty title.
            switch (position) {
                case 0:
                    return "房间成员";
                case 1:
                    return "申请列表";
                default:
                    return "";
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in pageViews, so it can be added
            // again later.
            container.removeView(pageViews.get(position));
        }
    }

    protected void loadAudiences(final boolean loadMore) {
        LogUtil.verbose("FansFragment==getInterviewerList==请求数据==currentPage==" + currentPage);
        // A refresh always asks for page 1, and a load-more asks for currentPage. For example,
        // after two load-mores currentPage is 3, so the URL ends in meetingId followed by 3.
        OkGo.<String>get("https://api.streaming.example/streaming/api/liveRoom/getChatRoomUser/" + meetingId + "/" +(loadMore ? currentPage +"":"1"))
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Both end calls are made whatever the request was, so the refresh header
                        // and the load-more footer each stop spinning.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel status = StatusParser.parseStatus("status", response.body());

                        // Any non-zero success flag counts as success here. Refresh replaces the
                        // shared list's contents and load-more appends, and the list is kept in
                        // place because the adapter holds it.
                        if (status.getSuccess() != 0) {
                            audienceModel = new Gson().fromJson(response.body(), AudienceModel.class);
                            //通知adapter去刷新
                            if (loadMore){
                                audiences.addAll(audienceModel.getContent());
                            }else {
                                audiences.clear();
                                audiences.addAll(audienceModel.getContent());
                            }
                            audienceAdapter.notifyDataSetChanged();
                            // The header shows the server's total member count, not the number of
                            // rows loaded so far.
                            countView.setText("房间成员("+audienceModel.getOtherParameters().getTotal()+")人");
                        } else {
                            ToastUtil.showShort(status.getMsg());
                            if (loadMore){
                                // Undoes the increment from onLoadMore, so the next load-more asks
                                // for the same page again; for example, a failed page 3 leaves
                                // currentPage at 2.
                                currentPage --;
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();

                        if (loadMore){
                            currentPage --;
                        }
                    }

                });
    }

    private void setupAudienceList() {
        // The adapter wraps the shared audiences list, so later changes made in loadAudiences
        // reach it through notifyDataSetChanged.
        audienceAdapter = new AudienceAdapter(audiences, context, meetingId,isHost);
        audienceList.setAdapter(audienceAdapter);
        audienceAdapter.setOnItemClickListener(this);
        // The spinner is hidden as soon as the adapter is attached, before the first load has
        // answered.
        audienceProgress.setVisibility(View.GONE);
    }

    private void setupAudienceRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Resets paging so that loadAudiences(false) fetches page 1 and replaces the list.
                currentPage = 1;
                loadAudiences(false);
            }

            @Override
            public void onLoadMore() {
                // Advances the page before the request. loadAudiences puts it back if the request
                // fails.
                currentPage ++;
                loadAudiences(true);
            }
        });
    }

    private void setupApplyRefresh(){
        applyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                loadApplyList(meetingId);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.i("GD>>>", "getRoleCode: "+ audiences.get(position).getRoleCode());
        Log.i("GD>>>", "tools.get_yx_account(): "+ BaseActivity.userPrefs.getImAccount());
        Log.i("GD>>>", "mDatas.get(position).getYunXinId(): "+ audiences.get(position).getYunXinId());
        // Compares the tapped member's IM id with the logged-in user's IM account, so the profile
        // screen opens in its own-profile mode only for yourself. meetingId must be a decimal
        // integer string, or Integer.valueOf throws NumberFormatException.
        if (audiences.get(position).getYunXinId().equals(BaseActivity.userPrefs.getImAccount())){
            PersonalProfileActivity.start(context, audiences.get(position), Integer.valueOf(meetingId), true);
        }
        else {
            PersonalProfileActivity.start(context, audiences.get(position), Integer.valueOf(meetingId), false);
        }
    }

    @Override
    public void onAgreed() {
        // Called by ApplyEnterRoomAdapter after a request is agreed to; the whole popup closes
        // instead of reloading the list.
        dismiss();
    }

    private void initAudienceTab(View view){
        audienceProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
        countView = (TextView) view.findViewById(R.id.tv_current_audienceCount);
        audienceList = (RecyclerView) view.findViewById(R.id.audience_recyclerview);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(8);
        audienceList.addItemDecoration(itemDecoration);
        audienceList.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.recycle_refreshLayout);
        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(context));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(context));
        //初始化房间成员列表以及下拉刷新和上拉加载更多
        setupAudienceList();
        setupAudienceRefresh();
        loadAudiences(false);
    }

    private void initApplyTab(View view) {
        applyProgress = (ProgressBar)view.findViewById(R.id.progressBar2);
        // Only the host gets a loading spinner here, because loadApplyList sends no request for
        // other users.
        if(isHost) {
            applyProgress.setVisibility(View.VISIBLE);
        }else {
            applyProgress.setVisibility(View.GONE);
        }

        applyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.recycle_refreshLayout2);
        applyRefreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(context));
        applyRefreshLayout.setLoadMoreView(new MySimpleLoadMoreView(context));
        applyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        applyList = (RecyclerView) view.findViewById(R.id.audience_recyclerview2);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(8);
        applyList.addItemDecoration(itemDecoration);
        applyList.setLayoutManager(new LinearLayoutManager(context));
        // The first load starts before the refresh listener is added; pull-to-refresh later calls
        // the same loader.
        loadApplyList(meetingId);
        setupApplyRefresh();
    }

    /**
     * 加载申请入会列表
     */
    private void loadApplyList(String meetingId) {
        // Non-hosts send no request, but the refresh is still ended so the header does not keep
        // spinning after a pull.
        if (!isHost) {
            applyRefreshLayout.refreshComplete();
            return;
        }

        OkGo.<String>get("https://api.streaming.example/streaming/api/liveRoomPart/applyEnterRoomList/" + meetingId)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>申请列表", response.body());
                        applyRefreshLayout.refreshComplete();
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Here success needs the flag to equal exactly 1. Each success builds a
                        // new adapter, which replaces the old one and reconnects the agree
                        // callback.
                        if (status.getSuccess() == 1) {
                            Gson gson = new Gson();
                            ApplyEnterRoomListModel applyEnterRoomListModel = gson.fromJson(response.body(), ApplyEnterRoomListModel.class);
                            List<ApplyEnterRoomListModel.ContentBean> content = applyEnterRoomListModel.getContent();
                            applyAdapter = new ApplyEnterRoomAdapter(content, BaseListPopup.this.meetingId);
                            applyAdapter.setCallback(BaseListPopup.this);
                            // The adapter is attached, and the spinner hidden, only if the list
                            // view has been found.
                            if (applyList != null) {
                                applyList.setAdapter(applyAdapter);
                                applyProgress.setVisibility(View.GONE);
                            }

                        } else {
                            // Falls back to a fixed server-error message when the status has no
                            // message of its own.
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Ends the refresh and shows a fixed network-error message; the current
                        // list is left as it was.
                        applyRefreshLayout.refreshComplete();
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

}
