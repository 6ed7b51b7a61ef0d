/*
 * Shows the home screen: onCreateView inflates the layout and keeps its root, and
 * onActivityCreated then styles a tab indicator and links it to a pager holding two child
 * fragments. The indicator and the pager are both looked up through that stored root. setViews
 * only stores two views passed in from outside.
 */
package com.renrerio.live.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrerio.live.R;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.fragment.home.tab.RecommendFragment;
import com.renrerio.live.fragment.home.tab.VideoFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.viewpager.NonScrollViewPager;

/**
 * 文件描述：主页的碎片
 */

public class HomeFragment extends AuthenticationFragment {
    private View rootView;
    private  View topView;
    private View bottomView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself. It is kept in rootView for the lookups in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.home_fragment,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This callback runs after onCreateView, so rootView is already set when the lookups below
        // use it.
        super.onActivityCreated(savedInstanceState);
        TabPageIndicator indicatorGroup = rootView.findViewById(R.id.indicator);
        // getDimension returns pixels as a float, and the cast drops the fractional part.
        indicatorGroup.setTabPadding( (int) getResources().getDimension( R.dimen.dp_23));
        float textSize = getResources().getDimension(R.dimen.text_size_13);
        indicatorGroup.setTextSize(textSize);
        indicatorGroup.setLineColor(Color.WHITE);
        indicatorGroup.setSelectColor(Color.WHITE);
        indicatorGroup.setNormalColor(Color.BLACK);
        NonScrollViewPager mViewPager = rootView.findViewById(R.id.vp_content);
        // The child fragment manager is used, so the tab fragments are nested under this fragment
        // and follow its lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter( getChildFragmentManager() );
        // Tabs are added in this order, video first and recommend second, each with its tab title.
        adapter.addTab(new VideoFragment(),"视频");
        adapter.addTab(new RecommendFragment(),"推荐");

        mViewPager.setAdapter( adapter );
        // The adapter is set first, so the pager already has its pages when the indicator is given
        // the pager.
        indicatorGroup.setViewPager( mViewPager );

    }

    public  void  setViews(View topView, View bottomView){
        this.topView = topView;
        this.bottomView = bottomView;
    }
}
