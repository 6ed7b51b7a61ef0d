/*
 * Shows the members of a replay room in a popup and fills its list from the server one page at a
 * time. initViews sets up a single page inside the view pager and hides the tab row. loadAudiences
 * runs on refresh (first page, replaces the list) or on load-more (currentPage, appends), then
 * updates the shared audiences list, its adapter and the member count. Most of the state it
 * touches comes from BaseListPopup: rootView, refreshLayout, currentPage, audiences,
 * audienceAdapter and countView.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.util.ArrayList;

/**
 * 回放-成员列表
 */
public class AudiencePopup extends BaseListPopup {


    public AudiencePopup(Activity context, String meetingId, boolean isMy) {
        super(context, meetingId, isMy);
    }

    /**
     * Does nothing while rootView is null. Otherwise it inflates one page view, puts it in
     * pageViews and hands the pager a new ListAdapter2. With a single page, the tab indicator is
     * hidden.
     */
    @Override
    protected void initViews() {
        if (rootView != null) {
            tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.popup_indicator);
            tabIndicator.setVisibility(View.GONE);
            viewPager = (ViewPager) rootView.findViewById(R.id.popup_vp_content);
            View view = View.inflate(context, R.layout.audience_pop_item1, null);
            pageViews = new ArrayList<>();
            pageViews.add(view);
            ListAdapter2 audiencePagerAdapter = new ListAdapter2();
            viewPager.setAdapter(audiencePagerAdapter);
        }
    }

    @Override
    protected void loadAudiences(final boolean loadMore) {
        LogUtil.verbose("FansFragment==getInterviewerList==请求数据==currentPage==" + currentPage);
        // The last path segment is the page number: 1 for a refresh, currentPage for load-more.
        // Tagging with this lets a later cancelTag(this) drop the call. The session token goes in
        // the Authentication header.
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/getPlayBackAudience/" + meetingId + "/" + (loadMore ? currentPage : 1))
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dbg>>>回放-成员",response.body());
                        // Both refresh and load-more indicators are stopped on every answer,
                        // whichever kind of load started the request.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success flag means the body also holds an AudienceModel. Zero
                        // means failure, and only the server message is shown.
                        if (statusModel.getSuccess() != 0) {
                            audienceModel = new Gson().fromJson(response.body(), AudienceModel.class);
                            // Load-more appends the page to what is already shown. A refresh
                            // clears first, so page 1 replaces the list rather than duplicating
                            // it.
                            if (loadMore) {
                                audiences.addAll(audienceModel.getContent());
                            } else {
                                audiences.clear();
                                audiences.addAll(audienceModel.getContent());
                            }
                            audienceAdapter.notifyDataSetChanged();
                            // The header shows the server's total, not audiences.size(), so it
                            // stays right while only some pages are loaded.
                            countView.setText("房间成员(" + audienceModel.getOtherParameters().getTotal() + ")人");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                            // After a failed load-more, currentPage is stepped back by one so the
                            // failed page is not counted as loaded.
                            if (loadMore) {
                                currentPage--;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        // A network or HTTP error on load-more steps currentPage back the same way
                        // a server-side failure does.
                        if (loadMore) {
                            currentPage--;
                        }
                    }
                });
    }
}
