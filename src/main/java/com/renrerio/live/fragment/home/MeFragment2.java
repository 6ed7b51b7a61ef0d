/*
 * Shows the signed-in user's profile page: header, personal details, follow, fan and collection
 * counts, and a three-tab pager. Setup is a chain of calls: onActivityCreated registers with
 * EventBus and runs initViews, which fetches the invite role, then setupTabs, then loadUserDetail.
 * The role is kept in the static MainActivity.eventFlag, which the tab titles, the identity label
 * and the identity-edit click all read. The profile is loaded again when a SpacerModel event
 * arrives or the edit-info screen returns. A CounterModel event retitles the identity label and
 * tab. onDestroy cancels pending requests and unregisters from EventBus.
 */
package com.renrerio.live.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MyInformationActivity;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.activity.find_friend_circle.DynamicCollectActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.activity.find_friend_circle.MyFansActivity;
import com.renrerio.live.activity.find_friend_circle.MyFollowActivity;
import com.renrerio.live.activity.recruit_square.HrEditInfoActivity;
import com.renrerio.live.activity.recruit_square.StudentEditInfoActivity;
import com.renrerio.live.activity.recruit_square.TreasureBoxActivity;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.fragment.my_info.AboutMeFragment;
import com.renrerio.live.fragment.my_info.MyDynamicFragment;
import com.renrerio.live.fragment.my_info.MyInfoIdentityFragment;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.popup.MoreMenuPopup3;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.viewpager.MyViewPager;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment2 extends AuthenticationFragment implements View.OnClickListener {

    /**
     * Built in initViews and used only for the record id passed to the follow, fans and collection
     * screens; the cached profile fields are read and written through BaseActivity.userPrefs
     * instead.
     */
    private UserPrefs userHelper;
    private UserInfo userInfo;
    /**
     * Stays null until the first successful profile load; the head-image click checks it before
     * using it.
     */
    private UserInfo.ContentBean userContent;
    private View rootView;
    private ScrollView scrollView;
    private LinearLayout infoLayout;
    private ImageView headImage;
    private TextView nameText;
    private ImageView genderImage;
    private ImageView editInfoButton;
    private ImageView treasureBoxButton;
    private LinearLayout infoContainer;
    private ImageView sexImage;
    private TextView sexText;
    private TextView constellationText;
    private TextView cityText;
    private TextView identityText;
    private ImageView addImage;
    private LinearLayout followersLayout;
    private TextView followersCountText;
    private LinearLayout fansLayout;
    private TextView fansCountText;
    private LinearLayout dynamicLayout;
    private TextView dynamicCountText;
    private TabPageIndicator tabIndicator;
    private Button newsButton;
    private MyViewPager viewPager;
    private ImageView homeBgImage;
    private ImageView publishButton;
    private View anchorView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_fragment_new2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so this check lets
        // onActivityCreated run again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come after onCreateView, because every lookup in initViews goes through rootView.
        initViews();
    }

    private void initViews() {
        userHelper = new UserPrefs(getActivity());
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.my_info_view);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        genderImage = (ImageView) rootView.findViewById(R.id.iv_gender);
        editInfoButton = (ImageView) rootView.findViewById(R.id.iv_edit_info);
        treasureBoxButton = (ImageView) rootView.findViewById(R.id.iv_treasure_box);
        infoContainer = (LinearLayout) rootView.findViewById(R.id.ll_info);
        sexImage = (ImageView) rootView.findViewById(R.id.iv_sex);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        constellationText = (TextView) rootView.findViewById(R.id.tv_constellation);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        identityText = (TextView) rootView.findViewById(R.id.tv_identity);
        addImage = (ImageView) rootView.findViewById(R.id.tv_add);
        followersLayout = (LinearLayout) rootView.findViewById(R.id.ll_followers_num);
        followersCountText = (TextView) rootView.findViewById(R.id.tv_followers_num);
        fansLayout = (LinearLayout) rootView.findViewById(R.id.ll_fans_num);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_num);
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_num);
        dynamicCountText = (TextView) rootView.findViewById(R.id.tv_dynamic_num);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        newsButton = (Button) rootView.findViewById(R.id.btn_news_found);
        viewPager = (MyViewPager) rootView.findViewById(R.id.vp_content);
        homeBgImage = (ImageView) rootView.findViewById(R.id.iv_home_bg);
        publishButton = (ImageView) rootView.findViewById(R.id.iv_publish_dynamic);
        publishButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        editInfoButton.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        identityText.setOnClickListener(this);
        addImage.setOnClickListener(this);
        treasureBoxButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_add).setOnClickListener(this);
        // Starting padding only; setupTabs replaces it with dp_45 once the role is known.
        tabIndicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_64));
        tabIndicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        // 邀请角色
        loadInviteRole();
    }

    @Override
    public void onResume() {
        Log.i("GD>>>", "-------------- MeFragment onResume ------------");
        // Assigns the inherited pageName field on every resume, before calling the superclass.
        pageName = "MeFragment";
        super.onResume();
    }

    /**
     * 邀请角色
     */
    private void loadInviteRole() {
        // Sends the session token in the Authentication header. Tabs are built only when the
        // reply's status has success == 1. Any other status only shows its message, so the pager
        // stays empty and the profile is not loaded.
        OkGo.<String>get("https://console.streaming.example/admin/api/inviteUser/getInviteUserRole")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reads the status object from the "status" key first. The full body is
                        // parsed as a JpushModel only after that check passes.
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            String body = response.body();
                            Gson gson = new Gson();
                            JpushModel jpushModel = gson.fromJson(body, JpushModel.class);
                            // The content string becomes the shared role flag: for example,
                            // content "0" sets eventFlag to 0, which later gives the "应聘者" labels.
                            MainActivity.eventFlag = Integer.valueOf(jpushModel.getContent());
                            setupTabs();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast joins the HTTP code and the word with no space, so a 500 reply
                        // shows "500onError".
                        Toast.makeText(getActivity(), "" + response.code() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Each call makes a new adapter with fresh child fragments. Tab order is fixed: dynamics at
     * index 0, about-me at 1 and identity at 2, the index the CounterModel handler retitles.
     */
    public void setupTabs() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // 动态
        MyDynamicFragment dynamicFragment = new MyDynamicFragment();
        // 关于我
        AboutMeFragment aboutMeFragment = new AboutMeFragment();
        // One Bundle instance, holding the record id under "userId", is given to both the dynamics
        // and about-me fragments.
        Bundle bundle = new Bundle();
        int userId = BaseActivity.userPrefs.getRecordId();
        bundle.putInt("userId", userId);
        dynamicFragment.setArguments(bundle);
        aboutMeFragment.setArguments(bundle);
        tabIndicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_45));
        // Tab2 身份信息
        com.renrerio.live.fragment.my_info.MyInfoIdentityFragment identityFragment = new MyInfoIdentityFragment();
        pagerAdapter.addTab(dynamicFragment, "动态");
        pagerAdapter.addTab(aboutMeFragment, "关于我");
        // eventFlag -1 titles the third tab "企V服务", 0 titles it "应聘者", and any other value titles
        // it "HR".
        if (MainActivity.eventFlag != -1) {
            pagerAdapter.addTab(identityFragment, (MainActivity.eventFlag == 0) ? "应聘者" : "HR");
        } else {
            pagerAdapter.addTab(identityFragment, "企V服务");
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three tabs means no page is torn down while swiping between them.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator.setViewPager(viewPager);
        // The profile request starts only here, so the header fills in after the role request and
        // the tab setup have finished.
        loadUserDetail();
    }

    /**
     * Also called after an edit-info result and on each SpacerModel event, so every call refetches
     * everything and overwrites userInfo and userContent.
     */
    private void loadUserDetail() {
        OkGo.<String>get("https://api.streaming.example/app/api/user/detail/0")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // 绑定数据
                            userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                            userContent = userInfo.getContent();
                            bindUserInfo();
                            // 更新缓存信息
                            BaseActivity.userPrefs.setNickName(userContent.getNickName());
                            BaseActivity.userPrefs.setHeadPhoto(userContent.getHeadUrl());
                            BaseActivity.userPrefs.setGender(userContent.getSex());
                            BaseActivity.userPrefs.setRecommendUrl(userContent.getRecommentUrl());
                            BaseActivity.userPrefs.setAppInviteUrl(userContent.getAppInviteUrl());

                            Glide.with(getActivity()).load(BaseActivity.userPrefs.getHeadPhoto())
                                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                    .into(headImage);
                            nameText.setText(BaseActivity.userPrefs.getNickName());
                            // Sex 1 shows the boy icon; any other value, including 0, shows the
                            // girl icon.
                            genderImage.setImageResource(BaseActivity.userPrefs.getGender() == 1 ? R.drawable.boy : R.drawable.girl);
                        } else {
                            // A failed status with an empty message falls back to the fixed text
                            // "服务器异常".
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }
                    }
                });
    }

    private void bindUserInfo() {
        // The trailing space separates the sex word from the age tag: sex 1 with age tag "25"
        // produces "男 25". Any value other than 1 gives "女 ".
        String sex = userContent.getSex() == 1 ? "男 " : "女 ";
        if (userContent.getSex() == 1) {
            sexImage.setImageResource(R.drawable.sex_boy);
        } else {
            sexImage.setImageResource(R.drawable.sex_girl);
        }
        setTextIfNotEmpty(sexText, sex + userContent.getAgeTag());
        setTextIfNotEmpty(constellationText, userContent.getConstellation());
        setTextIfNotEmpty(cityText, userContent.getCityName());
        // Appending "" turns the integer counts into text, so a count of 0 is shown as "0".
        setTextIfNotEmpty(followersCountText, userContent.getFocusCount() + "");
        setTextIfNotEmpty(fansCountText, userContent.getFansCount() + "");
        setTextIfNotEmpty(dynamicCountText, userContent.getFavoriteDynamicCount() + "");
        // Only eventFlag 0 gives "应聘者"; every other value, -1 included, gives "HR" here, although
        // setupTabs titles the tab "企V服务" for -1.
        if (MainActivity.eventFlag == 0) {
            identityText.setText("应聘者");
        } else {
            identityText.setText("HR");
        }
        // With no home-page image URL, no request is made and homeBgImage keeps whatever image it
        // already shows.
        if (!TextUtils.isEmpty(userContent.getHomePageImg())) {
            Glide.with(this).load(userContent.getHomePageImg()).into(homeBgImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // 用户信息尚未加载
                if (userContent == null) {
                    break;
                }
                // The zoom viewer gets a one-element list under "path" that holds only the head
                // URL.
                Intent intent = new Intent(getActivity(), ZoomImagePageActivity.class);
                ArrayList<String> list = new ArrayList<>();
                list.add(userContent.getHeadUrl());
                intent.putStringArrayListExtra("path", list);
                startActivity(intent);
                break;
            case R.id.iv_edit_info:
                Intent intent4 = new Intent(getActivity(), MyInformationActivity.class);
                // Request code 100 is what onActivityResult checks to refresh the profile when the
                // editor returns.
                startActivityForResult(intent4, 100);
                break;
            case R.id.iv_treasure_box:
                Intent intent5 = new Intent(getActivity(), TreasureBoxActivity.class);
                startActivity(intent5);
                break;
            case R.id.tv_add:
                MoreMenuPopup3 menuPopup2 = new MoreMenuPopup3(getActivity());
                menuPopup2.show(v);
                break;
            case R.id.tv_identity:
                Intent intent3;
                // Uses the same rule as the identity label: 0 opens the applicant editor, and any
                // other value opens the HR editor.
                if (MainActivity.eventFlag == 0) {
                    intent3 = new Intent(getActivity(), StudentEditInfoActivity.class);
                } else {
                    intent3 = new Intent(getActivity(), HrEditInfoActivity.class);
                }
                startActivity(intent3);
                break;
            case R.id.ll_followers_num:
                Intent intent6 = new Intent(getActivity(), MyFollowActivity.class);
                intent6.putExtra("title", "我关注的人");
                // All three count screens get the title text and the record id read from
                // userHelper, not from the loaded profile.
                intent6.putExtra("userId", userHelper.getRecordId());
                startActivity(intent6);
                break;
            case R.id.ll_fans_num:
                Intent intent7 = new Intent(getActivity(), MyFansActivity.class);
                intent7.putExtra("title", "我的粉丝");
                intent7.putExtra("userId", userHelper.getRecordId());
                startActivity(intent7);
                break;
            case R.id.ll_dynamic_num:
                Intent intent8 = new Intent(getActivity(), DynamicCollectActivity.class);
                intent8.putExtra("title", "动态收藏");
                intent8.putExtra("userId", userHelper.getRecordId());
                startActivity(intent8);
                break;
            case R.id.iv_publish_dynamic:
                Intent intent10 = new Intent(getActivity(), FoundPreparePublishActivity.class);
                startActivity(intent10);
                break;

        }
    }

    /**
     * Because it is sticky, this also receives the last CounterModel posted before registration,
     * at register time, as well as later posts. It applies the eventFlag-0-or-HR rule to the label
     * and to tab index 2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterModel model) {
        // 需要重新设置数据；默认根据标志位区分角色
        if (MainActivity.eventFlag == 0) {
            identityText.setText("应聘者");
            tabIndicator.setTabTitle(2, "应聘者");
        } else {
            identityText.setText("HR");
            tabIndicator.setTabTitle(2, "HR");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpacerModel model) {
        // Not sticky, so only posts made while registered trigger a profile reload.
        loadUserDetail();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled edit, triggers a reload.
        if (requestCode == 100) {
            // 修改个人信息回调
            loadUserDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are tagged with this fragment, so cancelling by tag keeps their callbacks
        // from running after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
