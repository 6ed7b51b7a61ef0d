/*
 * Hosts a four-page pager of CalendarScheduleFragment, MeetingListFragment, TaskListFragment and
 * InformationFragment, and copies SizeModel counts into a badge button. onActivityCreated sets up
 * the views and the pager and registers with EventBus. onDestroyView unregisters, so badge updates
 * arrive only while the view exists. The add-friend tap comes in through
 * MeetingFragment_ViewBinding, which forwards it to OnClick.
 */
package com.renrerio.live.fragment.home.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.SizeModel;
import com.renrerio.live.fragment.home.find.meeting.CalendarScheduleFragment;
import com.renrerio.live.fragment.home.find.meeting.InformationFragment;
import com.renrerio.live.fragment.home.find.meeting.MeetingListFragment;
import com.renrerio.live.fragment.home.find.meeting.TaskListFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingFragment extends AuthenticationFragment {

    private ViewPager viewPager;
    /**
     * Badge button found in onActivityCreated and updated by onEventMainThread. It is null until
     * onActivityCreated runs.
     */
    private Button taskNewsButton;

    private boolean isFirstLoad = true;

    private View rootView;

    @OnClick({R.id.add_friend,})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.add_friend:
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.meeting_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a recreated view from registering this fragment twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        taskNewsButton = (Button) rootView.findViewById(R.id.btn_task_news_found);

        TabPageIndicator tabTalent = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        tabTalent.setTabPadding((int) getResources().getDimension(R.dimen.dp_29));
        tabTalent.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        tabTalent.setLineColor(Color.WHITE);


        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);

        // The order of addTab fixes the indices: 0 is CalendarScheduleFragment and 3 is
        // InformationFragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addTab(new CalendarScheduleFragment(), "日程");
        adapter.addTab(new MeetingListFragment(), "会议");
        adapter.addTab(new TaskListFragment(), "任务");
        adapter.addTab(new InformationFragment(), "资讯");

        // No offscreen limit is set, so ViewPager's default of one page on each side applies.
        // Pages further from the current one can lose their views.
        viewPager.setAdapter(adapter);
        // Starts on index 3, the InformationFragment page.
        viewPager.setCurrentItem(3);
        tabTalent.setViewPager(viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SizeModel size) {
        // Zero hides the badge. Any other count, for example 12, is written as "12" and shown.
        if (size.getValue() == 0) {
            taskNewsButton.setVisibility(View.GONE);
        } else {
            taskNewsButton.setText(String.valueOf(size.getValue()));
            taskNewsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        pageName = "ChatFragment";
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so events stop once the badge's view
        // is gone.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
