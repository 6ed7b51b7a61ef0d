/*
 * Shows LiveNoticeFragment as the only page of a pager, reusing the meeting_fragment layout that
 * FindFollowFragment and MeetingFragment also inflate. onCreateView keeps the inflated root, and
 * onActivityCreated styles the indicator, hides its row and attaches a one-page adapter.
 */
package com.renrerio.live.fragment.home.find;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrerio.live.R;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.fragment.discovery.LiveNoticeFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.viewpager.NonScrollViewPager;

public class LiveFragment extends AuthenticationFragment {

    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.meeting_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TabPageIndicator tabTalent = (TabPageIndicator) rootView.findViewById(R.id.indicator);

        // Padding, text size and line colour follow the same steps as the other two screens. Only
        // the padding dimension differs.
        tabTalent.setTabPadding((int) getResources().getDimension(R.dimen.dp_23));
        tabTalent.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        tabTalent.setLineColor(Color.WHITE);


        NonScrollViewPager viewPager = (NonScrollViewPager)rootView.findViewById(R.id.vp_content);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Hides the rl_indicator row of the shared layout. The pager still shows its single page.
        rootView.findViewById(R.id.rl_indicator).setVisibility(View.GONE);
        adapter.addTab(new LiveNoticeFragment(), "直播");
        viewPager.setAdapter(adapter);
        tabTalent.setViewPager(viewPager);

        viewPager.setCurrentItem(1);
        tabTalent.disableTab(0);

    }

}
