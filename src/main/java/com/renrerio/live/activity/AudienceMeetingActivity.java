/*
 * Runs the audience side of a live meeting: it plays the room's pull stream, takes part in the
 * room's chat, and can move the viewer on mic into a real-time video channel and back.
 * readIntentExtras reads the live data and enters the chat room; once the entry tip message is
 * sent, setupChatList starts showing and observing messages. Going on mic runs
 * startInteractCountdown, then userLeaveRoom(false) tells the server the viewer stopped watching,
 * then joinChannel sets up capture and joins the channel, and its success callback swaps the
 * player for showOnMicView. Leaving calls the leaveInteractLive endpoint, then exitInteractChannel
 * and onExitInteractSuccess, which re-enters the room through enterRoomApi and resumes the pull
 * stream. The inherited isZoomAllowed flag marks the on-mic state, guestAccountMap with three slot
 * flags on interactView tracks remote guests, and static fields carry mute, camera and ended
 * states between callbacks.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;
import com.renrerio.live.activity.live.WriteShareContentActivity;
import com.renrerio.live.adapter.LiveMsgsListAdapter2;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.avchat.CallType;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
import com.renrerio.live.event.PriorityModel;
import com.renrerio.live.manager.ChannelManager;
import com.renrerio.live.manager.ChatRoomManager;
import com.renrerio.live.model.CustomMsgModel;
import com.renrerio.live.model.InteractingShareContentNoticeModel;
import com.renrerio.live.model.MoreIntercativeModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.popup.ApplyListPopup;
import com.renrerio.live.popup.BaseListPopup;
import com.renrerio.live.popup.MeetingPPTpopup;
import com.renrerio.live.popup.MeetingSharePopup;
import com.renrerio.live.popup.PhoneCallPopup;
import com.renrerio.live.popup.SignUpInterviewPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.JsonUtil;
import com.renrerio.live.utils.common.KeyboardUtil;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.common.helper.ActivityHelper;
import com.renrerio.live.web.FileChooserChromeClient;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.ExitLivePopupWindow;
import com.renrerio.live.widget.dialog2.SharePopupWindow;
import com.renrerio.live.widget.imageview.RoundAngleImageView;
import com.renrerio.live.widget.live.MyGSYVideoView;
import com.renrerio.live.widget.live.MyVideoChatRender;
import com.renrerio.live.widget.live.NewMeetingInteraceViewAudience;
import com.renrerio.live.widget.live.YuvFileVideoCapturer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Activity shown to a viewer of a meeting room. It is the click listener for its own buttons and
 * for the buttons of the popups it opens, and it receives file requests from the sign-up page's
 * web client. Channel events arrive through the AV callbacks below after observeAvChatState(true)
 * in onCreate; room notices from the base class arrive through the on...Notice overrides.
 */
public class AudienceMeetingActivity extends LivePlayerBaseActivity implements View.OnClickListener, FileChooserChromeClient.FileChooserCallback {

    /*** 全局变量******/
    private static Activity currentActivity;// 当前的activity
    /**
     * Static camera flag of the host, where 1 shows the audio placeholder. Read from liveData in
     * onCreate, updated by onCustomMessage, read by onExitInteractSuccess, and reset to 0 in
     * onDestroy.
     */
    private static int closeCameraFlag = 0;// 摄像头关闭标志

    /******************/
    public static int muteStatus = -1;       // 1：被禁言
    /**
     * Set by onCode008Notice and cleared in finishAndNotify after the end screen opens.
     */
    public static int liveEndedFlag = 0;     // 0:直播未结束 1：直播已经结束

    /**
     * Name of the channel the viewer joins on mic; exitInteractChannel, exitInteractAndRoom and
     * onTextNotice pass it when leaving.
     */
    protected String meetingName;// 互动频道名
    private ImageView pptButton;
    private ImageView shareContentButton;
    private ImageView shareButton;
    private ImageView memorandumButton;
    private TextView roomIdText;
    private LinearLayout anchorUiLayout;
    private ImageView interactButton;
    private ImageView redCircleImage;
    private LinearLayout sendMsgLayout;
    private TextView sendButton;
    /**
     * Future of the chat room entry started in enterChatRoom; cleared in onDestroy.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRoomFuture;
    private LayoutInflater layoutInflater;
    /**
     * Room data from the launch intent; source of the ids, URLs, layout direction, trailer type
     * and room mode read throughout the page.
     */
    private WatchLiveModel.ContentBean liveData;
    /**
     * Set when the chat room is entered; sendChatText does nothing while it is null.
     */
    private ChatRoomInfo chatRoomInfo;
    private String pullUrl;
    private EditText chatInput;
    private ExitLivePopupWindow actionPopup;
    /**
     * Read from EXTRA_CREATOR and true when the extra is absent; selects onCreate's guest path and
     * skips the PPT auto-open in onPptSharedNotice.
     */
    private boolean isGuest;

    private LiveMsgsListAdapter2 msgsAdapter;
    /**
     * Chat message observer created in observeChatMessages and removed in onDestroy with the same
     * instance.
     */
    private Observer<List<ChatRoomMessage>> chatMsgObserver;
    private TextView countDownText;
    private LinearLayout bottomFunctionLayout;
    /**
     * Holds the guest slots; its flags videoOn, audioOn and locked mark slots 0, 1 and 2 as taken.
     */
    private NewMeetingInteraceViewAudience interactView;

    private List<View> guestContainers;
    private List<MyVideoChatRender> guestRenders;
    /**
     * Channel that joinChannel joins, taken from liveData.
     */
    private String interactRoomId;
    private String roomRealCode;
    private ImageView backButton;
    private SimpleDraweeView managerHeadView;
    private TextView managerNameText;
    private ImageView micButton;
    private ImageView flashButton;
    private ImageView switchCameraButton;
    private TextView exitInteractText;
    private TextView applyListText;
    private AVChatSurfaceViewRenderer localVideoRender;
    private MyVideoChatRender guest0Render;
    private MyVideoChatRender guest1Render;
    private MyVideoChatRender guest2Render;
    private RecyclerView chatList;
    private TextView videoQualityText;
    private ImageView audienceButton;
    private ImageView addFriendsButton;
    private ImageView keyboardButton;
    private ImageView interviewButton;

    /**
     * True once an apply request succeeded; cleared on a failed join and when leaving the mic.
     */
    boolean hasAppliedInteract;
    private SignUpInterviewPopup signUpPopup;
    private View guest0Container;
    private View guest1Container;
    private View guest2Container;
    private boolean permissionsGranted;
    /**
     * Join guard: true from the start of joinChannel until the channel is exited or the room is
     * re-entered through enterRoomApi.
     */
    private boolean isJoinedInteract;
    private AnimationDrawable loadingAnimation;
    private LinearLayout loadLiveLayout;
    private AlphaAnimation fadeAnimation;
    private LinearLayout shotLayout;
    private RoundAngleImageView shotImage;
    /**
     * Path of the last successful snapshot, passed to the share editor when the shot is confirmed.
     */
    private String shotPath;
    private TextView lostRateText;
    private ImageView switchAudioButton;

    /////////////////
    private UserPrefs accountHelper;
    private RelativeLayout topGroupLayout;
    private LinearLayout topRightLayout;
    private AVChatParameters avChatParams;// 音视频参数

    private EnterChatRoomData enterRoomData;
    /**
     * Set only on the guest path of onCreate; makes finishAndNotify post showAutoRoom.
     */
    private boolean autoRoomFlag;
    private boolean directInteract;
    private View audioPlaceHolder;
    /**
     * Kept so a repeated end notice reuses one builder.
     */
    private AlertDialog.Builder dialogBuilder;
    private MyGSYVideoView videoView;
    private LinearLayout privateHolder;
    /**
     * Invite popup; while it is showing, onKeyboardHidden leaves the bottom layout alone.
     */
    private PhoneCallPopup invitePopup;
    private String roomName;
    boolean micMuted;
    /**
     * True while the local camera is off and the placeholder shown; flipped by the switch button,
     * set by onAudioModeNotice, and flipped back by restoreCameraState.
     */
    boolean audioOnlyMode;
    /**
     * Starts false and flips on each camera switch; the flash toggle acts only while it is true.
     */
    boolean frontCamera;
    protected RelativeLayout rootLayout;
    /**
     * Set when the AV server connection is lost; checked by the PriorityModel handler.
     */
    boolean disconnected;
    /**
     * Web callback for the sign-up page's file request, stored before the system chooser opens.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    private final int defaultRequestCode = 110;
    /**
     * True throughout this class; passed to the channel join and exit calls and gating the preview
     * start in joinChannel.
     */
    private boolean videoPreview = true;
    /**
     * Maps a guest's account to its slot label, mVideoGuest1 to mVideoGuest3; filled by
     * onUserJoined and read by every slot lookup.
     */
    private Map<String, String> guestAccountMap = new HashMap<>();
    /**
     * True while the video container is fully visible; toggleChatVisibility flips it.
     */
    private boolean chatVisible = true;
    /**
     * False from the countdown until the join finishes or fails; while false, onKeyDown consumes
     * every key.
     */
    private boolean exitEnabled = true;
    /**
     * Main-thread handler for the delayed PPT open; its callbacks are removed in onDestroy before
     * it is dropped.
     */
    private Handler mainHandler = new Handler();
    /**
     * Scratch list reused for each incoming batch in observeChatMessages.
     */
    List<ChatRoomMessage> pendingMessages = new ArrayList<>();

    /**
     * Request code 100 for the permission request, also used when starting the share editor.
     */
    private final int permissionRequestCode = 100;
    /**
     * Ceiling for automatic downgrades; only lowered by adjustVideoQuality and reset to 3 by
     * showOnMicView and the 自动 choice.
     */
    private int currentQualityLevel = 3;// 3最优 2 次优 1 最差
    /**
     * Next choice in switchVideoQuality, 1 to 4, reset to 1 by showOnMicView.
     */
    private int qualityCycleIndex = 1;//循环切换控制量
    /**
     * True when quality follows network reports; the three manual choices set it false.
     */
    private boolean autoQuality = true;

