package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.renrerio.live.R;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.fragment.preach.GeneralPreachMeetingFragment;
import com.renrerio.live.fragment.preach.OnlinePreachMeetingFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

public class OnLinePreachActivity extends BaseActivity {


    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_preach);
        initTabs();

    }
    /**
     * Builds two tabs and picks the starting tab from the "type" extra.
     */
    private void initTabs() {

        int type = getIntent().getIntExtra("type",0);
        titleTextView.setText("线上宣讲");
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_64));
        indicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));

        viewPager = (ViewPager) findViewById(R.id.vp_content);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        GeneralPreachMeetingFragment generalPreachMeetingFragment = new GeneralPreachMeetingFragment();
        OnlinePreachMeetingFragment onlinePreachMeetingFragment = new OnlinePreachMeetingFragment();


        // Tab order fixes the indices the switch below relies on: 0 is 普通宣讲会 and 1 is 校园宣讲会.
        adapter.addTab(generalPreachMeetingFragment, "普通宣讲会");
        adapter.addTab(onlinePreachMeetingFragment, "校园宣讲会");


        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // type 1 opens the second tab and 2 opens the first. The default 0 and any other value
        // leave the pager on its initial page.
        switch (type) {
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(0);
                break;

        }


    }






}
