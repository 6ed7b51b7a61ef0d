/*
 * Shows a user's profile page: onCreate reads the userId extra, binds the views and requests the
 * user detail, and the success callback parses it into contentBean and fills the header, counts
 * and a two-tab pager through showUserInfo. contentBean stays null until that request succeeds, so
 * the click cases that need it return early before then. Tapping the follow label runs
 * toggleFocus, which flips the stored follow flag, sends the new state to the server and, on
 * success, updates the label and posts EventBus events. Scroll callbacks from the zoom scroll view
 * rotate the sex icon.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.FriendDataActivity;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.MyInformationActivity;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.fragment.my_info.AboutMeFragment;
import com.renrerio.live.fragment.my_info.MyDynamicFragment;
import com.renrerio.live.model.EventUpdateDynamic;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.MyInfoZoomInScrollView;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.viewpager.MyViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：我的个人主页界面
 */
public class MyInfoHomepageActivity extends BaseActivity
		implements View.OnClickListener, MyInfoZoomInScrollView.OnScrollDistanceListener {
	private MyInfoZoomInScrollView scrollView;
	private LinearLayout myInfoView;
	private ImageView headImage;
	private TextView nameText;
	private ImageView genderImage;
	private ImageView editInfoButton;
	private ImageView blackCardImage;
	private LinearLayout infoLayout;
	private ImageView sexImage;
	private TextView sexText;
	private TextView constellationText;
	private TextView cityText;
	private LinearLayout followersLayout;
	private TextView followersText;
	private LinearLayout fansLayout;
	private TextView fansText;
	private LinearLayout dynamicLayout;
	private TextView dynamicText;
	private TabPageIndicator tabIndicator;
	private Button newsFoundButton;
	private MyViewPager contentPager;
	private TextView followingText;
	private LinearLayout chatLayout;
	private ImageView homeBgImage;
	private LinearLayout bottomLayout;
	private UserInfo.ContentBean contentBean;
	private UserInfo userInfo;
	/**
	 * Last rotation reported by onScrollRotateX; onPullReleased turns the icon back by this
	 * amount.
	 */
	private int scrollRotation;
	/**
	 * Id from the launching intent, 0 when absent; used for the detail request and passed to the
	 * follow, fans and collection lists, while the tab fragments get the record id from the
	 * response instead.
	 */
	private int userId;
	private AboutMeFragment aboutMeFragment;
	private MyDynamicFragment dynamicFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_homepage);
		DensityUtils.setStatusBarTransparent(getWindow());
		userId = getIntent().getIntExtra("userId", 0);
		Log.i("GD>>>", "mUserId: " + userId);
		// initView must run before loadUserInfo because the response callback writes into the
		// views it binds.
		initView();
		loadUserInfo();
	}

	private void initView() {
		scrollView = (MyInfoZoomInScrollView) findViewById(R.id.scrollView);
		myInfoView = (LinearLayout) findViewById(R.id.my_info_view);
		headImage = (ImageView) findViewById(R.id.iv_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		genderImage = (ImageView) findViewById(R.id.iv_gender);
		editInfoButton = (ImageView) findViewById(R.id.iv_edit_info);
		blackCardImage = (ImageView) findViewById(R.id.iv_black_card);
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		sexText = (TextView) findViewById(R.id.tv_sex);
		constellationText = (TextView) findViewById(R.id.tv_constellation);
		cityText = (TextView) findViewById(R.id.tv_city);
		followersLayout = (LinearLayout) findViewById(R.id.ll_followers_num);
		followersText = (TextView) findViewById(R.id.tv_followers_num);
		fansLayout = (LinearLayout) findViewById(R.id.ll_fans_num);
		fansText = (TextView) findViewById(R.id.tv_fans_num);
		dynamicLayout = (LinearLayout) findViewById(R.id.ll_dynamic_num);
		dynamicText = (TextView) findViewById(R.id.tv_dynamic_num);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		newsFoundButton = (Button) findViewById(R.id.btn_news_found);
		contentPager = (MyViewPager) findViewById(R.id.vp_content);
		followingText = (TextView) findViewById(R.id.tv_following);
		chatLayout = (LinearLayout) findViewById(R.id.ll_Chat);
		homeBgImage = (ImageView) findViewById(R.id.iv_home_bg);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);

		// This activity is the single listener for every clickable view here; onClick tells them
		// apart by id.
		scrollView.setOnScrollDistanceListener(this);
		headImage.setOnClickListener(this);
		editInfoButton.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		followingText.setOnClickListener(this);
		followersLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);

		tabIndicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_70));
		tabIndicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));
	}

	/**
	 * Keeps the latest rotation so onPullReleased can turn the icon back by the same amount.
	 */
	@Override
	public void onScrollRotateX(int rotation) {
		sexImage.setRotationX(rotation);
		scrollRotation = rotation;
	}

	@Override
	public void onPullReleased() {
		// Turns the icon by the negative of the last X rotation, e.g. after a reported 30 the Y
		// rotation becomes -30 and the animation below spins it from 0 to -30 degrees about its
		// centre over 500 ms.
		sexImage.setRotationY(-scrollRotation);
		RotateAnimation animation = new RotateAnimation(0, -scrollRotation, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		sexImage.startAnimation(animation);
	}

	private void loadUserInfo() {
		// Sends the stored session token in the Authentication header; the tag ties the request to
		// this activity.
		OkGo.<String>get("https://api.social-app.example/app/api/user/detail/" + userId)
				.tag(this)
				.headers("Authentication", userPrefs.getSessionToken())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						StatusModel statusModel = StatusParser.parseStatus("status", response.body());
						// Only success == 1 counts here; the whole body is then parsed again by
						// Gson into UserInfo, and its content becomes contentBean, which enables
						// the guarded clicks.
						if (statusModel.getSuccess() == 1) {
							userInfo = new Gson().fromJson(response.body(), UserInfo.class);
							contentBean = userInfo.getContent();
							showUserInfo();
						} else {
							// Shows the server message, or a generic server-error text when the
							// message is empty.
							if (TextUtils.isEmpty(statusModel.getMsg())) {
								ToastUtil.showShort("服务器异常");
							} else {
								ToastUtil.showShort(statusModel.getMsg());
							}
						}
					}
				});
	}

	private void showUserInfo() {
		// Hides the bottom bar when the shown record id equals the one stored for the signed-in
		// user.
		if (contentBean.getRecordId() == userPrefs.getRecordId()) {
			bottomLayout.setVisibility(View.GONE);
		}
		// Sex 1 means male; any other value, including 0, falls through to the female label and
		// icon.
		String sexLabel = contentBean.getSex() == 1 ? "男 " : "女 ";
		if (contentBean.getSex() == 1) {
			sexImage.setImageResource(R.drawable.sex_boy);
		} else {
			sexImage.setImageResource(R.drawable.sex_girl);
		}
		setTextIfNotEmpty(nameText, contentBean.getNickName());
		setTextIfNotEmpty(sexText, sexLabel + contentBean.getAgeTag());
		setTextIfNotEmpty(constellationText, contentBean.getConstellation());
		setTextIfNotEmpty(cityText, contentBean.getCityName());
		// Counts become strings by concatenation with an empty string.
		setTextIfNotEmpty(followersText, contentBean.getFocusCount() + "");
		setTextIfNotEmpty(fansText, contentBean.getFansCount() + "");
		setTextIfNotEmpty(dynamicText, contentBean.getFavoriteDynamicCount() + "");
		// Only the followed state is set here; for any other value the label keeps whatever the
		// layout defines.
		if (contentBean.getIsFocus() == 1) {
			followingText.setText("已关注");
			followingText.setTextColor(getResources().getColor(R.color.tv_color_AEAEAE));
		}
		// The background is loaded only when a URL is present, otherwise the layout's image stays.
		if (!TextUtils.isEmpty(contentBean.getHomePageImg())) {
			Glide.with(MyInfoHomepageActivity.this)
					.load(contentBean.getHomePageImg())
					.into(homeBgImage);
		}
		// The avatar is cropped to a circle by the Glide transformation.
		Glide.with(MyInfoHomepageActivity.this)
				.load(contentBean.getHeadUrl())
				.apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
				.into(headImage);

		// Tabs are built here rather than in initView because both fragments need the record id
		// from the response; they share one Bundle holding it under the key userId, with dynamics
		// first and about-me second.
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		dynamicFragment = new MyDynamicFragment();
		aboutMeFragment = new AboutMeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("userId", contentBean.getRecordId());
		dynamicFragment.setArguments(bundle);
		aboutMeFragment.setArguments(bundle);
		adapter.addTab(dynamicFragment, "动态");
		adapter.addTab(aboutMeFragment, "关于我");
		contentPager.setAdapter(adapter);
		tabIndicator.setViewPager(contentPager);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.iv_edit_info:
				startActivity(new Intent(MyInfoHomepageActivity.this, MyInformationActivity.class));
				break;
			case R.id.iv_head:
				// contentBean is null until the detail request succeeds, so head, chat and follow
				// taps do nothing before then.
				if (contentBean == null) break;
				intent = new Intent(MyInfoHomepageActivity.this, ZoomImagePageActivity.class);
				ArrayList<String> images = new ArrayList<>();
				images.add(contentBean.getHeadUrl());
				intent.putStringArrayListExtra("path", images);
				startActivity(intent);
				break;
			case R.id.ll_Chat:
				if (contentBean == null) break;
				// Friends (isFriend == 1) go straight to the chat screen with account and profile
				// extras; anyone else goes to the friend-data screen with isFriend 2.
				if (contentBean.getIsFriend() == 1) {
					intent = new Intent(MyInfoHomepageActivity.this, ImMsgActivity.class);
					intent.putExtra("account", contentBean.getYunXinId());
					intent.putExtra("headUrl", contentBean.getHeadUrl());
					intent.putExtra("nickName", contentBean.getNickName());
					intent.putExtra("userId", contentBean.getRecordId());
					intent.putExtra("isFriend", 1);
					startActivity(intent);
				} else {
					intent = new Intent(MyInfoHomepageActivity.this, FriendDataActivity.class);
					intent.putExtra("friendId", contentBean.getRecordId());
					intent.putExtra("yunxinId", contentBean.getYunXinId());
					intent.putExtra("isFriend", 2);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;
			case R.id.tv_following:
				if (contentBean == null) break;
				toggleFocus();
				break;
			case R.id.iv_back:
				finish();
				break;
			// The three list screens use the intent's userId, not contentBean, so they open even
			// before the profile loads.
			case R.id.ll_followers_num:
				intent = new Intent(MyInfoHomepageActivity.this, MyFollowActivity.class);
				intent.putExtra("title", "我关注的人");
				intent.putExtra("userId", userId);
				startActivity(intent);
				break;
			case R.id.ll_fans_num:
				intent = new Intent(MyInfoHomepageActivity.this, MyFansActivity.class);
				intent.putExtra("title", "我的粉丝");
				intent.putExtra("userId", userId);
				startActivity(intent);
				break;
			case R.id.ll_dynamic_num:
				intent = new Intent(MyInfoHomepageActivity.this, DynamicCollectActivity.class);
				intent.putExtra("title", "动态收藏");
				intent.putExtra("userId", userId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void toggleFocus() {
		// The loading dialog is dismissed in onFinish, which runs after success or error.
		Dialog dialog = DialogUtils.showLoadingDialog(MyInfoHomepageActivity.this, getString(R.string.loading));
		// The flag is flipped before the request: 1 becomes 0 and any other value becomes 1, and
		// the new value is the last path segment, so the request carries the wanted state, e.g. 0
		// to 1 asks to follow.
		contentBean.setIsFocus(contentBean.getIsFocus() == 1 ? 0 : 1);
		OkGo.<String>get("https://console.social-app.example/admin/api/dynamic//focus/" + contentBean.getRecordId()
				+ "/" + contentBean.getIsFocus())
				.tag(this)
				.headers("Authentication", userPrefs.getSessionToken())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						StatusModel statusModel = StatusParser.parseStatus("status", response.body());
						// Any non-zero success code is accepted; the label and toast are chosen
						// from the already flipped flag.
						if (statusModel.getSuccess() != 0) {
							if (contentBean.getIsFocus() == 1) {
								followingText.setText("已关注");
								followingText.setTextColor(getResources().getColor(R.color.tv_color_AEAEAE));
								ToastUtil.showShort("关注成功");
							} else {
								followingText.setText("+关注");
								followingText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
								ToastUtil.showShort("已取消关注");
							}
							// Posts an EventUpdateDynamic and a SpacerModel on the default
							// EventBus after every accepted change, follow or unfollow.
							EventBus.getDefault().post(new EventUpdateDynamic());
							EventBus.getDefault().post(new SpacerModel());
						}
					}

					@Override
					public void onError(Response<String> response) {
						// Shows the response body followed by the literal text onError.
						Toast.makeText(MyInfoHomepageActivity.this, response.body() + "onError",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						DialogUtils.dismissDialog(dialog);
					}
				});
	}


}
