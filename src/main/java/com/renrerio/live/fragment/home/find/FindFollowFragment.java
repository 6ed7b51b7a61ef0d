/*
 * Hosts a three-page pager of feeds and keeps a count badge in step with SizeModel events.
 * onCreateView inflates the shared layout, and onActivityCreated registers with EventBus, looks up
 * the views and builds the pager. onDestroyView unregisters, so the badge handler runs only while
 * the view it changes exists. Clicks take two paths: the add-friend view reaches OnClick through
 * FindFollowFragment_ViewBinding, and the publish icon is wired straight to onClick. Both paths
 * only start an activity.
 */
package com.renrerio.live.fragment.home.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.SizeModel;
import com.renrerio.live.fragment.home.find.friend.FocusDynamicFragment;
import com.renrerio.live.fragment.home.find.friend.FollowDynamicFragment;
import com.renrerio.live.fragment.home.find.friend.RecommendFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.viewpager.NonScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFollowFragment extends AuthenticationFragment implements View.OnClickListener {

    /**
     * Badge that shows the count from the latest SizeModel event. It is assigned in
     * onActivityCreated and read by onEventMainThread.
     */
    private Button taskNewsButton;
    private NonScrollViewPager viewPager;
    private ImageView publishButton;

    private View rootView;

    /**
     * Takes taps on the add-friend view, which FindFollowFragment_ViewBinding forwards here
     * through a debouncing listener.
     */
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
        // The guard stops a second onActivityCreated, after the view is recreated, from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        taskNewsButton = (Button) rootView.findViewById(R.id.btn_task_news_found);

        publishButton = (ImageView) rootView.findViewById(R.id.iv_publish_dynamic);
        // Made visible and wired to this fragment's onClick. MeetingFragment and LiveFragment
        // inflate the same layout and leave this icon alone.
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(this);


        TabPageIndicator tabFollow = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        tabFollow.setTabPadding((int) getResources().getDimension(R.dimen.dp_36));
        tabFollow.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        tabFollow.setLineColor(Color.WHITE);

        viewPager = (NonScrollViewPager) rootView.findViewById(R.id.vp_content);
        // The child fragment manager ties the page fragments to this fragment's lifecycle. The
        // order of addTab fixes the indices used below: 0 FollowDynamicFragment, 1
        // RecommendFragment, 2 FocusDynamicFragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addTab(new FollowDynamicFragment(), "关注");
        adapter.addTab(new RecommendFragment(), "推荐");
        adapter.addTab(new FocusDynamicFragment(), "附近");
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // a feed's views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        // Opens on index 1, the RecommendFragment page.
        viewPager.setCurrentItem(1);
        tabFollow.setViewPager(viewPager);
        // Index 2 is the FocusDynamicFragment page.
        tabFollow.disableTab(2);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_publish_dynamic:

                startActivity(new Intent(getActivity(), FoundPreparePublishActivity.class));

                break;
        }
    }

    /**
     * Delivered on the main thread whatever thread posted it, because it changes views. A value of
     * 0 hides the badge; any other value, for example 7, is shown as the text "7".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SizeModel size) {
        if (size.getValue() == 0) {
            taskNewsButton.setVisibility(View.GONE);
        } else {
            taskNewsButton.setText(String.valueOf(size.getValue()));
            taskNewsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so any use of pageName in the base onResume sees this value.
        pageName = "ChatFragment";
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so no SizeModel event reaches a badge
        // whose view is gone.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
