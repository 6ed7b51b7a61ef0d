/*
 * Shows the user's "my info" screen, with either a job-applicant panel or an HR panel, and sends
 * taps on its entries to other screens. On activity creation it registers with EventBus, looks up
 * its views and asks the server for the user's invite role. The answer is stored in the shared
 * static MainActivity.eventFlag, which refreshIdentityView reads; that method runs again on every
 * sticky CounterModel event. One ButterKnife click handler dispatches all taps. Most open an
 * activity directly, but the enclosure-resume and enterprise-authentication entries first send a
 * token-authenticated request and pick the target from the reply, and calling customer service
 * goes through a CALL_PHONE check.
 */
package com.renrerio.live.fragment.my_info;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.renrerio.live.activity.MyLiveNoticeActivity;
import com.renrerio.live.activity.SystemMessageActivity;
import com.renrerio.live.activity.recruit_square.CollectCompanyActivity;
import com.renrerio.live.activity.recruit_square.CollectPositionActivity;
import com.renrerio.live.activity.recruit_square.CreateRecruitActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationActivity1;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationIngActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationResultActivity;
import com.renrerio.live.activity.recruit_square.HrEditInfoActivity;
import com.renrerio.live.activity.recruit_square.OnLinePreachActivity;
import com.renrerio.live.activity.recruit_square.PositionListManagerActivity;
import com.renrerio.live.activity.recruit_square.StudentEditInfoActivity;
import com.renrerio.live.activity.recruit_square.VideoResumeActivity;
import com.renrerio.live.activity.recruit_square.WorkIntentManagerActivity;
import com.renrerio.live.activity.recruit_square.WriteInfoApplicantActivity;
import com.renrerio.live.activity.share_and_memorandum.MemorandumListActivity;
import com.renrerio.live.activity.share_and_memorandum.ShareContentListActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentInfoModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;

