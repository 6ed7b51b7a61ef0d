/*
 * Shows the messaging screen: a centred title over a three-page pager of chat, department and
 * friend lists, plus an add-friend button that opens AddFriendActivity. onCreateView inflates the
 * layout and binds the button through ChatFragment_ViewBinding. onActivityCreated then looks up
 * the other views from rootView and builds the pages, so it relies on rootView already being set.
 * onDestroyView releases the binding.
 */
package com.renrerio.live.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrerio.live.R;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.fragment.chat.ConversationFragment;
import com.renrerio.live.fragment.chat.DepartmentFragment;
import com.renrerio.live.fragment.chat.FriendFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

/**
 * 聊天fragment
 */
public class ChatFragment extends AuthenticationFragment {

	@BindView(R.id.add_friend)
	ImageView addFriend;
	/**
	 * Holds the binding made in onCreateView; onDestroyView calls unbind on it once, because a
	 * second call on the same binding throws.
	 */
	Unbinder unbinder;

	private Toolbar toolbar;
	private TextView titleView;
	private ViewPager viewPager;
	private View anchorView;
	private View rootView;
	private boolean firstLoad = true;

	@OnClick({ R.id.add_friend })
	public void OnClick(View view){
		switch (view.getId()) {
			case R.id.add_friend:
				startActivity(new Intent(getActivity(), AddFriendActivity.class));
				break;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
								@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chat_fragment, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		toolbar = rootView.findViewById(R.id.tb_toolbar);
		titleView = rootView.findViewById(R.id.center_title_tv);
		titleView.setText("消息");
		TabPageIndicator indicator = rootView.findViewById(R.id.indicator);
		// getDimension returns pixels already scaled for the screen density; the cast to int drops
		// any fraction.
		indicator.setTabPadding((int)getResources().getDimension(R.dimen.dp_38));
		indicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));
		viewPager = rootView.findViewById(R.id.vp_content);
		// With three pages, a limit of 2 keeps every page alive whichever one is shown; for
		// example, on page 0, pages 1 and 2 are still kept.
		viewPager.setOffscreenPageLimit(2);

		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than the activity's.
		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
		adapter.addTab(new ConversationFragment(), "聊天");
		adapter.addTab(new DepartmentFragment(), "部门组织");
		adapter.addTab(new FriendFragment(), "好友");
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
	}

	public void setAnchorView(View anchorView){
		this.anchorView = anchorView;
	}

	@Override
	public void onResume() {
		// Assigned before super.onResume() so the value is already set when the inherited onResume
		// runs.
		pageName = "ChatFragment";
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears addFriend and removes its click listener.
		unbinder.unbind();
	}
}