    /**
     * Picks the layout from liveData's screen direction, registers the NIM and AV observers, binds
     * the views, then takes one of two paths. With isGuest it joins the channel and at once starts
     * leaveInteractAndExit; otherwise it plays the pull stream once permissions are granted, or
     * waits for onRequestPermissionsResult when checkPermissions had to ask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screenDirection 1 means landscape here; applyAvParams later copies it into the capture
        // orientation and initViews uses it for the padding adjustment.
        screenDirection = liveData.getScreenDirection();
        if (liveData.getScreenDirection() == 1) { // 横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.audience_meeting_activity_land);
            // layoutConfig becomes the extra info of the compositing layout that joinChannel sends
            // with its first parameter set.
            layoutConfig = landscapeLayoutConfig;
        } else {
            setContentView(R.layout.audience_meeting_activity);
            layoutConfig = portraitLayoutConfig;
        }
        // Both registrations are undone in onDestroy with false; the AV registration is what
        // delivers onUserJoined, onNetworkQuality and the other channel callbacks below.
        registerNimObservers(true);
        observeAvChatState(true);
        // Must come before either branch, as both touch views such as privateHolder,
        // audioPlaceHolder and the buttons bound here.
        initViews();
        Log.i("GD>>>", "mIsGuest: " + isGuest);
        if (isGuest) {
            joinChannel(false);
            // Channel name saved by onRoomIdNotice, used later by exitInteractChannel when the
            // viewer leaves.
            meetingName = ZrApplication.preferences.getInteractRoom();
            liveData = (WatchLiveModel.ContentBean) getIntent().getSerializableExtra("EXTRA_LIVE_DATA");
            presentationId = "" + liveData.getRecordId();
            isZoomAllowed = true;
            // Makes finishAndNotify post the showAutoRoom event after the page closes.
            autoRoomFlag = true;
            leaveInteractAndExit();
        } else if (checkPermissions()) {
            Log.i("GD>>>", "mDirectInteract: " + directInteract);
            // Copies the room's camera flag into the static field that onExitInteractSuccess reads
            // when it decides whether to show the audio placeholder.
            closeCameraFlag = liveData.getIsCloseCameraFlag();
            // A non-zero trailer type in private room mode (1) shows the private holder and does
            // not play. changeRoomMode switches between the two states later.
            if (liveData.getLiveTrailerType() != 0) {
                addFriendsButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                if (liveData.getRoomMode() == 1) {
                    privateHolder.setVisibility(View.VISIBLE);
                } else {
                    privateHolder.setVisibility(View.GONE);
                    startPlayback();
                }
            } else if (closeCameraFlag == 0) {
                if (directInteract) {
                    startPlayback();
                } else {
                    startPlayback();
                }
            } else {
                // Host camera closed: the stream still plays, but the audio placeholder covers it,
                // the same state onCustomMessage sets when the flag changes later.
                startPlayback();
                audioPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
        // Registers the page with the helper and records it in currentActivity, which
        // onCode008Notice uses as the dialog's context.
        ActivityHelper.attach(this);
        currentActivity = this;
        LogUtil.verbose("audience onCreate ....");
    }

    /**
     * Starts this page with the live data and three flags. The isGuest argument travels under the
     * EXTRA_CREATOR key, and readIntentExtras reads each extra back under the same key.
     */
    public static void launch(Context context, WatchLiveModel.ContentBean liveData, boolean videoMode, boolean isGuest, boolean directinteract) {
        Intent intent = new Intent();
        intent.setClass(context, AudienceMeetingActivity.class);
        intent.putExtra("EXTRA_MODE", videoMode);
        intent.putExtra("EXTRA_CREATOR", isGuest);
        intent.putExtra("EXTRA_DIRECT_INTERACT", directinteract);
        intent.putExtra("EXTRA_LIVE_DATA", liveData);
        // SINGLE_TOP with CLEAR_TOP reuses a running instance of this page and removes activities
        // above it instead of stacking a second one; NEW_TASK lets a non-activity context start
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * Loads the call type, flags and room identifiers from the launch intent, then enters the chat
     * room. The ids must be set before enterChatRoom, which reads chatRoomId.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // videoMode defaults to true, so an intent without EXTRA_MODE gets the video call type.
        boolean videoMode = intent.getBooleanExtra("EXTRA_MODE", true);
        // A missing EXTRA_CREATOR counts as true, which sends onCreate into the isGuest branch.
        isGuest = intent.getBooleanExtra("EXTRA_CREATOR", true);
        directInteract = intent.getBooleanExtra("EXTRA_DIRECT_INTERACT", false);// 是否直接进入互动状态

        // Decides whether joinChannel enables video and whether the preview helpers and onRestart
        // touch the camera.
        interactCallType = videoMode ? CallType.VIDEO_TYPE : CallType.AUDIO_TYPE;

        LogUtil.verbose("AudienceMeetingActivityparseIntent-->" + interactCallType);
        liveData = (WatchLiveModel.ContentBean) intent.getSerializableExtra("EXTRA_LIVE_DATA");
        pullUrl = liveData.getPullUrl();
        // presentationId is the record id as a string; every server request below puts it in the
        // path, and the popups receive it as the room id.
        presentationId = "" + liveData.getRecordId();
        chatRoomId = "" + liveData.getChatRoomId();
        roomRealCode = liveData.getRoomRealCode();
        interactRoomId = liveData.getInteractRoom();
        roomName = liveData.getRoomName();

        enterChatRoom();

    }

    /**
     * Registers or removes this activity as the AV state observer; onCreate passes true and
     * onDestroy false.
     */
    private void observeAvChatState(boolean enable) {
        AVChatManager.getInstance().observeAVChatState(this, enable);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes onStop: restarts the local preview when on mic in a video call that is not
     * audio-only. A showing popup other than type 1 is refreshed. On one device brand the pull
     * stream is restarted when the viewer is not on mic.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (interactCallType == CallType.VIDEO_TYPE && !audioOnlyMode && isZoomAllowed) {
            AVChatManager.getInstance().startVideoPreview(); // 重新开启视频
        }

        if (popup != null && popup.getType() != 1 && popup.isShowing()) {
            popup.refresh();

        }
        if (!isZoomAllowed && Build.BRAND.equals("LeEco")) {
            playPullUrl();
        }

    }

    /**
     * Stops the local preview while on mic and showing video; onRestart starts it again under the
     * matching condition.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isZoomAllowed && !audioOnlyMode) {
            AVChatManager.getInstance().stopVideoPreview();  //  关闭视频
        }
    }

    /**
     * Tears down in a fixed order: the NIM, AV and chat message observers are removed first, every
     * OkGo request tagged with this page is cancelled, the pending PPT open is dropped, and the
     * static mute and camera flags are reset so the next room does not inherit them.
     */
    @Override
    protected void onDestroy() {
        registerNimObservers(false);
        observeAvChatState(false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMsgObserver, false);
        OkGo.getInstance().cancelTag(this);
        currentActivity = null;
        // Drops the delayed PPT auto-open posted in onPptSharedNotice before the handler is released.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        avChatParams = null;
        localVideoRender = null;
        managerHeadView = null;
        guest0Render = null;
        guest1Render = null;
        guest2Render = null;
        chatMsgObserver = null;
        interactView = null;
        shotImage = null;
        fadeAnimation = null;
        enterRoomData = null;
        enterRoomFuture = null;
        muteStatus = -1;
        closeCameraFlag = 0;
        // The video player is released after super.onDestroy; its handler's pending messages are
        // removed before the handler is detached and the view dropped.
        super.onDestroy();

        videoView.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        if (videoView.getHandler() != null) {
            videoView.getHandler().removeCallbacksAndMessages(null);
            videoView.setHandler(null);
        }
        videoView = null;
    }

