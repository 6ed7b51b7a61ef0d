/*
 * Hosts two swipeable tabs under one title: a list of live notices, and the authorization status.
 * Both are built once in onCreate and shown through a tab indicator tied to the pager.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.renrerio.live.R;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.fragment.list.AuthorizeStatusFragment;
import com.renrerio.live.fragment.list.LiveNoticeFragment2;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

public class MyLiveNoticeActivity extends BaseActivity {

    private ViewPager viewPager;
    private Button newsFoundBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_live_notice_activity);
        ButterKnife.bind(this);
        // titleTextView comes from BaseActivity and must already exist, so this follows
        // setContentView.
        titleTextView.setText(R.string.my_live_notice);
        initTabs();
    }

    private void initTabs() {
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // getDimension returns pixels as a float; the cast drops the fractional part for the
        // padding.
        indicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_64));
        indicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        newsFoundBtn = (Button) findViewById(R.id.btn_news_found);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        LiveNoticeFragment2 liveNoticeFragment = new LiveNoticeFragment2();
        AuthorizeStatusFragment authorizeStatusFragment = new AuthorizeStatusFragment();
        // The order of addTab calls fixes the tab order, so the notice list is the first page.
        adapter.addTab(liveNoticeFragment, "预告列表");
        adapter.addTab(authorizeStatusFragment, "授权情况");
        viewPager.setAdapter(adapter);
        // The indicator is attached after the pager has its adapter, because it reads the tabs
        // from that adapter.
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
