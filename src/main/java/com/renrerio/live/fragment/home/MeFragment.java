/*
 * Shows the signed-in user's profile page and routes its many tiles to other screens. On activity
 * creation it registers for EventBus, looks up the views that ButterKnife does not bind, and asks
 * the server for the user's role, which it stores in the static MainActivity.eventFlag and applies
 * with refreshIdentityView. A sticky CounterModel event re-applies that flag later. Every onResume
 * reloads the profile, caches it in UserPrefs and draws the avatar, name, gender and background.
 * All requests are tagged with the fragment and cancelled in onDestroy.
 */
package com.renrerio.live.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.AboueUsActivity;
import com.renrerio.live.activity.InformationDetailsActivity;
import com.renrerio.live.activity.LeaveMessageActivity;
import com.renrerio.live.activity.LivePlayBackActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MoreSettingActivity;
import com.renrerio.live.activity.MyFileActivity;
import com.renrerio.live.activity.MyInformationActivity;
import com.renrerio.live.activity.MyLiveNoticeActivity;
import com.renrerio.live.activity.SystemMessageActivity;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.activity.find_friend_circle.MyInfoHomepageActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationActivity1;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationIngActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationResultActivity;
import com.renrerio.live.activity.recruit_square.HrEditInfoActivity;
import com.renrerio.live.activity.recruit_square.OnLinePreachActivity;
import com.renrerio.live.activity.recruit_square.PositionListManagerActivity;
import com.renrerio.live.activity.recruit_square.StudentEditInfoActivity;
import com.renrerio.live.activity.recruit_square.WorkIntentManagerActivity;
import com.renrerio.live.activity.share_and_memorandum.MemorandumListActivity;
import com.renrerio.live.activity.share_and_memorandum.ShareContentListActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 我的
 */
@SuppressWarnings("all")
@RuntimePermissions
public class MeFragment extends AuthenticationFragment {

    /**
     * Filled with the circular avatar by loadUserDetail; also a click target that opens the
     * full-size image.
     */
    @BindView(R.id.photo_simple_drawee_view)
    ImageView photoDraweeView;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Created in onActivityCreated. It supplies the session token sent as the Authentication
     * header on every request, and holds the cached profile fields.
     */
    UserPrefs userSession;

    /**
     * Display size in pixels, read from the resources' display metrics in onActivityCreated.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageView homeBgView;

    /**
     * Kept from onCreateView so initViews can search it; initViews therefore must run after
     * onCreateView.
     */
    private View rootView;
    private TextView communicateNumTv;
    private TextView interviewNumTv;
    private LinearLayout deliverNumLayout;
    private TextView deliverNumTv;
    private TextView identityTv;

