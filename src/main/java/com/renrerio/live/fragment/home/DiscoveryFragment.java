/*
 * Shows the discovery screen: a three-page pager of meeting, follow and video lists with a tab
 * bar, three icons that mirror the current page, and an add icon that opens a popup. Icon taps
 * move the pager, and the pager's onPageSelected moves the icon highlight back, which keeps the
 * two in step. Sticky OffsetModel events received on the main thread jump to a page. The fragment
 * registers for them once its views exist and unregisters when the view or the fragment is
 * destroyed. onDestroy also cancels OkGo requests tagged with this fragment.
 */
package com.renrerio.live.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.adapter.FragmentTabAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.OffsetModel;
import com.renrerio.live.fragment.home.find.FindFollowFragment;
import com.renrerio.live.fragment.home.find.LiveFragment;
import com.renrerio.live.fragment.home.find.MeetingFragment;
import com.renrerio.live.popup.OpenLivePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页fragment
 */
public class DiscoveryFragment extends AuthenticationFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds the binding made in onCreateView; released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tab_tl)
    TabLayout mTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    private FragmentTabAdapter pagerAdapter;
    /**
     * Created on the first tap of the add icon and reused for later taps.
     */
    private OpenLivePopup addPopup;
    private View anchorView;
    private View rootView;
    private ImageView meetingIcon;
    private ImageView followIcon;
    private ImageView videoIcon;
    private ImageView addIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discovery_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Log.i("hjh>>>", "onCreateView111");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again when the view is recreated, and unregister happens
        // in onDestroyView. EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        Log.i("hjh>>>", "onActivityCreated111");
    }
    /**
     * 根据事件切换页面
     * @param offsetModel code = 2：关注
     *                    code = 3：会程
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(OffsetModel offsetModel) {
        Log.i("GD>>>","积分界面跳转发现 code: "+offsetModel.getValue());
        if (offsetModel.getValue() == 2) {
            mViewPager.setCurrentItem(1);
        } else if (offsetModel.getValue() == 3) {
            mViewPager.setCurrentItem(0);
        }
    }
    /**
     * Uses the bound mViewPager and mTabLayout, so it must run after the bind in onCreateView; the
     * icons are looked up from rootView here instead.
     */
    private void initViews() {
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new MeetingFragment(),"会程");
        pagerAdapter.addFragment(new FindFollowFragment(),"关注");
        pagerAdapter.addFragment(new LiveFragment(),"视频");
        mViewPager.setAdapter(pagerAdapter);
        // This listener keeps the icons in step when the user swipes between pages.
        mViewPager.addOnPageChangeListener(this);

        mTabLayout.addTab(mTabLayout.newTab().setText("会程"));
        mTabLayout.addTab(mTabLayout.newTab().setText("资讯"));
        mTabLayout.addTab(mTabLayout.newTab().setText("列表"));
        mTabLayout.setupWithViewPager(mViewPager);

        meetingIcon = rootView.findViewById(R.id.iv_meeting);
        followIcon = rootView.findViewById(R.id.iv_follow);
        videoIcon = rootView.findViewById(R.id.iv_video);
        addIcon = rootView.findViewById(R.id.iv_add);

        meetingIcon.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);

        meetingIcon.setSelected(true);

        // meetingIcon is highlighted first, but if the pager is not already on page 1, moving
        // there fires onPageSelected(1), which moves the highlight to followIcon.
        mViewPager.setCurrentItem(1);
    }

    public void setAnchorView(View anchorView){
        this.anchorView = anchorView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        // unbind has already nulled mTabLayout and mViewPager; initViews builds a new adapter when
        // the view is recreated.
        pagerAdapter = null;
    }

    @Override
    public void onClick(View v) {
        // Meeting and video pages scroll with animation, while the follow page switches instantly;
        // each tap highlights its icon directly as well as through onPageSelected.
        switch (v.getId()) {
            case R.id.iv_meeting:
                selectTab(meetingIcon);
                mViewPager.setCurrentItem(0,true);
                break;
            case R.id.iv_follow:
                selectTab(followIcon);
                mViewPager.setCurrentItem(1,false);
                break;
            case R.id.iv_video:
                selectTab(videoIcon);
                mViewPager.setCurrentItem(2,true);
                break;
            case R.id.iv_add:
                if (addPopup == null) {
                    addPopup = new OpenLivePopup(getActivity());
                }
                // The popup is anchored to the tapped add icon.
                addPopup.show(v);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Clears all three page icons, then marks only the given one; addIcon is not part of this
     * group.
     */
    private void selectTab(ImageView ivTab) {
        meetingIcon.setSelected(false);
        followIcon.setSelected(false);
        videoIcon.setSelected(false);
        ivTab.setSelected(true);
    }
    @Override
    public void onPageSelected(int posititon) {
        // Positions outside 0 to 2 leave the icon highlight unchanged.
        switch (posititon){
            case 0:
                selectTab(meetingIcon);
                break;
            case 1:
                selectTab(followIcon);
                break;
            case 2:
                selectTab(videoIcon);
                break;
        }
    }

    @Override
    public void onResume() {
        // Assigned before super.onResume() so it is set by the time the inherited onResume runs.
        pageName = "DiscoveryFragment";
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests that were tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        // The isRegistered check makes this do nothing when onDestroyView has already
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