public class MyInfoIdentityFragment extends AuthenticationFragment {
    Unbinder unbinder;
    /**
     * Inflated layout kept so bindViews can look views up later; it must be set by onCreateView
     * before onActivityCreated runs.
     */
    private View rootView;
    private LinearLayout identityLayout;
    private TextView identityText;
    private TextView communicateNumText;
    private TextView interviewNumText;
    private LinearLayout deliverNumLayout;
    private TextView deliverNumText;
    /**
     * Filled from the last successful interviewUserInfo reply; only its record id is used, to open
     * the video resume screen.
     */
    private StudentInfoModel.ContentBean studentInfo;
    /**
     * Created in onActivityCreated and read by every request for its session token, so it must
     * exist before any request method runs.
     */
    private UserPrefs prefs;
    /**
     * Besides holding the applicant panel, its non-null value is how refreshIdentityView tells
     * that bindViews has run.
     */
    private LinearLayout studentLayout;
    private LinearLayout hrLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.my_info_identity_fragment, container, false);
        // Only the @OnClick method is bound here; the view fields are filled by hand in bindViews.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = new UserPrefs(getActivity());
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when this fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are looked up after registration, so a sticky event delivered during register()
        // reaches refreshIdentityView while the fields are still null.
        bindViews();
        requestInviteRole();
    }

    private void bindViews() {
        identityText = rootView.findViewById(R.id.tv_identity);
        communicateNumText = rootView.findViewById(R.id.tv_communicate_num);
        interviewNumText = rootView.findViewById(R.id.tv_interview_num);
        deliverNumLayout = rootView.findViewById(R.id.ll_deliver_num);
        deliverNumText = rootView.findViewById(R.id.tv_deliver_num);
        identityLayout = rootView.findViewById(R.id.ll_have_identity);
        hrLayout = rootView.findViewById(R.id.ll_HR);
        studentLayout = rootView.findViewById(R.id.ll_student);
    }

    /**
     * 请求是hr还是应聘者
     */
    private void requestInviteRole() {
        // The tag ties the request to this fragment so OkGo can cancel its requests by tag; the
        // session token goes in the Authentication header.
        OkGo.<String>get("https://api.example/admin/api/inviteUser/getInviteUserRole")
                .tag(this)
                .headers("Authentication", prefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The status block is checked first, and only when success is 1 is the
                        // body parsed again as a JpushModel.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            JpushModel jpushModel = new Gson().fromJson(response.body(), JpushModel.class);
                            // Content must be a numeric string because Integer.valueOf parses it;
                            // for example "1" stores 1, and the refresh below then shows the HR
                            // panel.
                            MainActivity.eventFlag = Integer.valueOf(jpushModel.getContent());
                            refreshIdentityView();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the HTTP code followed by "onError", for example
                        // "500onError".
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 刷新应聘还是hr身份
     */
    public void refreshIdentityView() {
        // studentLayout stays null until bindViews runs, so an early call, such as a sticky event
        // delivered inside register(), leaves the views untouched.
        if (studentLayout != null) {
            // -1 hides the whole identity block, 0 shows the applicant panel and 1 shows the HR
            // panel; any other value leaves the views as they are.
            switch (MainActivity.eventFlag) {
                case -1:
                    identityLayout.setVisibility(View.GONE);
                    break;
                case 0:
                    identityLayout.setVisibility(View.VISIBLE);
                    identityText.setText("应聘身份");
                    studentLayout.setVisibility(View.VISIBLE);
                    hrLayout.setVisibility(View.GONE);
                    // The deliver-count entry is visible only for the applicant identity and is
                    // hidden again in the HR case.
                    deliverNumLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    identityLayout.setVisibility(View.VISIBLE);
                    identityText.setText("HR身份");
                    studentLayout.setVisibility(View.GONE);
                    hrLayout.setVisibility(View.VISIBLE);
                    deliverNumLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * Because the subscription is sticky, the last posted CounterModel is delivered as soon as
     * this fragment registers. It runs on the main thread because it changes views. The event's
     * content is ignored and serves only as a trigger to refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterModel counterModel) {
        refreshIdentityView();
    }

    /**
     * 获取应聘者信息并打开视频简历
     */
    private void openInterviewResume() {
        // The loading dialog is dismissed in both the success and the error callbacks, so it never
        // outlives the request.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/inviteUser/interviewUserInfo")
                .tag(this)
                .headers("Authentication", prefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            // The full body is parsed with fastjson into StudentInfoModel, and its
                            // content becomes the cached applicant info.
                            StudentInfoModel studentInfoModel = com.alibaba.fastjson.JSON.parseObject(response.body(), StudentInfoModel.class);
                            studentInfo = studentInfoModel.getContent();
                            Intent intent = new Intent(getActivity(), VideoResumeActivity.class);
                            intent.putExtra("recordId", studentInfo.getRecordId());
                            // The video resume screen is always opened with positionType 0 and the
                            // applicant's record id.
                            intent.putExtra("positionType", 0);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        // Dismissal comes after both branches, so the dialog closes whether the
                        // status succeeded or a message toast was shown.
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Every listed id comes to this one method; a view id missing from this list never reaches the
     * switch.
     */
    @OnClick({R.id.ll_communicate_num, R.id.ll_interview_num, R.id.ll_deliver_num, R.id.tv_manager, R.id.tv_recruit,
            R.id.tv_online_preach_talk, R.id.tv_resume_collection, R.id.tv_company_authentication, R.id.tv_job_wanted,
            R.id.tv_position_collection, R.id.tv_enclosure_resume, R.id.tv_following_company, R.id.rl_identity,
            R.id.ll_share_content, R.id.ll_cloud_file, R.id.live_playback_view, R.id.system_message_view,
            R.id.contact_customer_service_view, R.id.leave_message_view, R.id.about_us_view, R.id.ll_Invitation,
            R.id.create_resume_view, R.id.create_recruit_view, R.id.ll_memorandum, R.id.my_live_notice_view,
            R.id.more_setting_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_share_content:     //通知分享
                startActivity(new Intent(getActivity(), ShareContentListActivity.class));
                break;
            case R.id.ll_cloud_file:     //我的文件
                startActivity(new Intent(getActivity(), MyFileActivity.class));
                break;
            case R.id.live_playback_view:       //直播回放
                startActivity(new Intent(getActivity(), LivePlayBackActivity.class));
                break;
            case R.id.my_live_notice_view:      //我的直播通知
                startActivity(new Intent(getActivity(), MyLiveNoticeActivity.class));
                break;
            case R.id.system_message_view:      //系统通知
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.contact_customer_service_view:        //联系客服
                // If CALL_PHONE is already granted, the call starts at once; otherwise the request
                // below uses code 2, which onRequestPermissionsResult checks.
                if (PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                    callCustomerService();
                } else {
                    // The fragment's own requestPermissions is used, so the result comes back to
                    // this fragment's onRequestPermissionsResult and not only to the activity.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
                }
                break;
            case R.id.leave_message_view:       //留言
                startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
                break;
            case R.id.create_resume_view:  //创建简历
                startActivity(new Intent(getActivity(), WriteInfoApplicantActivity.class));
                break;
            case R.id.create_recruit_view:  //企业招聘
                startActivity(new Intent(getActivity(), CreateRecruitActivity.class));
                break;
            case R.id.about_us_view:   //关于我们
                startActivity(new Intent(getActivity(), AboueUsActivity.class));
                break;
            case R.id.more_setting_view:   //更多设置
                startActivity(new Intent(getActivity(), MoreSettingActivity.class));
                break;
            case R.id.ll_Invitation:    //邀请推荐
                // The page URL and the share URL both come from stored preferences, and the title
                // is fixed to the invite-recommendation label.
                Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                Log.i("xyz>>>邀请推荐",prefs.getAppInviteUrl());
                intent.putExtra("detailUrl", prefs.getAppInviteUrl());
                intent.putExtra("shareUrl", prefs.getRecommendUrl());
                intent.putExtra("titleTv", "邀请推荐");
                startActivity(intent);
                break;
            case R.id.ll_communicate_num:   //沟通数
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.ll_interview_num:     //面试数
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.ll_deliver_num:    //投递数
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.tv_manager:   //职位管理
                startActivity(new Intent(getActivity(), PositionListManagerActivity.class));
                break;
            case R.id.tv_online_preach_talk:    //宣讲会话
                startActivity(new Intent(getActivity(), OnLinePreachActivity.class));
                break;
            case R.id.tv_resume_collection: //简历收藏
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.tv_company_authentication:    //企业认证
                // No screen opens here; the target activity is chosen only after the
                // authentication status request returns.
                checkEnterpriseAuth();
                break;
            case R.id.tv_job_wanted:    //求职意向
                startActivity(new Intent(getActivity(), WorkIntentManagerActivity.class));
                break;
            case R.id.tv_position_collection:   //职位收藏
                startActivity(new Intent(getActivity(), CollectPositionActivity.class));
                break;
            case R.id.tv_enclosure_resume:      //附件简历
                // Opening the resume needs the applicant's record id, so the info request must
                // finish first.
                openInterviewResume();
                break;
            case R.id.tv_following_company:     //关注企业
                startActivity(new Intent(getActivity(), CollectCompanyActivity.class));
                break;
            case R.id.ll_memorandum:    //备忘录
                Intent intent1 = new Intent(getActivity(), MemorandumListActivity.class);
                // The memorandum list is told, through isMeFragment set to 1, that it was opened
                // from this screen.
                intent1.putExtra("isMeFragment", 1);
                startActivity(intent1);
                break;
            case R.id.rl_identity:
                // Only an eventFlag of 1 opens the HR editor; 0, -1 and any other value open the
                // applicant editor.
                if(MainActivity.eventFlag==1){
                    startActivity(new Intent(getActivity(), HrEditInfoActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), StudentEditInfoActivity.class));
                }
                break;
        }
    }

    /**
     * 企业认证查询
     */
    private void checkEnterpriseAuth() {
        OkGo.<String>get("https://api.example/admin/api/authentication/authenticationStatus")
                .tag(this)
                .headers("Authentication", prefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            Intent intent;
                            JpushModel jpushModel = new Gson().fromJson(response.body(), JpushModel.class);
                            // -1 opens the first authentication step and 0 the in-progress screen.
                            // 1 opens the result screen with code 1, and 2 opens it with code 2
                            // plus the result text. Any other value opens nothing.
                            switch (Integer.valueOf(jpushModel.getContent())) {
                                case -1:
                                    intent = new Intent(getActivity(), EnterpriseAuthenticationActivity1.class);
                                    startActivity(intent);
                                    break;
                                case 0:
                                    intent = new Intent(getActivity(), EnterpriseAuthenticationIngActivity.class);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(getActivity(), EnterpriseAuthenticationResultActivity.class);
                                    intent.putExtra("code", 1);
                                    intent.putExtra("from", "enterprise");
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(getActivity(), EnterpriseAuthenticationResultActivity.class);
                                    // Only the code 2 case reads extendParameters, passing its
                                    // result to the result screen along with from set to
                                    // "enterprise".
                                    intent.putExtra("result", jpushModel.getExtendParameters().getResult());
                                    intent.putExtra("code", 2);
                                    intent.putExtra("from", "enterprise");
                                    startActivity(intent);
                                    break;
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // After the parent handling, a generic server-error toast is shown
                        // whatever the HTTP code.
                        super.onError(response);
                        ToastUtil.showShort("服务器异常" );
                    }
                });
    }

    /**
     * 打客服电话
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callCustomerService() {
        // ACTION_CALL dials the fixed service number directly, without the dialer's confirmation
        // step, which is why CALL_PHONE must be granted first.
        Uri uri = Uri.parse("tel:" + "4000000000");
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 2 are handled, and the call starts only when
        // verifyPermissions reports the grant; a denial does nothing.
        if (requestCode == 2 && PermissionUtils.verifyPermissions(grantResults)) {
            callCustomerService();
        }
    }
}
