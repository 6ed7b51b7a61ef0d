/*
 * Shows one candidate's video resume and lets the viewer chat with them or open the full resume.
 * The recordId and positionType extras select the candidate. When recordId is present, one
 * authenticated request fetches the detail, which fills the text views and is kept in
 * resumeContent before the player is set up, so the player picks the candidate's video over a
 * default stream. Without a recordId no request is made and the default stream plays. Chat first
 * asks the server for the viewer's enterprise authentication status and opens the chat screen only
 * for status 1.
 */
package com.renrerio.live.activity.recruit_square;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.listener.TransitionEndListener;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.SwitchVideoModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.video.SampleVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoResumeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headView;
    private TextView userNameView, workYearsView, degreeView, intentSalaryView,
            positionView, workStatusView, describeView, lookResumeView, chatView,
            collectNumView, likeNumView, commentView;

    private FlowLayout flowLayout;
    /**
     * Null until the detail request succeeds with status 1. initVideoPlayer reads it to choose the
     * video, and the status-1 branch of checkAuthenticationAndChat reads it for the chat extras.
     */
    private HrLookStudentResumeDetailModel.ContentBean resumeContent;

    /**
     * Bound in initView, so onPause and onDestroy can reach it whether or not playback was ever
     * set up.
     */
    private SampleVideo videoPlayer;
    /**
     * Created in initVideoPlayer and used only by the fullscreen button's listener.
     */
    private OrientationUtils orientationUtils;
    /**
     * Fallback stream, used when there is no recordId or when the loaded resume has an empty video
     * field.
     */
    private String defaultVideoUrl = "http://vod.recruit-live.example/default-mix.flv";
    //动画
    private Transition sharedElementTransition;
    /**
     * Read only in startPlayback. While false, playback starts as soon as the player is set up
     * instead of after the enter transition.
     */
    private boolean shareElementEnabled;

    /**
     * Replaced by the intent extra in loadResumeDetail, which may be null. Every action that
     * needs the candidate checks it for null or empty itself.
     */
    private String recordId = "";
    /**
     * Taken from the positionType extra, 0 when absent. It becomes the last path segment of the
     * detail request and is passed on to the full resume screen.
     */
    private int positionType=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_resume);

        // Views must be bound first, because loadResumeDetail sets up videoPlayer right away when
        // recordId is missing.
        initView();
        loadResumeDetail();
    }

    /**
     * Binds every view and registers this activity as the click listener for the six tappable
     * ones, all of which are handled in onClick.
     */
    private void initView() {
        titleTextView.setText("视频简历");

        videoPlayer = (SampleVideo) findViewById(R.id.video_player);
        userNameView = (TextView) findViewById(R.id.tv_userName);
        workYearsView = (TextView) findViewById(R.id.tv_work_years);
        degreeView = (TextView) findViewById(R.id.tv_degree);
        intentSalaryView = (TextView) findViewById(R.id.tv_intent_salary);
        positionView = (TextView) findViewById(R.id.tv_position);
        workStatusView = (TextView) findViewById(R.id.tv_work_status);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        describeView = (TextView) findViewById(R.id.tv_personal_describe);
        lookResumeView = (TextView) findViewById(R.id.tv_look_resume);
        chatView = (TextView) findViewById(R.id.tv_at_once_chat);
        headView = (ImageView) findViewById(R.id.iv_head);
        collectNumView = (TextView) findViewById(R.id.tv_collect_num);
        likeNumView = (TextView) findViewById(R.id.tv_like_num);
        commentView = (TextView) findViewById(R.id.tv_comment);

        lookResumeView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        headView.setOnClickListener(this);
        collectNumView.setOnClickListener(this);
        likeNumView.setOnClickListener(this);
        commentView.setOnClickListener(this);
    }

    private void loadResumeDetail() {
        // getStringExtra returns null when the extra is missing, which is why the test below
        // checks for null as well as for empty.
        recordId = getIntent().getStringExtra("recordId");
        positionType = getIntent().getIntExtra("positionType",0);
        if (recordId == null || recordId.equals("")) {
            // resumeContent is still null at this point, so initVideoPlayer falls back to the
            // default stream.
            initVideoPlayer();
            return;
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // The path takes the id and then the type, so recordId "57" with positionType 0 ends in
        // "/57/0". The request is tagged with the activity and sends the session token in the
        // Authentication header.
        OkGo.<String>get("https://console.recruit-live.example/admin/api/invite/getInterviewDetail/" + recordId+"/"+positionType).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only the status field is read first; Gson parses the whole body only when
                // success equals 1.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                Log.i("GD>>>","获取简历详情response.body(): "+response.body());
                // On this path initVideoPlayer is reached only through showResumeDetail, so when
                // the status is not 1 or the request fails, the player is not set up.
                if (statusModel.getSuccess() == 1) {
                    Gson gson = new Gson();
                    HrLookStudentResumeDetailModel detailModel = gson.fromJson(response.body(), HrLookStudentResumeDetailModel.class);
                    resumeContent = detailModel.getContent();
                    showResumeDetail();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                // Dismissed after either branch, and onError dismisses it as well, so the loading
                // dialog does not outlive the reply.
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                // The toast is the HTTP code followed by "onError", for example 500 gives
                // "500onError".
                Toast.makeText(VideoResumeActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Text fields are filled before the player is set up, so initVideoPlayer sees resumeContent
     * and chooses its video over the default.
     */
    private void showResumeDetail() {
        userNameView.setText(resumeContent.getNickName());
        workYearsView.setText(resumeContent.getWorkYears());
        degreeView.setText(resumeContent.getDegree());
        // The position name is shown after a fixed label prefix.
        positionView.setText("求职岗位 "+resumeContent.getPositionName());
        workStatusView.setText(resumeContent.getWorkState());
        describeView.setText(resumeContent.getBright());

        initVideoPlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_at_once_chat://立即沟通
                // Chat needs the candidate id here. The status check in checkAuthenticationAndChat then reads
                // resumeContent when it opens the chat screen.
                if (recordId == null || recordId.equals("")) {
                    ToastUtil.showShort("应聘者ID不能为空");
                    return;
                }
                checkAuthenticationAndChat();
                break;
            // Unlike chat, the full resume screen needs only recordId and not the loaded detail,
            // so it opens even when the detail request failed; positionType is forwarded with it.
            case R.id.tv_look_resume://查看详细简历
                if (recordId == null || recordId.equals("")) {
                    ToastUtil.showShort("应聘者ID不能为空");
                    return;
                }
                Intent intent = new Intent(VideoResumeActivity.this, HrLookResumeDetailActivity.class);
                intent.putExtra("recordId", recordId);
                intent.putExtra("positionType",positionType);
                startActivity(intent);
                break;
            // The head and collect views only show a short toast.
            case R.id.iv_head:
                ToastUtil.showShort("头像");
                break;
            case R.id.tv_collect_num:
                ToastUtil.showShort("收藏");
                break;
            case R.id.tv_like_num:
                if (recordId == null || recordId.equals("")) {
                    ToastUtil.showShort("应聘者ID不能为空");
                    return;
                }
                break;
            case R.id.tv_comment:
                if (recordId == null || recordId.equals("")) {
                    ToastUtil.showShort("应聘者ID不能为空");
                    return;
                }
                break;
        }
    }

    /**
     * Builds a one-entry switch list. It uses the candidate's video, under the video resume label,
     * when resumeContent has a non-empty video, and otherwise the default stream under its own
     * label. Runs once per screen load, either directly when recordId is missing or after the
     * detail arrives.
     */
    private void initVideoPlayer() {
        List<SwitchVideoModel> list = new ArrayList<>();
        if (resumeContent != null && !TextUtils.isEmpty(resumeContent.getVideo())) {
            list.add(new SwitchVideoModel("视频简历", resumeContent.getVideo()));
        } else {
            list.add(new SwitchVideoModel("清晰", defaultVideoUrl));
        }
        videoPlayer.setUpWithSwitchList(list, true, "");

        //增加封面
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        // A new ImageView holding the default photo, cropped to fill, serves as the cover shown
        // before playback begins.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.default_photo);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own back button goes through the activity's back handling, the same
                // as the system back key.
                onBackPressed();
            }
        });

        //过度动画
        startPlayback();
    }

    /**
     * With shared-element playback on and API 21 or later, the enter transition is postponed, the
     * player gets the shared transition name and the end listener is attached, and then the
     * transition resumes, so playback waits for the animation. Otherwise playback starts at once.
     */
    private void startPlayback() {
        if (shareElementEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, "IMG_TRANSITION");
            addTransitionListener();
            // Resumed only after the listener is attached, so the transition cannot end before the
            // listener is in place.
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        sharedElementTransition = getWindow().getSharedElementEnterTransition();
        if (sharedElementTransition != null) {
            sharedElementTransition.addListener(new TransitionEndListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    // Playback starts when the transition ends, and the listener then removes
                    // itself, so a later end of the same transition object does not start playback
                    // again.
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the player's callback and releases every GSY player, so playback stops when the
        // screen leaves the foreground.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the release from onPause when the activity is destroyed.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }

    //检测用户企业认证状态  跳转到聊天界面
    private void checkAuthenticationAndChat() {
        // The reply's content is a number given as text. The values -1, 0 and 2 each show a prompt
        // and open an enterprise authentication screen, 1 opens chat, and any other value matches
        // no case and does nothing. No loading dialog is shown for this request.
        final String authenticationStatusURL = "https://console.recruit-live.example/admin/api/authentication/authenticationStatus";
        OkGo.<String>get(authenticationStatusURL).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken()).execute(new
                                                                                                                             StringCallback() {
                                                                                                                                 @Override
                                                                                                                                 public void onSuccess(Response<String> response) {
                                                                                                                                     StatusModel
                                                                                                                                             statusModel = StatusParser.parseStatus("status", response.body());
                                                                                                                                     if (statusModel
                                                                                                                                             .getSuccess() ==
                                                                                                                                             1) {
                                                                                                                                         Gson
                                                                                                                                                 gson = new Gson();
                                                                                                                                         JpushModel
                                                                                                                                                 jpushModel =
                                                                                                                                                 gson.fromJson(response.body(),
                                                                                                                                                               JpushModel.class);
                                                                                                                                         // Integer.valueOf parses the content string, so for
                                                                                                                                         // example "0" opens
                                                                                                                                         // EnterpriseAuthenticationIngActivity and "1" opens
                                                                                                                                         // the chat screen.
                                                                                                                                         switch (Integer.valueOf(jpushModel
                                                                                                                                                                    .getContent())) {
                                                                                                                                             case -1:
                                                                                                                                                 ToastUtil.showShort("请先通过企业认证");
                                                                                                                                                 Intent intent = new
                                                                                                                                                         Intent(appContext,
                                                                                                                                                                EnterpriseAuthenticationActivity1.class);
                                                                                                                                                 startActivity(intent);
                                                                                                                                                 break;
                                                                                                                                             case 0:
                                                                                                                                                 ToastUtil.showShort("请先通过企业认证");
                                                                                                                                                 Intent intent1 = new
                                                                                                                                                         Intent(appContext,
                                                                                                                                                                EnterpriseAuthenticationIngActivity.class);
                                                                                                                                                 startActivity(intent1);
                                                                                                                                                 break;
                                                                                                                                             case 1:
                                                                                                                                                 // This request does not wait for the detail request,
                                                                                                                                                 // so the detail may still be missing here. The chat
                                                                                                                                                 // extras come from it, and without it only a toast
                                                                                                                                                 // is shown.
                                                                                                                                                 if (resumeContent == null) {
                                                                                                                                                     ToastUtil.showShort("简历信息尚未加载");
                                                                                                                                                     break;
                                                                                                                                                 }
                                                                                                                                                 Intent intent2 = new Intent(VideoResumeActivity.this, ImMsgActivity.class);
                                                                                                                                                 // The chat screen receives the candidate's account
                                                                                                                                                 // id, head image URL, nickname and user id, all
                                                                                                                                                 // taken from the loaded resume.
                                                                                                                                                 intent2.putExtra("account", resumeContent.getYunXinId());
                                                                                                                                                 intent2.putExtra("headUrl", resumeContent.getHeadUrl());
                                                                                                                                                 intent2.putExtra("nickName", resumeContent.getNickName());
                                                                                                                                                 intent2.putExtra("userId", resumeContent.getUserId());
                                                                                                                                                 startActivity(intent2);
                                                                                                                                                 break;
                                                                                                                                             case 2:
                                                                                                                                                 ToastUtil.showShort("请先通过企业认证");
                                                                                                                                                 Intent intent3 = new
                                                                                                                                                         Intent(appContext,
                                                                                                                                                                EnterpriseAuthenticationResultActivity.class);
                                                                                                                                                 // The failure reason is read from the reply's extend
                                                                                                                                                 // parameters and is passed along with code 2.
                                                                                                                                                 intent3.putExtra("result", jpushModel.getExtendParameters().getResult());//认证失败信息
                                                                                                                                                 intent3.putExtra("code", 2);
                                                                                                                                                 startActivity(intent3);
                                                                                                                                                 break;
                                                                                                                                         }
                                                                                                                                     } else {
                                                                                                                                         // A status other than 1 shows the server's message
                                                                                                                                         // and opens nothing.
                                                                                                                                         ToastUtil.showShort(statusModel.getMsg());
                                                                                                                                     }
                                                                                                                                 }

                                                                                                                                 @Override
                                                                                                                                 public void onError(Response<String> response) {
                                                                                                                                     // Network or HTTP failures show a fixed server-error
                                                                                                                                     // toast after the base callback's own handling.
                                                                                                                                     super.onError(response);
                                                                                                                                     ToastUtil.showShort("服务器异常");
                                                                                                                                 }
                                                                                                                             });
    }
}