    /**
     * Shown and hidden by refreshIdentityView according to MainActivity.eventFlag.
     */
    private LinearLayout identityLayout;
    private LinearLayout hrLayout;
    private LinearLayout studentLayout;
    /**
     * Both stay null until the first successful loadUserDetail; the avatar click checks
     * userContent for that.
     */
    private UserInfo userInfo;
    private UserInfo.ContentBean userContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.me_fragment_new, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be created before fetchInviteRole, which reads the session token from it.
        userSession = new UserPrefs(getActivity());
        // The isRegistered check prevents a second registration, which EventBus treats as an
        // error. Registering before initViews means a sticky CounterModel delivered now finds
        // studentLayout still null, and refreshIdentityView returns early.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //获取屏幕宽高
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Views are looked up before the role request starts, so the request's callback can find
        // them.
        initViews();
        fetchInviteRole();
    }

    private void initViews() {
        // These views are found by hand from rootView rather than bound by ButterKnife.
        identityTv = (TextView) rootView.findViewById(R.id.tv_identity);
        communicateNumTv = (TextView) rootView.findViewById(R.id.tv_communicate_num);
        interviewNumTv = (TextView) rootView.findViewById(R.id.tv_interview_num);
        deliverNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_deliver_num);
        deliverNumTv = (TextView) rootView.findViewById(R.id.tv_deliver_num);
        homeBgView = (ImageView) rootView.findViewById(R.id.iv_home_bg);

        identityLayout = (LinearLayout) rootView.findViewById(R.id.ll_have_identity);
        hrLayout = (LinearLayout) rootView.findViewById(R.id.ll_HR);
        studentLayout = (LinearLayout) rootView.findViewById(R.id.ll_student);
    }

    /**
     * 获取邀请人角色
     */
    private void fetchInviteRole() {
        // GET request carrying the session token. tag(this) lets onDestroy cancel it. On status 1
        // the body's content is read as an integer role. For example, "1" sets eventFlag to 1, and
        // refreshIdentityView then shows the HR layout.
        OkGo.<String>get("https://console.live.example/admin/api/inviteUser/getInviteUserRole").tag(this)
                .headers("Authentication", userSession.getSessionToken()).execute(new
                                                                                          StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the "status" object is parsed first; the full body is parsed only
                        // on success.
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            JpushModel roleModel = new Gson().fromJson(response.body(), JpushModel.class);
                            // The role is stored in a static field, so it outlives this fragment
                            // and is read again by the identity-entry click.
                            MainActivity.eventFlag = Integer.valueOf(roleModel.getContent());
                            refreshIdentityView();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the HTTP status code followed by "onError".
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Because the subscription is sticky, the last posted CounterModel is also delivered at
     * registration time. The MAIN thread mode lets the handler touch views. The event's contents
     * are ignored; the event only triggers a re-read of eventFlag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterModel model) {
        refreshIdentityView();
    }

    /**
     * A null studentLayout means initViews has not run yet, so nothing is touched. A flag other
     * than -1, 0 or 1 leaves every visibility as it was.
     */
    public void refreshIdentityView() {
        if (studentLayout == null) {
            return;
        }

        switch (MainActivity.eventFlag) {
            // Hides the whole identity block. The inner student and HR layouts keep whatever
            // visibility they had.
            case -1://无身份
                identityLayout.setVisibility(View.GONE);
                break;
            case 0://学生
                identityLayout.setVisibility(View.VISIBLE);
                identityTv.setText("应聘身份");
                studentLayout.setVisibility(View.VISIBLE);
                hrLayout.setVisibility(View.GONE);
                deliverNumLayout.setVisibility(View.VISIBLE);
                break;
            case 1://HR
                identityLayout.setVisibility(View.VISIBLE);
                identityTv.setText("HR身份");
                studentLayout.setVisibility(View.GONE);
                hrLayout.setVisibility(View.VISIBLE);
                deliverNumLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each listed ID either opens an activity, shows a "not yet available" toast, or first runs a
     * request or permission check.
     */
    @OnClick({R.id.my_info_view, R.id.system_message_view, R.id.ll_cloud_file, R.id.more_setting_view, R.id
            .my_live_notice_view, R.id.live_playback_view, R.id.contact_customer_service_view, R.id
            .about_us_view, R.id.leave_message_view, R.id.photo_simple_drawee_view, R.id.ll_memorandum, R.id
            .ll_communicate_num, R.id.ll_interview_num, R.id.ll_deliver_num, R.id.tv_job_wanted, R.id
            .tv_resume_collection, R.id
            .tv_position_collection, R.id
            .tv_enclosure_resume, R.id
            .tv_following_company, R.id
            .tv_manager, R.id
            .tv_look_my_info, R.id
            .tv_company_authentication, R.id
            .ll_share_content, R.id.ll_HR, R.id.ll_Invitation, R.id.rl_identity, R.id.tv_online_preach_talk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_info_view: {//我的信息(个人主页)
                startActivity(new Intent(getActivity(), MyInfoHomepageActivity.class));
            }
            break;
            case R.id.system_message_view: {//系统消息
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
            }
            break;
            case R.id.my_live_notice_view: {//我的直播提醒
                startActivity(new Intent(getActivity(), MyLiveNoticeActivity.class));
            }
            break;
            case R.id.ll_cloud_file: {//我的云盘
                startActivity(new Intent(getActivity(), MyFileActivity.class));
            }
            break;
            case R.id.more_setting_view: {//更多设置
                startActivity(new Intent(getActivity(), MoreSettingActivity.class));
            }
            break;
            case R.id.live_playback_view: {//直播视频回放
                startActivity(new Intent(getActivity(), LivePlayBackActivity.class));
            }
            break;
            case R.id.contact_customer_service_view: {//联系客服
                // Calling needs the CALL_PHONE permission. The request goes through
                // CallPhonePermission, and callCustomerService is the method marked to run once
                // the permission is granted.
                CallPhonePermission.requestCallPhonePermission(this);
            }
            break;
            case R.id.about_us_view: {//关于我们
                startActivity(new Intent(getActivity(), AboueUsActivity.class));
            }
            break;
            case R.id.leave_message_view: {//留言
                startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
            }
            break;
            case R.id.photo_simple_drawee_view: {//查看个人头像大图
                // A tap before the profile has loaded does nothing.
                if (userContent == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), ZoomImagePageActivity.class);
                ArrayList<String> list = new ArrayList<>();
                // The viewer receives a one-element list under the key "path".
                list.add(userContent.getHeadUrl());
                intent.putStringArrayListExtra("path", list);
                startActivity(intent);
            }
            break;
            case R.id.ll_memorandum: {//备忘录
                Intent intent = new Intent(getActivity(), MemorandumListActivity.class);
                intent.putExtra("isMeFragment", 1);
                startActivity(intent);

            }
            break;
            case R.id.ll_communicate_num: {//沟通
                // These tiles only show a toast; no screen opens.
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.ll_interview_num: {//面试
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.ll_deliver_num: {//投递
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.tv_job_wanted: {//求职意向
                startActivity(new Intent(getActivity(), WorkIntentManagerActivity.class));
            }
            break;
            case R.id.tv_resume_collection: {//简历收藏
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.tv_position_collection: {//职位收藏
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.tv_enclosure_resume: {//附件简历
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.tv_following_company: {//关注公司
                ToastUtil.showShort("暂未开通");
            }
            break;
            case R.id.tv_manager: {//职位管理
                startActivity(new Intent(getActivity(), PositionListManagerActivity.class));
            }
            break;
            case R.id.tv_look_my_info: {//查看我的信息
                startActivity(new Intent(getActivity(), MyInformationActivity.class));
            }
            break;
            case R.id.tv_company_authentication: {//公司认证
                // The target screen depends on the server's authentication answer, so a request
                // runs first.
                checkAuthStatus();
            }
            break;
            case R.id.ll_share_content: {
                startActivity(new Intent(getActivity(), ShareContentListActivity.class));
            }
            break;
            case R.id.ll_Invitation: {//进入邀请
                Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                // Both URLs come from UserPrefs, which loadUserDetail rewrites on each successful
                // load. Before that, they hold whatever UserPrefs already had stored.
                Log.i("dev>>>邀请推荐", userSession.getAppInviteUrl());
                intent.putExtra("detailUrl", userSession.getAppInviteUrl());
                intent.putExtra("shareUrl", userSession.getRecommendUrl());
                intent.putExtra("titleTv", "邀请推荐");
                startActivity(intent);
            }
            break;
            case R.id.rl_identity: {//进入身份信息录入
                // Only flag 1 opens the HR editor. Every other value, including -1 and 0, opens
                // the student editor.
                if (MainActivity.eventFlag == 1) {//HR
                    startActivity(new Intent(getActivity(), HrEditInfoActivity.class));
                } else {//应聘者
                    startActivity(new Intent(getActivity(), StudentEditInfoActivity.class));
                }
            }
            break;
            case R.id.tv_online_preach_talk: {//进入宣讲会
                startActivity(new Intent(getActivity(), OnLinePreachActivity.class));
            }
            break;
        }
    }

    private void checkAuthStatus() {
        // Maps the server's integer content to a screen. -1 opens the first authentication form. 0
        // opens the in-review screen. 1 opens the result screen with code 1. 2 opens the result
        // screen with code 2 plus the failure reason. Any other number opens nothing.
        OkGo.<String>get("https://console.live.example/admin/api/authentication/authenticationStatus").tag(this)
                .headers("Authentication", userSession.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() == 1) {
                    JpushModel model = new Gson().fromJson(response.body(), JpushModel.class);
                    int result = Integer.valueOf(model.getContent());
                    switch (result) {
                        case -1: {//未认证
                            Intent intent = new Intent(getActivity(), EnterpriseAuthenticationActivity1.class);
                            startActivity(intent);
                        }
                        break;
                        case 0: {//审核中
                            Intent intent = new Intent(getActivity(), EnterpriseAuthenticationIngActivity
                                    .class);
                            startActivity(intent);
                        }
                        break;
                        case 1: {//已认证
                            Intent intent = new Intent(getActivity(), EnterpriseAuthenticationResultActivity
                                    .class);
                            // The result screen is shared; "from" and "code" tell it which case it
                            // is showing.
                            intent.putExtra("code", 1);
                            intent.putExtra("from", "enterprise");
                            startActivity(intent);
                        }
                        break;
                        case 2: {//认证失败
                            Intent intent = new Intent(getActivity(), EnterpriseAuthenticationResultActivity
                                    .class);
                            // Only the failure case passes the reason, read from the response's
                            // extend parameters.
                            intent.putExtra("result", model.getExtendParameters().getResult());
                            intent.putExtra("code", 2);
                            intent.putExtra("from", "enterprise");
                            startActivity(intent);
                        }
                        break;
                    }
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shows a generic server-error toast after the default handling.
                ToastUtil.showShort("服务器异常");
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void loadUserDetail() {
        // The UI is updated only when status is 1 and photoDraweeView is still bound. If the view
        // has been torn down, a late response changes nothing on screen. Every other outcome ends
        // in the toast branch.
        OkGo.<String>get("https://api.live.example/app/api/user/detail/0").tag(this)
                .headers("Authentication", userSession.getSessionToken()).execute(new
                                                                                          StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // ButterKnife's unbind in onDestroyView sets bound fields back to null, so
                        // this check skips responses that arrive after the view is gone.
                        if (status.getSuccess() == 1 && userSession != null && photoDraweeView != null) {
                            userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                            userContent = userInfo.getContent();

                            //保存
                            userSession.setNickName(userContent.getNickName());
                            userSession.setHeadPhoto(userContent.getHeadUrl());
                            userSession.setGender(userContent.getSex());
                            userSession.setRecommendUrl(userContent.getRecommentUrl());
                            userSession.setAppInviteUrl(userContent.getAppInviteUrl());

                            Glide.with(getActivity()).load(userSession.getHeadPhoto()).apply(RequestOptions.bitmapTransform(new
                                    CropCircleTransformation())).into(photoDraweeView);
                            nameTv.setText(userSession.getNickName());
                            // A gender of 1 shows the boy icon; any other value shows the girl
                            // icon.
                            ivGender.setImageResource(userSession.getGender() == 1 ? R.drawable.boy : R.drawable
                                    .girl);
                            // The background is replaced only when a URL is present; otherwise the
                            // layout's own image stays.
                            if (!TextUtils.isEmpty(userContent.getHomePageImg())) {
                                Glide.with(getActivity()).load(userContent.getHomePageImg()).into(homeBgView);
                            }
                        } else {
                            // Falls back to a generic message when the server sent none.
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        Log.i("app>>>", "-------------- MeFragment onResume ------------");
        // pageName is a field inherited from the base class; it is assigned before the superclass
        // onResume runs.
        pageName = "MeFragment";
        super.onResume();
        // The profile is reloaded on every resume, so changes made in screens opened from here
        // show up on return.
        refresh();
    }

    private void refresh() {
        loadUserDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound fields that loadUserDetail checks for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this fragment so its callbacks no longer run, then
        // undoes the registration made in onActivityCreated.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ACTION_CALL places the call directly without a dialer confirmation, which is why it requires
     * CALL_PHONE and is reached only through the permission helper.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callCustomerService() {
        String number = "tel:" + "4000123456";
        Uri phoneNumber = Uri.parse(number);
        startActivity(new Intent(Intent.ACTION_CALL, phoneNumber));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the user's answer on to CallPhonePermission so it can act on the grant or the
        // refusal.
        CallPhonePermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