    /**
     * Shows the screenshot bar; the snapshot itself is taken when iv_shot is tapped, and any open
     * content popup is closed first.
     */
    @Override
    protected void onScreenshotRequested() {
        shotLayout.setVisibility(View.VISIBLE);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Switches the video area from the local camera render to the stream player and plays pullUrl.
     * Called at start-up, after leaving the mic through enterRoomApi, on room mode 0, and on one
     * device brand in onRestart.
     */
    private void playPullUrl() {
        localVideoRender.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        Log.i("GD>>>", "mPullUrl：" + pullUrl);
        videoView.playUrl(pullUrl);

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Binds every view and click listener. It reads liveData for the manager's name, avatar,
        // creator account and trailer type, so liveData must already be set when onCreate calls
        // this.
        accountHelper = new UserPrefs(this);

        layoutInflater = LayoutInflater.from(activityContext);
        RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        localVideoRender = (AVChatSurfaceViewRenderer) findViewById(R.id.video_render);

        onlineCountView = (TextView) findViewById(R.id.tv_num); // 人气

        videoView = (MyGSYVideoView) findViewById(R.id.gsy_videoview);
        videoView.setEnabled(false);
        videoView.setFangzhuYuxin(liveData.getCreatorYunxinId());

        privateHolder = (LinearLayout) findViewById(R.id.rl_private_holder);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_allView_layout);
        videoContainer.setOnClickListener(this);
        topGroupLayout = (RelativeLayout) findViewById(R.id.rl_top_group); // 顶部条
        topRightLayout = (LinearLayout) findViewById(R.id.ll_top_right_layout); // 顶部条
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        loadLiveLayout = (LinearLayout) findViewById(R.id.ll_load_live);
        // The loading image's background is an animation list; it starts now and is handed to the
        // player together with the loading layout further down.
        loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_load_live))
                .getBackground();
        loadingAnimation.start();

        backButton = (ImageView) findViewById(R.id.iv_back);
        managerHeadView = (SimpleDraweeView) findViewById(R.id.photo_simple_drawee_view);
        managerNameText = (TextView) findViewById(R.id.tv_name);
        micButton = (ImageView) findViewById(R.id.iv_microphone);
        flashButton = (ImageView) findViewById(R.id.iv_bolt);
        switchCameraButton = (ImageView) findViewById(R.id.iv_zhuanXiang);
        exitInteractText = (TextView) findViewById(R.id.tv_exit_interact);
        lostRateText = (TextView) findViewById(R.id.tv_video_lostRate);
        switchAudioButton = (ImageView) findViewById(R.id.iv_switch_audio);
        anchorUiLayout = (LinearLayout) findViewById(R.id.ll_anchor_ui);
        interactButton = (ImageView) findViewById(R.id.iv_interact);
        redCircleImage = (ImageView) findViewById(R.id.iv_redCircle);
        applyListText = (TextView) findViewById(R.id.tv_interaction_apply_list);

        interactView = (NewMeetingInteraceViewAudience) findViewById(R.id.interactView_audience);
        // The interactive view gets the local renderer and its parent layout; showOnMicView later
        // binds the camera output to this renderer.
        interactView.setLocalRenderer(localVideoRender, videoLayout);
        guest0Render = (MyVideoChatRender) interactView.findViewById(R.id.guest0);
        guest1Render = (MyVideoChatRender) interactView.findViewById(R.id.guest1);
        guest2Render = (MyVideoChatRender) interactView.findViewById(R.id.guest2);
        audioPlaceHolder = findViewById(R.id.ll_audio_placeHolder);// 关闭摄像头状态

        // guestRenders and guestContainers are indexed the same way: index 0, 1 and 2 belong to
        // the slots labeled mVideoGuest1, mVideoGuest2 and mVideoGuest3.
        guestRenders = new ArrayList<>();
        guestRenders.add(guest0Render);
        guestRenders.add(guest1Render);
        guestRenders.add(guest2Render);

        guest0Container = interactView.findViewById(R.id.rl_guest0);
        guest1Container = interactView.findViewById(R.id.rl_guest1);
        guest2Container = interactView.findViewById(R.id.rl_guest2);// 嘉宾容器

        guestContainers = new ArrayList<>();
        guestContainers.add(guest0Container);
        guestContainers.add(guest1Container);
        guestContainers.add(guest2Container);

        chatList = (RecyclerView) findViewById(R.id.list_chat);
        roomIdText = (TextView) findViewById(R.id.tv_roomId);
        chatInput = (EditText) findViewById(R.id.et_chat); // 聊天输入框
        // Handles the keyboard's action key: text that is not blank after trimming is sent as
        // typed, untrimmed, and the box is cleared first. Returning true consumes the action so
        // the keyboard's default behavior does not run.
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = chatInput.getText().toString();
                if (!TextUtils.isEmpty(chatInput.getText().toString().trim())) {
                    chatInput.setText("");
                    sendChatText(content);
                }
                return true;
            }
        });
        sendMsgLayout = (LinearLayout) findViewById(R.id.ll_send_msg);
        bottomFunctionLayout = (LinearLayout) findViewById(R.id.ll_bottom_function);
        sendButton = (TextView) findViewById(R.id.tv_send);
        countDownText = (TextView) findViewById(R.id.tv_timer_countDown);
        videoQualityText = (TextView) findViewById(R.id.tv_set_video_quality);
        memorandumButton = (ImageView) findViewById(R.id.iv_memorandum);
        audienceButton = (ImageView) findViewById(R.id.iv_audience);
        addFriendsButton = (ImageView) findViewById(R.id.iv_add_friends);
        keyboardButton = (ImageView) findViewById(R.id.iv_keyboard);
        interviewButton = (ImageView) findViewById(R.id.iv_interview_bm);
        pptButton = (ImageView) findViewById(R.id.iv_PPT);
        shareContentButton = (ImageView) findViewById(R.id.iv_share_content);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        shotLayout = (LinearLayout) findViewById(R.id.ll_shot_root);
        shotImage = (RoundAngleImageView) findViewById(R.id.iv_shot_img);

        findViewById(R.id.tv_shot_cancel).setOnClickListener(this);
        findViewById(R.id.tv_shot_sure).setOnClickListener(this);
        findViewById(R.id.iv_shot).setOnClickListener(this);
        findViewById(R.id.iv_shot_cancel).setOnClickListener(this);

        // Header shows the room's public code and the manager's name and avatar from liveData.
        roomIdText.setText("房间号:" + roomRealCode);
        managerNameText.setText(liveData.getManagerNickName());
        managerHeadView.setImageURI(liveData.getManagerHeadUrl());

        backButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        exitInteractText.setOnClickListener(this);
        interactButton.setOnClickListener(this);
        applyListText.setOnClickListener(this);
        videoQualityText.setOnClickListener(this);
        switchAudioButton.setOnClickListener(this);
        audienceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        pptButton.setOnClickListener(this);
        shareContentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addFriendsButton.setOnClickListener(this);
        memorandumButton.setOnClickListener(this);

        videoView.setView(loadLiveLayout);
        videoView.setmLoadLiveAnim(loadingAnimation);

        // On one device brand the bars are padded by dp_27: the bottom bar at its bottom in
        // portrait (screenDirection 0), and the bottom bar and both top bars on their right in
        // landscape.
        if (Build.BRAND.equals("HUAWEI")) {
            int padding = (int) getResources().getDimension(R.dimen.dp_27);
            if (screenDirection == 0) {
                bottomFunctionLayout.setPadding(0, 0, 0, padding);

            } else {
                bottomFunctionLayout.setPadding(0, 0, padding, 0);
                topRightLayout.setPadding(0, 0, padding, 0);
                topGroupLayout.setPadding(0, 0, padding, 0);
            }
        }

        // Trailer type 1 replaces the add-friends and memo buttons with the sign-up and share
        // buttons; in room mode 1 the private placeholder is shown as well.
        if (liveData.getLiveTrailerType() == 1) {
            addFriendsButton.setVisibility(View.GONE);
            memorandumButton.setVisibility(View.GONE);
            interviewButton.setVisibility(View.VISIBLE);
            interviewButton.setOnClickListener(this);
            shareButton.setVisibility(View.VISIBLE);
            if (liveData.getRoomMode() == 1) {
                privateHolder.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the chat list over the inherited chatMessages, scrolls to its last item and starts
     * observing new room messages. It is reached only from the tip-send success in enterChatRoom,
     * so a failed tip send leaves the list without an adapter or observer.
     */
    private void setupChatList() {
        msgsAdapter = new LiveMsgsListAdapter2(this, chatRoomInfo);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(msgsAdapter);
        if (msgsAdapter.getItemCount() != 0) {
            // The ternary keeps the target at 0 or above; with a non-zero count it picks the last
            // index, so 5 items scroll to position 4.
            chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
        }
        observeChatMessages();
    }

    /**
     * 监听聊天室消息通知
     */
    private void observeChatMessages() {

        // Runs for each batch of incoming room messages: duplicates and messages lacking an
        // extension or content are dropped, the rest appended, and the list refreshed and scrolled
        // to the end even when nothing was added.
        chatMsgObserver = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                Log.i("hjh>>>", "收到消息" + messages.size());
                // 先过滤，避免重复添加
                pendingMessages.clear();
                pendingMessages.addAll(filterNewMessages(messages));
                if (pendingMessages.size() > 0) {
                    chatMessages.addAll(pendingMessages);
                }
                msgsAdapter.notifyDataSetChanged();
                // scroll to bottom
                chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
            }
        };

        // Registered here and removed in onDestroy with the same observer instance.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMsgObserver, true);
    }

    /**
     * 去掉无扩展字段、无内容以及已存在的消息
     */
    private List<ChatRoomMessage> filterNewMessages(List<ChatRoomMessage> messages) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getRemoteExtension() == null || messages.get(i).getContent() == null) {
                messages.remove(i);
            } else {
                if (chatMessages.contains(messages.get(i))) {
                    messages.remove(i);
                }
            }
        }
        return messages;
    }

    /**
     * 显示发送失败
     */
    private ChatRoomMessage checkSendResult(ChatRoomMessage message) {
        if (message != null && (message.getRemoteExtension() == null || message.getContent() == null)) {
            ToastUtil.showShort("发送失败.");
            return null;
        }

        return message;
    }

    /**
     * 发送文字
     */
    private void sendChatText(String textMsg) {
        // chatRoomInfo is set when the chat room is entered and msgsAdapter once the tip message
        // is sent; text typed before both is dropped without notice.
        if (chatRoomInfo == null || msgsAdapter == null) {
            return;
        }
        final ChatRoomMessage message = ChatRoomMessageBuilder
                .createChatRoomTextMessage(chatRoomInfo.getRoomId(), textMsg);// 普通文本消息
        // Sender nickname, avatar and record id travel in the remote extension; filterNewMessages
        // drops any message without an extension, so this map is what lets the message be listed.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("nickName", userPrefs.getNickName());
        hashMap.put("headUrl", userPrefs.getHeadPhoto());
        hashMap.put("recordId", "" + userPrefs.getRecordId());
        message.setRemoteExtension(hashMap);

        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // On success the sent message is added to the local list here and the list scrolls
                // to it; on failure or exception only a toast appears.
                if (checkSendResult(message) != null) {
                    chatMessages.add(message);
                }
                msgsAdapter.notifyDataSetChanged();
                chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
                chatInput.setText("");
            }

            @Override
            public void onFailed(int code) {
                Log.i("hjh>>>", "发送失败" + code);
                ToastUtil.showShort("发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                Log.i("hjh>>>", "发送失败" + exception.getMessage());
                ToastUtil.showShort("发送失败");
            }
        });

    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShort("由于您拒绝了权限 无法观看直播");
                    finish();
                    return;
                }
            }
            permissionsGranted = true;
            startPlayback();
        }
    }

    /**
     * Single entry point for starting the pull stream; it only calls playPullUrl.
     */
    private void startPlayback() {
        playPullUrl();
    }

    /**
     * Shows a 3, 2, 1, Go countdown on the main thread and then calls userLeaveRoom(false), whose
     * success path joins the channel. Action popups and the PPT popup are closed before the
     * countdown appears.
     */
    private void startInteractCountdown() {
        Log.i("GD>>>", "003doMicLinking.... ");
        dismissPopup();
        hidePpt();
        countDownText.setVisibility(View.VISIBLE);
        // Back handling stays blocked from here until joinChannel's onJoinSuccess or onJoinFailed,
        // or a network error on the leave request, sets exitEnabled and the back button again.
        exitEnabled = false;
        backButton.setEnabled(false);
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            // Each run shows one step and reposts itself 1000 ms later: countdown 3, 2 and 1 show
            // digits, 0 shows Go, and at -1 the text hides and the leave request goes out, about
            // four seconds after the first post.
            int countdown = 3;

            @Override
            public void run() {
                if (countdown > -1) {
                    if (countdown > 0) {
                        countDownText.setText(countdown + "");
                    } else {
                        countDownText.setText("Go");
                    }

                    handler.postDelayed(this, 1000);
                    countdown--;

                } else {
                    countDownText.setVisibility(View.GONE);
                    handler.removeCallbacks(this);
                    userLeaveRoom(false);
                }
            }
        });
    }

    /**
     * Configures the AV engine and joins the channel named interactRoomId. isJoinedInteract turns
     * a second call into a no-op until exitInteractChannel, enterRoomApi or the retry path clears
     * it. Reached from userLeaveRoom(false) after the countdown and from onCreate's guest path.
     */
    protected void joinChannel(final boolean retried) {
        Log.i("GD>>>", "joinChannel isJoinedInteract: " + isJoinedInteract);
        if (!isJoinedInteract) {
            isJoinedInteract = true;
            Log.i("GD>>>", "joinChannel.... ");

            // A fresh parameter set per call, kept in avChatParams until onDestroy clears it.
            avChatParams = new AVChatParameters();
            // With retried true, RTC, the camera capturer and the live-mode audio settings are
            // all skipped; only the shared parameters are set.
            if (!retried) {
                AVChatManager.getInstance().enableRtc();
                setupVideoSource(true);
                avChatParams.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
                //消除啸叫
                avChatParams.setBoolean(AVChatParameters.KEY_AUDIO_HOWLING_SUPPRESS, true);

                // The compositing layout carries the orientation-specific layoutConfig chosen in
                // onCreate.
                AVChatLiveCompositingLayout layout = new AVChatLiveCompositingLayout(4);
                layout.setExtraInfo(layoutConfig);
                avChatParams.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, layout);
                avChatParams.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_sdk_builtin_priority");
                avChatParams.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true);
                //设置回声消除
                avChatParams.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");
                // 设置自动增益控制
                avChatParams.setString(AVChatParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_sdk_builtin_priority");
            }
            // Shared settings come first, then the starting quality: preset 6 at 15 fps with a
            // bitrate cap of 900 * 1024 = 921600, the same values as the 高清 choice in
            // switchVideoQuality and the level 0 case of adjustVideoQuality.
            applyAvParams(avChatParams);
            avChatParams.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
            avChatParams.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
            avChatParams.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);

            // If the engine rejects the set with IllegalArgumentException, the guard is cleared so
            // the nested call with retried true can pass its own check and try again with only the
            // shared settings.
            try {
                AVChatManager.getInstance().setChannelProfile(0);
                AVChatManager.getInstance().setVideoQualityStrategy(1);
                AVChatManager.getInstance().setParameters(avChatParams);
            } catch (IllegalArgumentException e) {
                // 参数设置失败时按非互动模式重试
                isJoinedInteract = false;
                joinChannel(true);
            }
            if (interactCallType == CallType.VIDEO_TYPE) {
                AVChatManager.getInstance().enableVideo();
            }

            // videoPreview is true here, so the preview starts before the join completes.
            if (videoPreview) {
                AVChatManager.getInstance().startVideoPreview();
            }
            // The join result arrives through the callback below; until then exitEnabled stays
            // false from startInteractCountdown, so keys are swallowed.
            ChannelManager.getInstance().joinChannel(interactRoomId, videoPreview, new ChannelManager.JoinCallback() {
                @Override
                public void onJoinSuccess() {
                    // Joined: back handling returns, the speaker is turned on, the mic button
                    // shows unmuted, the pull player is released as the channel now carries the
                    // video, and the on-mic layout is shown.
                    LogUtil.verbose("AudienceMeetingActivity" + "加入互动直播间成功");

                    Log.i("GD>>>", "onJoinChannelSuccess....===== ");
                    exitEnabled = true;
                    backButton.setEnabled(true);

                    AVChatManager.getInstance().setSpeaker(true);
                    micButton.setSelected(false);
                    releaseVideoPlayer();
                    showOnMicView();
                }

                @Override
                public void onJoinFailed(int code) {
                    // Join failed: render, preview, video and RTC are torn down, with any error
                    // from these calls only logged so the remaining steps still run; then the
                    // apply flag and back handling are reset and leaveInteractLive tells the
                    // server the viewer is off mic.
                    Log.i("GD>>>", "onJoinChannelFailed....===== : " + code);
                    try {
                        ToastUtil.showShort("加入互动房间失败");
                        AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
                        AVChatManager.getInstance().stopVideoPreview();//关闭视频预览
                        AVChatManager.getInstance().disableVideo();
                        AVChatManager.getInstance().disableRtc();
                    } catch (Throwable throwable) {
                        Log.e("hjh>>>", "onJoinChannelFailed:" + throwable.getMessage());
                    }

                    hasAppliedInteract = false;
                    exitEnabled = true;
                    if (backButton != null) {
                        backButton.setEnabled(true);
                    }
                    leaveInteractLive();
                }
            });
        }
    }

    /**
     * Writes the settings every parameter set here shares: automatic codec mode, user role 0, the
     * fixed crop ratio, DTX, FPS reporting for onVideoFpsReported, a mirrored local preview,
     * speaker reporting, and the capture orientation. joinChannel, adjustVideoQuality and
     * switchVideoQuality each pass their set through here before setParameters.
     */
    private void applyAvParams(AVChatParameters mAVChatParameters) {
        mAVChatParameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto");
        mAVChatParameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");

        mAVChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);

        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 1);
        mAVChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_DTX_ENABLE, true);

        // 设置旋转
        mAVChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);
        mAVChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, true);
        mAVChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, true);

        int screenOrientation = this.getResources().getConfiguration().orientation;// 屏幕方向
        // Capture orientation follows liveData's screenDirection, not the device configuration
        // read in the line above.
        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, screenDirection);

        mAVChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);

        // 报告正在说话的用户
        mAVChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);

    }

    /**
     * Installs the video source before video is enabled. With true a camera capturer is created
     * and kept in the inherited cameraCapturer, which the flash, camera switch and zoom handlers
     * use; in this class it is called only with true, from joinChannel.
     */
    public void setupVideoSource(boolean useCamera)
    {
        if (useCamera) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }
        else {
            AVChatManager.getInstance().setupVideoCapturer(new YuvFileVideoCapturer("/sdcard/yuvtext.yuv", 352, 288, 25, 0, false));
        }
    }

    /**
     * Both preview helpers act only in a video call; in an audio call they do nothing.
     */
    private void startLocalPreview() {
        if (interactCallType == CallType.VIDEO_TYPE) {
            // 开启视频预览
            AVChatManager.getInstance().startVideoPreview();
        }
    }

    private void stopLocalPreview() {
        if (interactCallType == CallType.VIDEO_TYPE) {
            AVChatManager.getInstance().stopVideoPreview();
        }
    }

    /**
     * Stops and releases the stream player and hides it. stop() can throw IllegalStateException
     * when the player is not in a state that allows it; that is ignored so the release and hiding
     * still happen.
     */
    private void releaseVideoPlayer() {
        if (videoView != null) {
            try {
                GSYVideoManager.instance().getMediaPlayer().stop();
            } catch (IllegalStateException e) {
            }
            videoView.setStandardVideoAllCallBack(null);
            GSYVideoPlayer.releaseAllVideos();
            videoView.setAnimAndVisibility(false);
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the screen to the on-mic layout after a successful join. Quality state is reset to
     * automatic: level 3, and cycle index 1 so the first tap on the quality button selects 流畅.
     */
    private void showOnMicView() {
        isZoomAllowed = true;
        currentQualityLevel = 3;
        qualityCycleIndex = 1;
        autoQuality = true;

        videoQualityText.setVisibility(View.VISIBLE);
        videoQualityText.setText("自动");

        // Avatar overlays are cleared here; loadGuestStreams then shows them again for guests
        // holding a slot whose cameras are closed.
        interactView.noVideo0Layout.setVisibility(View.GONE);
        interactView.noVideo1Layout.setVisibility(View.GONE);
        interactView.noVideo2Layout.setVisibility(View.GONE);
        loadGuestStreams(presentationId);
        audioPlaceHolder.setVisibility(View.GONE);
        switchAudioButton.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        localVideoRender.setVisibility(View.VISIBLE);
        interactView.setVisibility(View.VISIBLE);
        anchorUiLayout.setVisibility(View.VISIBLE);
        interactButton.setVisibility(View.GONE);
        redCircleImage.setVisibility(View.GONE);

        Log.i("GD>>>", "showOnMicView执行了....");

        // Binds the camera output to the local renderer; onJoinFailed unbinds it by passing null.
        AVChatManager.getInstance().setupLocalVideoRender(localVideoRender, false, 2);
        // Going on mic lifts a local mute. onNumericNotice(0) re-enables chat input and shows the
        // unmute toast.
        if (muteStatus == 1) { // 被禁言
            muteStatus = 0;
            onNumericNotice(muteStatus);
        }
    }

    // 加入频道回调
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
        // Code 200 turns the speaker on; any other code is only logged, with a toast for 104,
        // which the code reports as the guest limit being reached.
        LogUtil.verbose("AudienceMeetingActivity" + "服务器连接回调");
        Log.i("GD>>>", "服务器连接回调");
        LogUtil.debug("AudienceMeetingActivity", "onJoinedChannel: " + code);
        if (code != 200) {// 加入频道失败
            if (code == 104) {
                ToastUtil.showShort("嘉宾已上限");
            }
            Log.i("GD>>>", "加入频道失败 code: " + code);
        } else {
            AVChatManager.getInstance().setSpeaker(true);
        }
    }

    // 用户加入
    @Override
    public void onUserJoined(String account) {
        LogUtil.verbose("AudienceMeetingActivity" + "用户加入频道：Creator()： account: " + account);
        TextUtils.isEmpty(guestAccountMap.get(account));
        // Guests fill three fixed slots in order. The flags videoOn, audioOn and locked mark slots
        // 0, 1 and 2 as taken. The labels "mVideoGuest1..3" stored in guestAccountMap are what
        // onUserLeave, onPresentationCustom and loadGuestStreams switch on. A fourth guest gets no
        // slot and is only logged.
        if (!interactView.videoOn) {
            guest0Render.setVisibility(View.VISIBLE);
            guestContainers.get(0).setVisibility(View.VISIBLE);
            AVChatManager.getInstance().setupRemoteVideoRender(account, guest0Render, false, 2);
            interactView.videoOn = true;
            guestAccountMap.put(account, "mVideoGuest1");
            LogUtil.verbose("AudienceMeetingActivity" + "第一个嘉宾..... ");
            return;
        }
        if (!interactView.audioOn) {
            guest1Render.setVisibility(View.VISIBLE);
            // Filling slot 1 also shows container 0, and slot 2 shows containers 0 and 1, so lower
            // containers stay visible when a later slot fills.
            guestContainers.get(0).setVisibility(View.VISIBLE);
            guestContainers.get(1).setVisibility(View.VISIBLE);
            AVChatManager.getInstance().setupRemoteVideoRender(account, guest1Render, false, 2);
            interactView.audioOn = true;
            guestAccountMap.put(account, "mVideoGuest2");
            LogUtil.verbose("AudienceMeetingActivity" + "第二个嘉宾..... ");
            return;
        }
        if (!interactView.locked) {
            guest2Render.setVisibility(View.VISIBLE);
            guestContainers.get(0).setVisibility(View.VISIBLE);
            guestContainers.get(1).setVisibility(View.VISIBLE);
            guestContainers.get(2).setVisibility(View.VISIBLE);
            AVChatManager.getInstance().setupRemoteVideoRender(account, guest2Render, false, 2);
            interactView.locked = true;
            guestAccountMap.put(account, "mVideoGuest3");
            LogUtil.verbose("AudienceMeetingActivity" + "第三个嘉宾..... ");
            return;
        }
        Log.i("GD>>>", "Audience onUserJoin  mInteraceView.guest0IsAudiencing: " + interactView.videoOn);
        Log.i("GD>>>", "Audience onUserJoin  mInteraceView.guest1IsAudiencing: " + interactView.audioOn);
        Log.i("GD>>>", "Audience onUserJoin  mInteraceView.guest2IsAudiencing: " + interactView.locked);
    }

    // 用户离开
    @Override
    public void onUserLeave(String account, int event) {
        // Frees the slot of a departing guest: its container is given back to the main view, the
        // slot flag cleared, its render hidden, its container made INVISIBLE so it keeps its
        // layout space, and its no-video overlay hidden. Accounts with no slot label, such as a
        // fourth guest, are only logged.
        Log.i("GD>>>", "onUserLeave yxAccount: " + account);
        LogUtil.verbose("AudienceMeetingActivity" + "用户离开频道");
        for (String key : guestAccountMap.keySet()) {
            Log.i("GD>>>", "onUserLeave map里面的 yxAccount: " + guestAccountMap.get(key));
        }
        String guestName = guestAccountMap.get(account);
        if (!TextUtils.isEmpty(guestName)) {
            switch (guestName) {
                case "mVideoGuest1":
                    interactView.restoreMainView(guest0Container);
                    interactView.videoOn = false;
                    guestRenders.get(0).setVisibility(View.GONE);
                    guestContainers.get(0).setVisibility(View.INVISIBLE);
                    interactView.noVideo0Layout.setVisibility(View.GONE);
                    break;
                case "mVideoGuest2":
                    interactView.restoreMainView(guest1Container);
                    interactView.audioOn = false;
                    guestRenders.get(1).setVisibility(View.GONE);
                    guestContainers.get(1).setVisibility(View.INVISIBLE);
                    interactView.noVideo1Layout.setVisibility(View.GONE);
                    break;
                case "mVideoGuest3":
                    interactView.restoreMainView(guest2Container);
                    interactView.locked = false;
                    guestRenders.get(2).setVisibility(View.GONE);
                    guestContainers.get(2).setVisibility(View.INVISIBLE);
                    interactView.noVideo2Layout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            Log.i("GD>>>", "onUserLeave guestName为null");
        }

        LogUtil.verbose("AudienceMeetingActivity" + "account: " + account);
        LogUtil.verbose("AudienceMeetingActivity" + "mZrTools.get_yx_account(): " + ZrApplication.preferences.getImAccount());

    }

    // 退出频道
    @Override
    public void onLeaveChannel() {
        LogUtil.verbose("AudienceMeetingActivity" + "退出频道");
    }

    // 双方协议版本不兼容
    @Override
    public void onProtocolIncompatible(int status) {
        LogUtil.verbose("AudienceMeetingActivity" + "双方协议版本不兼容");
    }

    /***
     * 从服务器断开连接, 当自己断网后超时后，会收到此通知
     * @param event
     */
    @Override
    public void onDisconnectServer(int event) {
        // Marks the connection as lost; nothing is torn down here. The next PriorityModel event on
        // the bus triggers leaveInteractAndExit.
        LogUtil.verbose("AudienceMeetingActivity" + "从服务器断开连接, 当自己断网后超时后，会收到此通知");
        Log.i("GD>>>", "从服务器断开连接, 当自己断网后超时后，会收到此通知 ");
        disconnected = true;
    }

    /**
     * Runs on the main thread for each PriorityModel posted on the default EventBus; before a
     * server disconnect it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriorityModel event) {
        if (disconnected) { // 断开过服务器时退出互动和房间
            Log.i("GD>>>", "网络连接成功 退出互动和房间");
            leaveInteractAndExit();
        }
    }

    /**
     * 网络状态发生变化
     *
     * @param account 网络状态有变化的用户ID
     * @param level   网络状态级别
     */
    @Override
    public void onNetworkQuality(String account, int level, AVChatNetworkStats avChatNetworkStats) {
        // Reacts only to the viewer's own account. Levels 0 to 3 set the loss indicator icon and
        // ask adjustVideoQuality for a preset: level 0 asks for 6 with reference 3, level 1 for 3
        // with reference 2, levels 2 and 3 for 2 with reference 1. Other levels are ignored.
        LogUtil.verbose("AudienceMeetingActivity" + "网络状态发生变化");

        Log.i("GD>>>", "user网络状况： " + account);
        if (accountHelper.getImAccount().equals(account)) // 我的网络状况
            switch (level) {
                case 0:
                    lostRateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.jiaohao), null);
                    adjustVideoQuality(6, 3);
                    break;
                case 1:
                    lostRateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.yiban), null);
                    adjustVideoQuality(3, 2);
                    break;
                case 2:
                    lostRateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hencha), null);
                    adjustVideoQuality(2, 1);
                    break;
                case 3:
                    lostRateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hencha), null);
                    adjustVideoQuality(2, 1);
                    break;
                default:
                    break;
            }
    }

    /**
     * 会话建立成功回调
     */
    @Override
    public void onCallEstablished() {
        LogUtil.verbose("AudienceMeetingActivity" + "会话成功建立");
        AVChatManager.getInstance().enableAudienceRole(false); // 关闭观众角色

    }

    @Override
    public void onDeviceEvent(int code, String desc) {
        LogUtil.verbose("AudienceMeetingActivity" + "语音采集设备和视频采集设备事件通知----code：" + code + "----desc：" + desc);
    }

    /**
     * 截取用户图像后的结果通知
     */
    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
        // Delivers the snapshot started from iv_shot. On success with a path the image is
        // previewed and the path kept in shotPath for the confirm button; on failure a toast
        // appears and shotPath keeps its previous value.
        LogUtil.verbose("AudienceMeetingActivity" + "截取用户图像后的结果通知。");
        if (success) {
            if (!TextUtils.isEmpty(file)) {
                shotPath = file;
                final Uri uri = Uri.parse(file);
                shotImage.setImageURI(uri);
                shotImage.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.showShortRes(R.string.shot_failed);
        }


    }

    /**
     * 客户端网络类型发生了变化通知
     */
    @Override
    public void onConnectionTypeChanged(int netType) {
        LogUtil.verbose("AudienceMeetingActivity" + "客户端网络类型发生了变化。");
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
        LogUtil.verbose("AudienceMeetingActivity" + "用户音视频数据录制结束。");

    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
        LogUtil.verbose("AudienceMeetingActivity" + "语音录制结束。");
    }

    @Override
    public void onLowStorageSpaceWarning(long spaceSize) {
        LogUtil.verbose("AudienceMeetingActivity" + "存储空间不足警告，存储空间低于20M时开始出现警告，出现警告时请及时关闭所有的录制服务，当存储空间低于10M时会自动关闭所有的录制功能。");
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
        LogUtil.verbose("AudienceMeetingActivity" + "用户第一帧视频数据绘制前通知。");

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
        LogUtil.verbose("AudienceMeetingActivity" + "第一帧绘制通知。");

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
        LogUtil.verbose("AudienceMeetingActivity" + "用户画面尺寸改变通知。");
    }

    /************/
    @Override
    public void onVideoFpsReported(String account, int fps) {
        // Logs each reported frame rate with a label looked up from a few fixed account ids, empty
        // for any other account. Reports arrive because applyAvParams enables
        // KEY_VIDEO_FPS_REPORTED. Accounts without a guest slot return right after the log.
        String role = "";
        switch (account) {
            case "09d51bfda03042ebbd22f2f962d3402c":
                role = "十一";
                break;
            case "bcdfae033b0d457f9baaf0609735279c":
                role = "十二";
                break;
            case "489894432e88458ea189a8decd60f06c":
                role = "张三";
                break;
            case "f63ff6fd56234828922c9107a437f443":
                role = "十四";
                break;
            case "d10a18ec6dcb426bac3d8a629bbc39ec":
                role = "李四";
                break;
            default:
                break;
        }
        Log.i("GD>>>", "account: " + role + "    fps: " + fps);
        LogUtil.verbose("AudienceMeetingActivity" + "用户视频画面fps更新, 需要设置参数 AVChatParameters.KEY_VIDEO_FPS_REPORTED.");
        String guestName = guestAccountMap.get(account);
        if (TextUtils.isEmpty(guestName)) return;
        if (fps < 5) {
            switch (guestName) {
                case "mVideoGuest1":
                    break;
                case "mVideoGuest2":
                    break;
                case "mVideoGuest3":
                    break;
                default:
                    break;
            }
        } else {
            switch (guestName) {
                case "mVideoGuest1":
                    break;
                case "mVideoGuest2":
                    break;
                case "mVideoGuest3":
                    break;
                default:
                    break;
            }
        }

    }

    /**************/

    @Override
    public void onAudioDeviceChanged(int device) {
        LogUtil.verbose("AudienceMeetingActivity" + "语音设备。");
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
        LogUtil.verbose("AudienceMeetingActivity" + "汇报正在说话的用户。");
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybe_clip) {
        return true;
    }

    @Override
    public void onAudioMixingEvent(int event) {
        LogUtil.verbose("AudienceMeetingActivity" + "伴音事件");
    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {
        LogUtil.verbose("AudienceMeetingActivity" + "实时统计信息");
    }

    @Override
    public void onLiveEvent(int eventCode) {
        LogUtil.verbose("AudienceMeetingActivity" + "互动直播相关事件通知--onLiveEvent:" + eventCode);

    }

    /*************************************************************************************************/

    // 自动模式下网络变差时降低视频质量
    private void adjustVideoQuality(int newQuality, int referenceLevel) {
        // Lowers quality in automatic mode and never raises it. currentQualityLevel holds the best
        // level allowed so far; a report whose reference is not below it changes nothing. Example:
        // at 3, a level 1 report passes reference 2, so the level drops to 2 and preset 3 with 10
        // fps and 400 * 1024 = 409600 is applied; a later level 0 report passes reference 3, not
        // below 2, so quality stays down until 自动 is chosen again.
        if (autoQuality) {
            Log.i("GD>>>", "currentQuality: " + currentQualityLevel + "  level: " + referenceLevel);
            if (currentQualityLevel <= referenceLevel) {
                return;
            } else {
                currentQualityLevel = referenceLevel;// 降级
            }
            AVChatParameters mAVChatParameters = new AVChatParameters();
            mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, newQuality);
            // Presets 2 and 3 share 10 fps and the lower cap; preset 6 gets 15 fps and 900 * 1024;
            // any other preset sets only the quality key.
            switch (newQuality) {
                case 2:
                case 3:
                    mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                    mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                    break;
                case 6:
                    mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
                    mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
                    break;
                default:
                    break;
            }
            // Shared settings from applyAvParams are added again so each update carries them as
            // well.
            applyAvParams(mAVChatParameters);
            AVChatManager.getInstance().setParameters(mAVChatParameters);
        }
    }

    // 点击切换质量
    private void switchVideoQuality() {
        // Each tap moves to the next of four choices and applies it: 1 流畅 (preset 2), 2 标清 (preset
        // 3), 3 高清 (preset 6), 4 自动. The index grows after each tap and wraps to 1 once past 4, so
        // five taps from 1 run 流畅, 标清, 高清, 自动, 流畅. The three manual choices turn automatic mode
        // off, which stops adjustVideoQuality from acting.
        if (qualityCycleIndex > 4) {
            qualityCycleIndex = 1;
        }
        AVChatParameters mAVChatParameters = new AVChatParameters();
        switch (qualityCycleIndex) {
            case 1:// 流畅
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 2);
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                ToastUtil.showLong("切换成了流畅");
                videoQualityText.setText("流畅");
                autoQuality = false;
                break;
            case 2:// 标清
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 3);
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                ToastUtil.showLong("切换成了标清");
                videoQualityText.setText("标清");
                autoQuality = false;
                break;
            case 3:// 高清
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
                mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
                ToastUtil.showLong("切换成了高清");
                videoQualityText.setText("高清");
                autoQuality = false;
                break;
            case 4:// 自动
                // 自动 picks its first preset from the loss indicator's text: 极差 and 较差 give preset
                // 2, 正常 preset 3, 流畅 preset 6. onNetworkQuality changes only the indicator's icon,
                // so when the text matches none of these only the shared settings are applied.
                switch (lostRateText.getText().toString()) {
                    case "网络:极差":
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 2);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                    case "网络:较差":
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 2);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                    case "网络:正常":

                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 3);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                    case "网络:流畅":

                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
                        mAVChatParameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
                        break;
                    default:
                }

                ToastUtil.showLong("切换成了自动");
                videoQualityText.setText("自动");
                // Resets the downgrade ceiling to the top level so adjustVideoQuality may lower it
                // again from 3.
                currentQualityLevel = 3;
                autoQuality = true;
                break;
            default:
        }
        applyAvParams(mAVChatParameters);
        AVChatManager.getInstance().setParameters(mAVChatParameters);

        qualityCycleIndex++;
    }

    /**********************************************************************************************/

    @Override
    protected void onRoomIdNotice(String meetingName) {
        // Host accepted the viewer's request and sent the channel name: the viewer is marked on
        // mic, the name stored for the later exit, and the countdown begins.
        Log.i("GD>>>", "agreeInteractNotice " + "房主同意互动 003 ");
        isZoomAllowed = true;
        this.meetingName = meetingName;

        // Saved so that the isGuest branch of onCreate can read the channel name back.
        ZrApplication.preferences.setInteractRoom(meetingName);
        if (isZoomAllowed) {
            startInteractCountdown();
        }
    }

    @Override
    protected void onInteractInvite() {
        // Host invitations are accepted at once with 1; the server's reply supplies the channel
        // name and starts the countdown inside audienceAgreeHost.
        Log.i("GD>>>", "房主邀请你加入互动..........");
        audienceAgreeHost(presentationId, 1);
    }

    @Override
    protected void onAudioModeNotice() {
        // Host put the viewer in audio mode: local preview stops, the server is told the camera is
        // off (operation 1), and the audio placeholder and video icon show. A server refusal
        // reverts these through restoreCameraState.
        ToastUtil.showWarning(activityContext, "房主对您设置为音频模式");
        stopLocalPreview();
        changeCameraState(1);
        audioOnlyMode = true;
        audioPlaceHolder.setVisibility(View.VISIBLE);
        switchAudioButton.setImageResource(R.drawable.video_play);

    }

    @Override
    protected void onCode008Notice() {
        // Handles the live-ended notice: marks it in liveEndedFlag and shows a dialog that cannot
        // be cancelled; its button runs exitLive, whose finishAndNotify opens the end screen
        // because of the flag. The builder is reused on a repeat notice, and nothing is shown once
        // the page is finishing.
        liveEndedFlag = 1;
        Log.i("GD>>>", "直播已结束..........");
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(currentActivity);
        }
        dialogBuilder.setIcon(R.drawable.warning);
        dialogBuilder.setTitle("温馨提醒");
        dialogBuilder.setMessage("已结束");
        dialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitLive();
            }
        });
        dialogBuilder.setCancelable(false);

        if (!isFinishing())
            dialogBuilder.show();
    }

    @Override
    protected void onShareContentNotice(InteractingShareContentNoticeModel model) {
        // A new shared item lights the share-content button; if a content popup is open, it is
        // refreshed and the light turned off again as the item is already in view.
        shareContentButton.setSelected(true);// 显示变色
        // The vibration pattern waits 100 ms, vibrates 300 ms and does not repeat (-1).
        vibrator.vibrate(new long[]{100, 300}, -1);
        if (popup != null && popup.isShowing()) {
            // 资料的话直接刷新列表就可以了
            popup.refresh();
            shareContentButton.setSelected(false);

        }
    }

    @Override
    protected void onTextNotice(String account) {// 退出互动
        // Host removed the viewer from the mic. Only while on mic, the channel is left and
        // onExitInteractSuccess returns to watching; the account argument is only logged. A failed
        // exit leaves the on-mic state as it is.
        Log.i("GD>>>", "自定义通知 yxAccount: " + account);
        Log.i("GD>>>", "自定义通知 tools.get_yx_account(): " + userPrefs.getImAccount());
        if (isZoomAllowed) {
            Log.i("GD>>>", "主播要移除你");
            ChannelManager.getInstance().exitChannel(videoPreview, interactCallType == CallType.VIDEO_TYPE, true, meetingName, new ChannelManager.ExitCallback() {
                @Override
                public void onExitSuccess() {
                    onExitInteractSuccess();
                }

                @Override
                public void onExitFailed(int code) {
                    Log.i("GD>>>", "云信端 退出互动失败 code: " + code);
                    ToastUtil.showLong("退出互动失败");
                }
            });
        }
    }

    @Override
    protected void onKickedOutNotice() {
        // On mic, the interactive exit runs first and then the room is left; otherwise only the
        // room leave request runs, which closes the page on success.
        Log.i("GD>>>", "您被已被踢出房间");
        ToastUtil.showShort("您被已被踢出房间");
        if (isZoomAllowed) {
            leaveInteractAndExit();
        } else {
            userLeaveRoom(true);
        }
    }

    @Override
    protected void onPptSharedNotice() {
        // A shared PPT lights the PPT button and vibrates. For non-guests a detached View carrying
        // the iv_PPT id is fed to onClick one second later, which opens the PPT popup; onDestroy
        // removes this delayed run if it has not fired.
        pptButton.setSelected(true);
        vibrator.vibrate(new long[]{100, 300}, -1);
        if (!isGuest) {
            final View pptTrigger = new View(this);
            // The id is the only thing onClick reads from the view it gets.
            pptTrigger.setId(R.id.iv_PPT);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delayed run fires, so a popup the user opened during that
                    // second is not opened again.
                    if (meetingPptPopup == null || !meetingPptPopup.isShowing())
                        onClick(pptTrigger);
                }
            }, 1000);
        }
    }

    @Override
    protected void onNumericNotice(int code) {
        muteStatus = code; // 1->禁言 0->取消禁言
        if (code == 1) {
            ToastUtil.showWarning(activityContext, "您已被禁言");
        } else {
            ToastUtil.showSuccess(activityContext, "您已被解除禁言");
        }

        if (chatInput != null && code == 1) {
            chatInput.setHint("您已经被房主禁言");
            chatInput.setEnabled(false);
        } else if (chatInput != null) {
            chatInput.setHint("请输入聊天内容");
            chatInput.setEnabled(true);
        }
    }

    @Override
    protected void onCustomMessage(CustomMsgModel model) {
        // Mirrors the host's camera flag: 1 shows the audio placeholder and sets closeCameraFlag,
        // any other value hides it and clears the flag. A message without extension parameters
        // changes nothing.
        CustomMsgModel.ExtendParametersBean extendParameters = model.getExtendParameters();
        if (extendParameters != null) {
            if (extendParameters.getCloseCameraFlag() == 1) {
                audioPlaceHolder.setVisibility(View.VISIBLE);
                closeCameraFlag = 1;
            } else {
                audioPlaceHolder.setVisibility(View.GONE);
                closeCameraFlag = 0;
            }
        }
    }

    // 嘉宾开关摄像头
    @Override
    protected void onPresentationCustom(CustomMsgModel customMsgModel) {
        // The account in the message is mapped to its slot through guestAccountMap, and the slot's
        // no-video overlay is shown with the guest's round avatar and a rotate animation, or
        // hidden again. Messages with an empty account or for an account without a slot are
        // ignored.
        Log.i("GD>>>", "----------------------customMsgModel: " + customMsgModel.toString());
        Animation rotateAnim = AnimationUtils.loadAnimation(AudienceMeetingActivity.this, R.anim.live_novideo_rotate);
        CustomMsgModel.ExtendParametersBean extendParameters = customMsgModel.getExtendParameters();
        String yxAccount = extendParameters.getCloseCameraAccount();
        if (TextUtils.isEmpty(yxAccount)) return;
        String guestName = guestAccountMap.get(yxAccount);// 可能为null

        if (TextUtils.isEmpty(guestName)) return;
        String state = customMsgModel.getCode();
        switch (state) {
            case "030": // 关闭摄像头
                // Guest camera events only change the guest's own slot, not the shared closeCameraFlag.
                switch (guestName) {
                    case "mVideoGuest1":
                        interactView.noVideo0Layout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(extendParameters.getHeadUrl())
                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideo0Image);
                        interactView.noVideo0Image.startAnimation(rotateAnim);
                        break;
                    case "mVideoGuest2":
                        interactView.noVideo1Layout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(extendParameters.getHeadUrl())
                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideo1Image);
                        interactView.noVideo1Image.startAnimation(rotateAnim);
                        break;
                    case "mVideoGuest3":
                        interactView.noVideo2Layout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(extendParameters.getHeadUrl())
                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideo2Image);
                        interactView.noVideo2Image.startAnimation(rotateAnim);
                        break;
                    default:
                        break;
                }
                break;
            case "031": // 打开摄像头
                switch (guestName) {
                    case "mVideoGuest1":
                        interactView.noVideo0Layout.setVisibility(View.GONE);
                        break;
                    case "mVideoGuest2":
                        interactView.noVideo1Layout.setVisibility(View.GONE);
                        break;
                    case "mVideoGuest3":
                        interactView.noVideo2Layout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void changeRoomMode(CustomMsgModel model) {
        // Mode 0 resumes the pull stream and hides the private placeholder; mode 1 releases the
        // player, tells the viewer and shows the placeholder. Other modes change nothing.
        int roomMode = model.getExtendParameters().getRoomMode();
        switch (roomMode) {
            case 0: // 公开
                startPlayback();
                privateHolder.setVisibility(View.GONE);
                break;
            case 1: // 私有
                releaseVideoPlayer();
                ToastUtil.showShort("房主已将房间设为私谈模式");
                privateHolder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    protected View getContentView() {
        return rootLayout;
    }

    @Override
    protected void onKeyboardHidden() {
        if (invitePopup != null && invitePopup.isShowing()) {
            return;
        }
        sendMsgLayout.setVisibility(View.GONE);
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        applyListText.setVisibility(View.VISIBLE);


        if (msgsAdapter != null && msgsAdapter.getChatRoomPopup() != null)
            msgsAdapter.getChatRoomPopup().dismiss();
    }

    @Override
    protected void onKeyboardShown() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches every click by view id, including buttons inside popups opened through
        // showPopup and the detached PPT view from onPptSharedNotice. The number passed to
        // showPopup is the popup type: 1 with the exit layout, 5 with the exit-interaction layout,
        // 2 and 3 with the two apply layouts.
        switch (view.getId()) {

            case R.id.iv_back:
                showPopup(layoutInflater.inflate(R.layout.popup_exit_live, null), 1);
                break;
            // Confirmed exit: on mic the interaction is left before the room; otherwise only the
            // room leave request runs.
            case R.id.btn_sure_exit:
                dismissPopup();
                Log.i("GD>>>", "退出直播 isMeOnMic: " + isZoomAllowed);

                if (isZoomAllowed) {
                    leaveInteractAndExit();
                } else {
                    userLeaveRoom(true);
                }
                break;

            // On mic, only the channel is exited with exitRoomMode false, which brings the viewer
            // back to watching through onExitInteractSuccess; otherwise the page closes and the
            // player is released.
            case R.id.btn_know: // 直播结束
                dismissPopup();
                Log.i("GD>>>", "isMeOnMic: " + isZoomAllowed);
                if (isZoomAllowed) {
                    exitInteractChannel(false);
                } else {
                    exitLive();
                    releaseVideoPlayer();
                }
                break;
            case R.id.tv_exit_interact: // 退出互动
                showPopup(layoutInflater.inflate(R.layout.popup_exit_interact, null), 5);
                break;
            case R.id.btn_sure_exit_interact: // 退出互动 确定
                dismissPopup();
                if (isZoomAllowed) {
                    leaveInteractLive();
                }
                break;
            case R.id.tv_interaction_apply_list: // 打开申请列表
                showApplyList();
                break;
            case R.id.iv_microphone: // 麦克风
                micMuted = !micMuted;
                micButton.setSelected(micMuted);
                AVChatManager.getInstance().muteLocalAudio(micMuted);
                break;
            case R.id.iv_bolt: // 闪光灯
                // Flash toggles only while frontCamera is true; otherwise the toast is shown and
                // the capturer is not touched.
                if (frontCamera) {
                    flashButton.setSelected(!flashButton.isSelected());
                    cameraCapturer.setFlash(flashButton.isSelected());
                } else {
                    ToastUtil.showLong("前置摄像头不支持闪光灯");
                }

                break;
            case R.id.iv_zhuanXiang: // 摄像头切换
                // cameraCapturer is created in setupVideoSource during joinChannel and dropped on
                // exit, so this needs the viewer to be on mic. Each switch flips frontCamera; when
                // it becomes false the flash button is deselected.
                cameraCapturer.switchCamera();
                frontCamera = !frontCamera;
                if (!frontCamera) {
                    flashButton.setSelected(false);
                }

                break;
            case R.id.tv_set_video_quality: // 视频流畅度（等级）
                switchVideoQuality();
                break;
            case R.id.iv_audience: // 观众列表
                new BaseListPopup(this, presentationId, false).show();
                break;
            case R.id.iv_interact: // 申请互动
                if (hasAppliedInteract) {
                    showPopup(layoutInflater.inflate(R.layout.popup_apply_hd_already, null), 3);
                } else {
                    showPopup(layoutInflater.inflate(R.layout.popup_apply_hd, null), 2);
                }
                break;
            case R.id.btn_apply_hd: // 申请
                // The apply button stays disabled until the request's onFinish, so a second tap
                // cannot send another request meanwhile.
                view.setEnabled(false);
                dismissPopup();
                applyInteract(view);
                break;

            case R.id.rl_allView_layout: // 视频布局
                toggleChatVisibility();
                break;
            case R.id.iv_shot_cancel: // 图片返回
                shotImage.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_keyboard: // 键盘 弹出
                KeyboardUtil.showKeyboard(chatInput);
                sendMsgLayout.setVisibility(View.VISIBLE);
                bottomFunctionLayout.setVisibility(View.GONE);
                applyListText.setVisibility(View.GONE);

                // Opening the keyboard also sets the player to fill its parent layout.
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                break;
            case R.id.iv_switch_audio: // 音频视频切换
                // Turns the camera off or on locally first, then reports the new state (1 off, 0
                // on) to the server; audioOnlyMode is flipped after the request is sent, and
                // restoreCameraState flips it back if the server refuses.
                if (audioOnlyMode) {
                    startLocalPreview();
                    changeCameraState(0);
                    audioPlaceHolder.setVisibility(View.GONE);
                    switchAudioButton.setImageResource(R.drawable.voice_play);
                } else {
                    stopLocalPreview();
                    changeCameraState(1);
                    audioPlaceHolder.setVisibility(View.VISIBLE);
                    switchAudioButton.setImageResource(R.drawable.video_play);
                }
                audioOnlyMode = !audioOnlyMode;
                break;

            case R.id.iv_interview_bm:// 面试报名
                showSignUpPopup();
                break;

            case R.id.iv_share: // 分享
                // Trailer type 1 shares the channel's text and picture; other rooms share the
                // manager's name and avatar.
                if (liveData.getLiveTrailerType() == 1) {
                    new SharePopupWindow(activityContext, this, roomRealCode,
                            liveData.getShareUrl(), liveData.getRoomName(), liveData.getChannelContent(), liveData.getChannelPic(),
                            true).showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                } else {
                    new SharePopupWindow(activityContext, this, roomRealCode,
                            liveData.getShareUrl(), liveData.getRoomName(), liveData.getManagerNickName(), liveData.getManagerHeadUrl(),
                            false).showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv_PPT:
                showPptPopup();
                break;

            case R.id.iv_add_friends:
                showInvitePopup();

                break;
            case R.id.iv_share_content:
                // interacting is true while any guest slot is taken; it is passed to the content
                // popup, opened as type 1 here and as type 2 for the memo below.
                boolean interacting=interactView.videoOn||interactView.audioOn||interactView.locked;
                shareContentButton.setSelected(false);
                popup = new MeetingSharePopup(AudienceMeetingActivity.this, presentationId, 1, false,interacting);

                popup.show();
                break;
            case R.id.iv_memorandum: // 备忘录
                popup = new MeetingSharePopup(AudienceMeetingActivity.this, presentationId, 2, false, false);
                popup.show();

                break;
            case R.id.tv_shot_sure: // 图片 确定
                shotLayout.setVisibility(View.GONE);
                shotImage.setVisibility(View.INVISIBLE);

                // Passes the room id and snapshot path to the share editor, started with request
                // code 100.
                Intent intent = new Intent(activityContext, WriteShareContentActivity.class);
                intent.putExtra("JUMPFLAG", 1);
                intent.putExtra("roomId", presentationId);
                intent.putExtra("shotPath", shotPath);
                startActivityForResult(intent, permissionRequestCode);
                break;

            case R.id.tv_shot_cancel: // 图片 取消
                shotLayout.setVisibility(View.GONE);
                shotImage.setVisibility(View.INVISIBLE);
                break;

            case R.id.iv_shot:
                // Snapshot of the viewer's own stream; the result comes back in
                // onTakeSnapshotResult.
                AVChatManager.getInstance().takeSnapshot(ZrApplication.preferences.getImAccount());
                break;

            default:
                break;
        }
    }

    // 报名面试popup
    private void showSignUpPopup() {
        // The web client forwards file requests from the sign-up page to onFileChooser on this
        // page.
        FileChooserChromeClient mWebChromeClient = new FileChooserChromeClient();
        mWebChromeClient.setFileChooserCallback(this);
        signUpPopup = new SignUpInterviewPopup(this, liveData.getSignUpUrl(), mWebChromeClient);
        signUpPopup.show();
    }

    private void showPptPopup() {

        // Opens the PPT popup, falling back to the page list in liveData when none is loaded. The
        // inherited stopped flag is true while it shows and set false once it is dismissed.
        pptButton.setSelected(false);
        if (pptPageList == null || pptPageList.size() <= 0) {
            pptPageList = liveData.getPptList();

        }
        boolean interacting=interactView.videoOn||interactView.audioOn||interactView.locked;
        meetingPptPopup = new MeetingPPTpopup(this, presentationId,
                isZoomAllowed, false, screenDirection,interacting);
        meetingPptPopup.show();

        stopped = true;
        meetingPptPopup.setDismissListener(new BasePopup.PopupDismissListener() {
            @Override
            public void onDismiss() {
                stopped = false;
                Log.i("hjh>>>", "关闭演示文稿");
            }
        });

    }


    private void showInvitePopup() {
        invitePopup = new PhoneCallPopup(this, presentationId,
                true, liveData.getCallPage(), liveData.getRoomName(), liveData.getManagerNickName()
                , liveData.getRoomRealCode(), liveData.getManagerHeadUrl());
        invitePopup.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /** 判断是否应该隐藏消息输入框
         *  如果当前焦点在消息输入框，并且点在消息输入框外
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditor(view, sendButton, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sendMsgLayout.setVisibility(View.GONE);
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                roomIdText.setVisibility(View.VISIBLE);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditor(View view, View button, MotionEvent event) {
        // Returns false unless the focus is an EditText and the button a TextView. The inside area
        // runs in x from the box's left edge to the button's left edge plus the box's width, and
        // in y from the button's top to the box's bottom. Example: box at (0, 1000) sized 600 by
        // 80 and button at (620, 1000) give x 0 to 1220 and y 1000 to 1080, so a touch at (700,
        // 1040) counts as inside.
        if (view == null || button == null || !(view instanceof EditText) || !(button instanceof TextView)) {
            return false;
        }
        int[] llocation = {0, 0};
        int[] blocation = {0, 0};
        view.getLocationInWindow(llocation); // 获取编辑框在当前窗口内的绝对坐标
        button.getLocationInWindow(blocation);
        int left = llocation[0];
        int top = llocation[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        int leftb = blocation[0];
        int topb = blocation[1];
        int bottomb = topb + view.getHeight();
        int rightb = leftb + view.getWidth();
        if (event.getX() > left && event.getX() < rightb &&
                event.getY() > topb && event.getY() < bottom) {// 点击发送键不算外面
            return false;
        } else {
            return true;
        }
    }

    /*******************************************************************/

    @Override
    public void onFileChooser(ValueCallback<Uri[]> fileChooserCallback) {
        // Called by the sign-up page's web client when the page asks for a file.
        openFileChooserForAndroid5(fileChooserCallback);
    }

    private void openFileChooserForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        Log.i("GD>>>", "........openFileChooserImplForAndroid5........");
        // Keeps the web callback, then opens the system chooser over an openable GET_CONTENT
        // request for any type, narrowed by EXTRA_MIME_TYPES to images, PDF and the two document
        // types listed, with request code 2.
        fileChooserCallback = uploadMsg;


        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES
                , new String[]{"image/*", "application/pdf", "application/doc", "application/docx"});

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, 2);
    }

    // 申请权限
    private boolean checkPermissions() {
        // Below Android 6.0 permissions are granted at install, so it returns true. Otherwise it
        // collects the storage, camera, audio, phone-state, contacts and SMS permissions not yet
        // granted; if any are missing it requests them with code 100 and returns false, leaving
        // the rest to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> perms = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_CONTACTS);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.SEND_SMS);
            }
            if (perms.size() != 0) {
                String[] str = perms.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, str, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /****************************************************************************/
    // 控制消息列表的显隐

    private void toggleChatVisibility() {
        // Fades the video container out or back in over 300 ms; setFillAfter keeps the end alpha
        // after the animation ends. The send bar is hidden and the interactive layer brought to
        // the front, and chatVisible records which way the next tap goes.
        sendMsgLayout.setVisibility(View.GONE);

        if (chatVisible) {
            fadeAnimation = new AlphaAnimation(1, 0);

        } else {
            fadeAnimation = new AlphaAnimation(0, 1);
        }
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setDuration(300);

        videoContainer.startAnimation(fadeAnimation);
        rootLayout.bringChildToFront(interactView);// 将交互层放在最上面不让其被遮挡住

        chatVisible = !chatVisible;
    }

    private void showApplyList() {
        ApplyListPopup applyListPopup = new ApplyListPopup(this, presentationId, -1);
        applyListPopup.show();
    }


    private void changeCameraState(int operation) {
        // Reports the local camera state to the server, 0 for on and 1 for off, tagged with this
        // page so onDestroy cancels it. A reply whose success field is not 1 shows the server's
        // message, or a generic one when empty, and undoes the local switch; a network error
        // undoes it too.
        OkGo.get("https://api.live.example/live/api/liveRoomPart/changeCameraState/" + presentationId + "/" + operation).tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 1) {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            restoreCameraState(operation);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络异常");
                        restoreCameraState(operation);
                    }
                });

    }

    // 服务器切换失败时恢复摄像头状态
    private void restoreCameraState(int operation) {
        // Undoes a rejected switch by going the other way. Example: the user turns the camera on
        // (0), the server refuses, so preview stops, the placeholder shows and audioOnlyMode
        // flips back to true. No request is sent, as the server kept its state.
        if (operation == 0) {
            // Undoing a rejected "on" means going back to audio-only; the else branch undoes a
            // rejected "off" by restarting the preview.
            stopLocalPreview();
            audioPlaceHolder.setVisibility(View.VISIBLE);
            switchAudioButton.setImageResource(R.drawable.video_play);
            audioOnlyMode = !audioOnlyMode;
        } else {
            startLocalPreview();
            audioPlaceHolder.setVisibility(View.GONE);
            switchAudioButton.setImageResource(R.drawable.voice_play);
            audioOnlyMode = !audioOnlyMode;
        }
    }

    /**********************讲话权交互*****************************************************************************************/
    private void userLeaveRoom(final boolean closeRoom) {
        // Tells the server the viewer stops watching, with a loading dialog meanwhile. Any success
        // value other than 0 counts as success here: closeRoom true then closes the page through
        // exitLive, false goes on to joinChannel for the mic. A failure reply only shows a
        // message; a network error also re-enables the back handling that startInteractCountdown
        // turned off.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.get("https://api.live.example/live/api/liveRoom/userLeaveLiveRoom/" + presentationId).tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            if (closeRoom) { // 退出房间
                                exitLive();
                            } else { // 上麦需要加入互动房间
                                joinChannel(false);
                            }

                        } else {
                            Log.i("GD>>>", "结束观看直播失败 msg: " + statusModel.getMsg());
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");

                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        ToastUtil.showShort("退出失败");
                        ToastUtil.showShort("网络错误" + response.message());
                        exitEnabled = true;
                        backButton.setEnabled(true);

                    }
                });
    }

    // 退出直播
    private void exitLive() {
        // Page-closing path used by the end dialog, the btn_know button when not on mic, and
        // userLeaveRoom(true).
        exitInteractAndRoom();
    }

    /**
     * 退出频道并退出聊天室
     */
    private void exitInteractAndRoom() {
        // On mic, the channel exit is requested and the capturer dropped without waiting for the
        // exit result; then the chat room is left and the page closes at once.
        if (isZoomAllowed) { // 上麦的时候退出
            ChannelManager.getInstance().exitChannel(videoPreview, interactCallType == CallType.VIDEO_TYPE, true, meetingName, new ChannelManager.ExitCallback() {
                @Override
                public void onExitSuccess() {

                }

                @Override
                public void onExitFailed(int code) {
                    Log.i("GD>>>", "onExitChannelFailed 退出互动失败 code: " + code);
                }
            });
            cameraCapturer = null;

        }
        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        finishAndNotify();
    }

    /**
     * 离开房间并关闭页面
     */
    private void finishAndNotify() {
        // Last step of exitInteractAndRoom: the room is left through ChatRoomManager before
        // finish(), and the two follow-ups below run after it.
        ChatRoomManager.getInstance().leaveRoom(chatRoomId);
        finish();
        // autoRoomFlag is set only in the isGuest branch of onCreate.
        if (autoRoomFlag) {
            EventBus.getDefault().post("showAutoRoom");
        }
        // Set by onCode008Notice. The end screen opens once and the static flag is cleared so later
        // rooms do not inherit it.
        if (liveEndedFlag == 1) {
            Intent intent = new Intent(activityContext, LiveEndActivity.class);
            intent.putExtra("roomId", presentationId);
            startActivity(intent);
            liveEndedFlag = 0;
        }


    }

    // 获取嘉宾列表，显示已关闭摄像头嘉宾的头像
    private void loadGuestStreams(String roomId) {
        // Fetches the guest stream list after going on mic; entries are matched to slots through
        // each entry's host account, and a failure reply shows the server's message or a generic
        // one.
        OkGo.get("https://api.live.example/live/api/liveRoom/guestStreamList/" + roomId).tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "getGuestCount: " + response.body());

                        if (statusModel.getSuccess() == 1) {
                            // The body is parsed a second time, with Gson, into the full model;
                            // null entries are skipped.
                            MoreIntercativeModel model = new Gson().fromJson(response.body(), MoreIntercativeModel.class);
                            List<MoreIntercativeModel.ContentBean> data = model.getContent();
                            for (int i = 0; i < data.size(); i++) {
                                MoreIntercativeModel.ContentBean bean = data.get(i);

                                if (bean == null) continue;

                                // 过滤出关闭摄像头的
                                if (bean.getIsCloseCameraFlag() != 1) {
                                    continue;
                                }

                                // Only guests that already hold a slot and have their camera
                                // closed get the avatar. Later changes arrive through
                                // onPresentationCustom.
                                String guestName = guestAccountMap.get(bean.getHostYunXinId());
                                if (TextUtils.isEmpty(guestName)) {
                                    continue;
                                }
                                // A fresh rotate animation is loaded for each matched guest.
                                Animation rotateAnim = AnimationUtils.loadAnimation(activityContext, R.anim.live_novideo_rotate);
                                switch (guestName) {
                                    case "mVideoGuest1":
                                        interactView.noVideo0Layout.setVisibility(View.VISIBLE);
                                        Glide.with(activityContext)
                                                .load(bean.getHeadUrl())
                                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                                .into(interactView.noVideo0Image);
                                        interactView.noVideo0Image.startAnimation(rotateAnim);
                                        break;
                                    case "mVideoGuest2":
                                        interactView.noVideo1Layout.setVisibility(View.VISIBLE);
                                        Glide.with(activityContext)
                                                .load(bean.getHeadUrl())
                                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                                .into(interactView.noVideo1Image);
                                        interactView.noVideo1Image.startAnimation(rotateAnim);

                                        break;
                                    case "mVideoGuest3":
                                        interactView.noVideo2Layout.setVisibility(View.VISIBLE);

                                        Glide.with(activityContext)
                                                .load(bean.getHeadUrl())
                                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                                .into(interactView.noVideo2Image);
                                        interactView.noVideo2Image.startAnimation(rotateAnim);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络异常");
                    }
                });
    }

    // 退出互动，留在房间
    private void leaveInteractLive() {
        // Tells the server the viewer leaves the mic but stays in the room; only on success 1 is
        // the channel exited through exitInteractChannel(false), and any failure leaves the on-mic
        // state unchanged. Used by the exit-interaction button, a failed join and the host
        // leaving.
        final Dialog dialog = DialogUtils.showLoadingDialog(activityContext, getString(R.string.loading));
        OkGo.get("https://api.live.example/live/api/liveRoom/leaveInteractLive/" + presentationId).tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            exitInteractChannel(false);
                        } else {
                            Log.i("GD>>>", statusModel.getMsg() + "： 退出互动失败");
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        ToastUtil.showShort("退出互动失败");
                        Log.i("GD>>>", "onError code:" + response.code());
                    }
                });
    }

    // 先退出互动，再退出房间
    private void leaveInteractAndExit() {
        // Same server call as leaveInteractLive, but on success the channel exit runs with
        // exitRoomMode true, so the room is left and the page closed afterwards. Used for the
        // confirmed exit while on mic, a kick-out, a reconnect after a disconnect and the guest
        // start-up path.
        final Dialog dialog = DialogUtils.showLoadingDialog(AudienceMeetingActivity.this, getString(R.string.loading));
        OkGo.get("https://api.live.example/live/api/liveRoom/leaveInteractLive/" + presentationId).tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            exitInteractChannel(true);
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            Log.i("GD>>>", statusModel.getMsg() + "： 退出互动失败");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        ToastUtil.showShort("退出互动失败");
                        Log.i("GD>>>", "onError code:" + response.code());
                        ToastUtil.showShort("网络错误" + response.code());


                    }
                });
    }

    // 退出互动频道（只有互动状态可以调用）
    private void exitInteractChannel(final boolean exitRoomMode) {
        // Leaves the channel only while on mic; otherwise it does nothing. On success the join
        // guard is cleared, userLeaveRoom(true) runs first when exitRoomMode is set, and
        // onExitInteractSuccess then restores the watching state. A failed exit only shows a
        // toast.
        if (isZoomAllowed) {
            ChannelManager.getInstance().exitChannel(true, true, meetingName, new ChannelManager.ExitCallback() {
                @Override
                public void onExitSuccess() {
                    isJoinedInteract = false; // 允许再次加入互动
                    Log.i("GD>>>", "onExitChannelFailed 退出互动成功 isJoinedInteract: " + isJoinedInteract);
                    if (exitRoomMode) {
                        userLeaveRoom(true);
                    }

                    onExitInteractSuccess();
                }

                @Override
                public void onExitFailed(int code) {
                    Log.i("GD>>>", "onExitChannelFailed 退出互动失败 code：" + code);
                    ToastUtil.showShort("退出互动失败");
                }
            });
        }
    }

    private void onExitInteractSuccess() {
        // Returns the page to the watching state: on-mic and apply flags are cleared, the capturer
        // reference dropped, the audio placeholder shown only if the host's camera is closed,
        // every guest slot hidden and freed, and the on-mic controls swapped for the apply button.
        // enterRoomApi then re-registers the viewer and restarts the pull stream.
        Log.i("GD>>>", "onExitChannelSuccess 退出互动成功");
        isZoomAllowed = false;
        hasAppliedInteract = false;

        cameraCapturer = null;
        // closeCameraFlag reflects the host's camera, set from liveData in onCreate and by
        // onCustomMessage.
        if (closeCameraFlag == 0) {
            audioPlaceHolder.setVisibility(View.GONE);
        } else {
            audioPlaceHolder.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < guestRenders.size(); i++) {
            guestRenders.get(i).setVisibility(View.INVISIBLE);
            guestContainers.get(i).setVisibility(View.INVISIBLE);
        }
        interactView.noVideo0Layout.setVisibility(View.GONE);
        interactView.noVideo1Layout.setVisibility(View.GONE);
        interactView.noVideo2Layout.setVisibility(View.GONE);
        interactView.setVisibility(View.GONE);
        anchorUiLayout.setVisibility(View.GONE);
        videoQualityText.setVisibility(View.GONE);
        switchAudioButton.setVisibility(View.GONE);
        interactButton.setVisibility(View.VISIBLE);
        redCircleImage.setVisibility(View.GONE);
        interactView.videoOn = false;
        interactView.audioOn = false;
        interactView.locked = false;

        enterRoomApi();  // 退出互动后重新进入房间
    }

    private void enterRoomApi() {
        // Re-enters the room on the server after leaving the mic. A non-200 HTTP code only shows a
        // toast; a success value other than 0 clears the join guard and plays the pull stream
        // again; a network error closes the page. The loading dialog is dismissed in onFinish on
        // every path.
        final Dialog dialog = DialogUtils.showLoadingDialog(AudienceMeetingActivity.this, getString(R.string.loading));

        OkGo.get("https://api.live.example/live/api/liveRoom/enterRoom/" + presentationId).tag(this).headers("Authentication", userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    ToastUtil.showShort("网络错误");
                    Log.i("hjh>>>：", "网络错误... code: " + response.code());
                    return;
                }
                Log.i("hjh>>>进入房间：", response.body());
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    // Clears the join guard again so a later mic turn can get past the check in
                    // joinChannel.
                    isJoinedInteract = false;
                    playPullUrl();// 重新拉流观看
                } else {
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort(response.message());
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }


    // 申请互动
    private void applyInteract(View view) {
        // Asks the server to put the viewer on the host's apply list. Success 1 sets
        // hasAppliedInteract, which makes the next iv_interact tap show the already-applied popup,
        // and shows the red dot; the clicked button is re-enabled in onFinish on every outcome.
        final Dialog dialog = DialogUtils.showLoadingDialog(activityContext, "正在发送申请互动");
        dialog.show();

        OkGo.get("https://api.live.example/live/api/liveRoom/interactRoom/" + presentationId).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            hasAppliedInteract = true;
                            redCircleImage.setVisibility(View.VISIBLE);

                        } else {
                            Log.i("GD>>>", statusModel.getMsg() + "： 申请失败");
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");

                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        Log.i("GD>>>", "申请失败onError code:" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.setEnabled(true);
                    }
                });
    }

    /***
     *  观众是否同意房主视频邀请 0拒绝  1同意
     * @param yesOrNo
     */
    private void audienceAgreeHost(String roomId, int yesOrNo) {
        // Answers a host invitation by posting roomId and interactEnum as JSON. Any success value
        // other than 0 reads the channel name from the reply's content, stores it and starts the
        // countdown; otherwise the server's message is shown.
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("interactEnum", yesOrNo);

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post("https://api.live.example/live/api/liveRoom/audienceAgreeLiveHost").tag(this)
                .headers("Authentication", userPrefs.getSessionToken()).upJson(jsonObject)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());

                if (status.getSuccess() != 0) {
                    String meetingName = JsonUtil.getInteractRoom("content", response.body());
                    LogUtil.verbose("AudienceMeetingActivity" + "==meetingName== : " + meetingName);
                    AudienceMeetingActivity.this.meetingName = meetingName;
                    startInteractCountdown();

                } else {
                    Log.i("GD>>>", "观众响应互动失败");
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.i("GD>>>", "观众响应互动失败");
                ToastUtil.showShort("网络错误");

            }
        });
    }

    /*************************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While exitEnabled is true a back press opens the exit popup and false is returned; while
        // the countdown or join is pending every key is consumed by returning true.
        if (exitEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showPopup(layoutInflater.inflate(R.layout.popup_exit_live, null), 1);
            }
            return false;
        } else {
            return true;// 倒计时期间屏蔽按键
        }
    }

    @Override
    protected void onFileUploadDone(String content, String target) {

        // Only uploads the sign-up popup asked for reach it, and it is told that the upload has
        // finished.
        if (target.equals("SignUpInterviewPopup")) {
            // Closes the inherited loading dialog before passing the uploaded content on; if the
            // sign-up popup was never opened, the content goes nowhere.
            DialogUtils.dismissDialog(loadingDialog);

            if (signUpPopup != null) {
                signUpPopup.notifyUploadFinished(content);
            }
        }
    }

    public void showPopup(View contentView, int type) {
        // Keeps one action popup at a time: the previous one is dismissed before the new one is
        // built around contentView with this page and the type.
        dismissPopup();
        actionPopup = new ExitLivePopupWindow(contentView, rootLayout, this, type);
        actionPopup.show();

    }

    private void dismissPopup() {
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    private void hidePpt() {
        if (meetingPptPopup != null && meetingPptPopup.isShowing()) {
            meetingPptPopup.dismiss();
        }
    }

    /**
     * 进入聊天室
     */
    private void enterChatRoom() {
        // Enters the NIM chat room for chatRoomId and keeps the future. On success the room info
        // is stored and a tip message carrying the viewer's nickname is sent; when that send
        // succeeds the tip is added to the list and setupChatList starts the chat view and
        // observer. Errors only produce toasts and logs.
        LogUtil.verbose("AudienceMeetingActivity==roomId==" + chatRoomId);

        enterRoomData = new EnterChatRoomData(chatRoomId);
        enterRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(enterRoomData);
        enterRoomFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                onEnterSuccess(result);
            }


            public void onEnterSuccess(EnterChatRoomResultData result) {
                chatRoomInfo = result.getRoomInfo();
                Map<String, Object> tipExtension = new HashMap<>();
                tipExtension.put("chatroom_tip_message", BaseActivity.userPrefs.getNickName());
                final ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(chatRoomInfo.getRoomId());
                tipMessage.setRemoteExtension(tipExtension);
                // send message to room
                NIMClient.getService(ChatRoomService.class).sendMessage(tipMessage, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (chatMessages == null) {
                            chatMessages = new ArrayList<>();
                        }
                        if (tipMessage.getRemoteExtension() != null) {
                            chatMessages.add(tipMessage);
                        }
                        setupChatList();
                        Log.i("hjh>>>", "TIP消息发送成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.showShort("发送失败");
                        Log.i("hjh>>>", "发送失败: " + code);

                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtil.showShort("发送失败");
                        Log.i("hjh>>>", "发送失败: " + exception.getMessage());
                    }
                });

                LogUtil.verbose("AudienceMeetingActivity==enterRoom==成功进入聊天室");


            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShort("进入聊天室失败");
                LogUtil.info("enter chat room failed, callback code=" + code);
                // Codes 13003 and 404 differ from other failures only in the log line; the toast
                // above is the same for every failure.
                if (code == 13003) {
                    LogUtil.verbose("AudienceMeetingActivity==enterRoom==已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    LogUtil.verbose("AudienceMeetingActivity==enterRoom==聊天室不存在");
                } else {
                    LogUtil.verbose("AudienceMeetingActivity==enterRoom==enter chat room failed, code=" + code);
                }
            }


            @Override
            public void onException(Throwable exception) {
                LogUtil.verbose("AudienceMeetingActivity==enterRoom==enter chat room exception, e=" + exception.getMessage());

            }

        });
    }

    @Override
    protected void onZoomNotice(String zoom) {
        // Zoom arrives as text, parsed as a float and truncated toward zero, so "2.7" gives 2; a
        // non-numeric string makes Float.parseFloat throw. cameraCapturer is created in
        // joinChannel, so this needs the viewer to be on mic.
        Log.i("hjh>>>", "收到消息变焦" + zoom);
        cameraCapturer.setZoom((int) Float.parseFloat(zoom));
    }

    // 主播临时退出时退出互动并提示
    @Override
    protected void onHostLeftNotice() {
        // When the host leaves for a while and the viewer is on mic, the mic is left through
        // leaveInteractLive and a notice dialog shown unless the page is finishing; viewers not on
        // mic are unaffected.
        if (isZoomAllowed) {
            leaveInteractLive();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.logo);
            builder.setTitle("温馨提醒");
            builder.setMessage("发现主播临时退出,您已成为观众");
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

}
