/*
 * Holds the four bottom fragments of the detail screen: advertise info, sign-up list, interviewer
 * list and related videos. It inflates a layout containing a BottomContentViewPager and backs it
 * with a FragmentPagerAdapter over the fragments list, so page order is list order. bindDetail
 * copies selected content fields into an AdvertiseSimpleModel for the first fragment and passes
 * the content's record id to the other three. Despite its name, it extends no adapter class.
 */
package com.renrerio.live.yafei.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.renrerio.live.R;
import com.renrerio.live.model.AdvertiseSimpleModel;
import com.renrerio.live.model.LiveAdvanceDetailModel;
import com.renrerio.live.yafei.customui.BottomContentViewPager;
import com.renrerio.live.yafei.fragment.AdvertiseFragment;
import com.renrerio.live.yafei.fragment.BaseFragment;
import com.renrerio.live.yafei.fragment.InterviewerListFragment;
import com.renrerio.live.yafei.fragment.RelativeVideoFragment;
import com.renrerio.live.yafei.fragment.SignUpNameListFragment;

import java.util.ArrayList;

/**
 * 配图，报名名单，讲师列表，相关  用的面板
 */

public class AdvertisePagerAdapter{

    Context context;

    public ArrayList<BaseFragment> fragments;
    FragmentManager fragmentManager;

    private AdvertiseFragment advertiseFragment;
    private final SignUpNameListFragment signUpFragment;
    private final InterviewerListFragment interviewerFragment;
    private final RelativeVideoFragment relativeVideoFragment;

    public BottomContentViewPager viewPager;
    public View contentView;
    private LiveAdvanceDetailModel detailModel;
    public int headerHeight;
    public int screenHeight;

    public AdvertisePagerAdapter(Context context, FragmentManager fragmentManager) {
        super();
        this.context = context;
        this.fragmentManager = fragmentManager;

        fragments = new ArrayList<BaseFragment>();

        advertiseFragment = new AdvertiseFragment();
        // The first fragment gets a reference back to this object through detailPanel.
        advertiseFragment.detailPanel = this;
        // These ints are copied when the object is created, when both fields still hold their
        // default of 0. Setting the public fields later does not reach the fragment.
        advertiseFragment.screenHeight = screenHeight;
        advertiseFragment.headerHeight = headerHeight;
        signUpFragment = new SignUpNameListFragment();
        interviewerFragment = new InterviewerListFragment();
        relativeVideoFragment = new RelativeVideoFragment();

        //根据UI加到TabPager里面
        fragments.add(advertiseFragment);
        fragments.add(signUpFragment);
        fragments.add(interviewerFragment);
        fragments.add(relativeVideoFragment);

        initViewPager();
    }

    private void initViewPager() {
        contentView = View.inflate(context, R.layout.bottom_container_layout,null);
        viewPager = (BottomContentViewPager) contentView.findViewById(R.id.viewPager);
        // A limit of 4 covers all four pages, so none is destroyed while swiping between them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // The same four instances are handed out every time, and FragmentPagerAdapter
                // keeps them attached through the given FragmentManager.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

    }

    /**
     * Each line reads detailModel.getContent() without a null check, so the model must carry
     * content.
     */
    public void bindDetail(LiveAdvanceDetailModel detailModel) {
        this.detailModel = detailModel;

        //绑定配图文字
        AdvertiseSimpleModel simpleModel = new AdvertiseSimpleModel();
        simpleModel.setAddress(detailModel.getContent().getAddress());
        // Authorization is always set to false here, while the authorization type and user name
        // are still copied from the content.
        simpleModel.setAuthorize(false);
        simpleModel.setCompany(detailModel.getContent().getCompany());
        simpleModel.setLiveDesPic(detailModel.getContent().getLiveDesPic());
        simpleModel.setRoomName(detailModel.getContent().getRoomName());
        simpleModel.setStartDate(detailModel.getContent().getStartDate());
        simpleModel.setSubject(detailModel.getContent().getSubject());

        simpleModel.setAuthorizeType(detailModel.getContent().getAuthorizedType());
        simpleModel.setAuthorizeUserName(detailModel.getContent().getUserName());

        advertiseFragment.bindModel(simpleModel);

        //绑定报名名单
        signUpFragment.setTrailerId(detailModel.getContent().getRecordId());

        //绑定讲师列表
        interviewerFragment.loadTrailer(detailModel.getContent().getRecordId());

        //绑定相关视频
        relativeVideoFragment.loadVideos(detailModel.getContent().getRecordId());

    }
}
