/*
 * Runs a live-stream viewer screen. It plays the anchor's pull stream in a video player, joins the
 * room's chat through the IM chat-room service, and can put the viewer on the mic by joining an
 * interactive audio and video channel. Going on the mic follows one path: a host notice or invite
 * calls startMicCountdown, which calls leaveLiveRoom(false); its success calls
 * joinInteractChannel, and a successful join releases the player and shows the guest layout
 * through showOnMicView. Leaving runs the other way: a server leave request, then
 * exitInteractChannel, then either onExitChannelSuccess and reenterLiveRoom to resume playback, or
 * leaveLiveRoom(true) to close the screen. Shared flags tie these stages together, mainly
 * isZoomAllowed (on the mic), mIsJoinedInteract, exitEnabled and guestAccountMap, while the static
 * chatMuteState and cameraCloseFlag outlive the instance until onDestroy resets them.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.renrerio.live.avchat.CallType;
import com.renrerio.live.activity.live.WriteShareContentActivity;
import com.renrerio.live.adapter.LiveMsgsListAdapter2;
import com.renrerio.live.app.ZrApplication;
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
import com.renrerio.live.popup.AudiencePopup;
import com.renrerio.live.popup.PPTpopup;
import com.renrerio.live.popup.PhoneCallPopup;
import com.renrerio.live.popup.ShareContentPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.JsonUtil;
import com.renrerio.live.utils.common.KeyboardUtil;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.common.helper.ActivityHelper;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.ExitLivePopupWindow;
import com.renrerio.live.widget.dialog2.SharePopupWindow;
import com.renrerio.live.widget.imageview.RoundAngleImageView;
import com.renrerio.live.widget.live.MyGSYVideoView;
import com.renrerio.live.widget.live.MyVideoChatRender;
import com.renrerio.live.widget.live.NewLiveInteraceViewAudience;
import com.renrerio.live.widget.live.YuvFileVideoCapturer;
import com.renrerio.live.widget.popup.BasePopup;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 观众界面
 *
 */
public class AudienceActivity extends LivePlayerBaseActivity implements View.OnClickListener {

    /**
     * View fields are bound once in initViews and must not be used before it runs; several are
     * nulled in onDestroy.
     */
    private TextView countDownText;
    private TextView roomIdText;
    private EditText chatInput;
    private LinearLayout sendMsgLayout, bottomFunctionLayout;
    private TextView sendButton;
    private ImageView backIcon, micIcon, boltIcon, switchCameraIcon, switchAudioIcon, interactIcon, interactRedDot;
    private TextView exitInteractText, qualityText, applyListText;
    private RecyclerView chatList;
    private ImageView audienceIcon, addFriendsIcon, keyboardIcon, pptIcon, shareContentIcon, shareIcon;
    private LinearLayout loadLiveLayout, shotRootLayout, anchorLayout;
    private RoundAngleImageView shotImage;
    /**
     * Path from the last successful snapshot; confirming the shot passes it to the share-writing
     * screen.
     */
    private String shotPath;
    private TextView lostRateText;
    private RelativeLayout topGroupLayout;
    private LinearLayout topRightLayout;
    protected RelativeLayout rootLayout;
    private SimpleDraweeView anchorAvatar;
    private TextView anchorNameText;
    private AVChatSurfaceViewRenderer localRender;
    private MyVideoChatRender guestRender0, guestRender1, guestRender2;
    private NewLiveInteraceViewAudience interactView;
    private final int interactRequestCode = 110;
    /**
     * Request code that onRequestPermissionsResult checks, so it only acts on the request sent by
     * checkPermissions.
     */
    private final int permissionRequestCode = 100;
    /**
     * Channel name that the exit calls use. It is set from the host approval notice, from the
     * agree-host response, or, on the guest path, from the value saved in preferences.
     */
    protected String meetingName;
    /**
     * videoEnabled starts true and is passed to both channel join and exit; needAutoRoom makes
     * finishExit post "showAutoRoom"; permissionGranted is set only after every requested
     * permission was granted.
     */
    private boolean permissionGranted, videoEnabled = true, needAutoRoom, directInteract;
    /**
     * When false, onKeyDown consumes every key and the back icon is disabled. The mic countdown
     * clears it, and a join success, a join failure or a failed leave request sets it again.
     */
    private boolean exitEnabled = true;
    /**
     * Set after a successful apply request. It decides whether the interact icon opens the apply
     * popup or the already-applied popup, and is cleared on join failure and on leaving the mic.
     */
    boolean interactApplied;
    /**
     * Main-thread handler for the delayed PPT auto-open; onDestroy removes its callbacks and sets
     * it to null.
     */
    private Handler handler = new Handler();
    /**
     * currentQuality is the lowest reference level reached under auto quality; it starts at 3 and
     * only adjustQuality lowers it. qualityCycleIndex is the next manual step, from 1 to 4,
     * wrapping back to 1.
     */
    private int currentQuality = 3, qualityCycleIndex = 1;
    /**
     * While true, network-quality reports may lower the video quality; manual steps 1 to 3 turn it
     * off and step 4 turns it back on.
     */
    private boolean autoQuality = true;
    private AnimationDrawable loadingAnim;
    private AlphaAnimation fadeAnimation;
    private ExitLivePopupWindow popupWindow;
    private LayoutInflater inflater;
    private AlertDialog.Builder alertBuilder;
    /**
     * Set when the AV server connection drops; the next PriorityModel event then leaves the
     * interaction and the room.
     */
    boolean disconnected;
    private MyGSYVideoView videoView;
    private String interactRoom, roomName, pullUrl;
    /**
     * Tracks whether the overlay is faded in, so toggleOverlay knows which way to fade next.
     */
    private boolean overlayVisible = true;
    private LiveMsgsListAdapter2 msgsAdapter;
    private List<View> guestLayouts;
    private List<MyVideoChatRender> guestRenders;
    /**
     * Maps a remote account to the slot name ("mVideoGuest1" to "mVideoGuest3") that onUserJoined
     * gave it; every guest-specific handler finds its views through this map.
     */
    private Map<String, String> guestAccountMap = new HashMap<>();
    private boolean isGuest, mIsJoinedInteract;
    /**
     * isFrontCamera starts false and flips on each camera switch; isCameraOFF is flipped by the
     * camera toggle and flipped back by toggleVideoState when the server rejects the change.
     */
    boolean isMuted, isCameraOFF, isFrontCamera;
    private PhoneCallPopup inviteDialog;
    private ChatRoomInfo roomInfo;
    private UserPrefs zrTools;
    private String roomRealCode;
    /**
     * Static copy of the anchor's camera state as last reported: 1 shows the audio placeholder, 0
     * hides it. onDestroy resets it to 0.
     */
    private static int cameraCloseFlag;
    /**
     * Static reference used as the context of the live-ended dialog; set in onCreate and cleared
     * in onDestroy.
     */
    private static Activity currentActivity;
    /**
     * Room data from the launch intent; the layout choice, labels, share data and PPT fallback all
     * read from it.
     */
    private WatchLiveModel.ContentBean liveData;
    private AVChatParameters parameters;
    private EnterChatRoomData enterRoomData;
    private AbortableFuture<EnterChatRoomResultData> enterRoomFuture;
    private View audioPlaceHolder, guest0Layout, guest1Layout, guest2Layout;
    private Observer<List<ChatRoomMessage>> chatMsgObserver;
    /**
     * Scratch list reused for each incoming batch; it holds only the messages that pass
     * filterNewMessages.
     */
    List<ChatRoomMessage> pendingMessages = new ArrayList<>();
    /**
     * Static chat mute state: -1 before any notice, 1 muted, and any other value from a notice
     * counts as unmuted. onDestroy resets it to -1.
     */
    public static int chatMuteState = -1;

    /**
     * Chooses the landscape or portrait layout and compositing config from the screen direction,
     * registers the IM and AV observers, binds the views, then takes either the guest path or the
     * playback path. liveData must already be set when super.onCreate returns, because it is read
     * right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenDirection = liveData.getScreenDirection();
        Log.i("GD>>>", "AudienceMeetingActivity screenDirection: " + screenDirection);
        // Direction 1 means landscape: full screen, forced landscape orientation, and the
        // landscape layout config that joinInteractChannel later passes to the compositing layout.
        if (liveData.getScreenDirection() == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.audience_activity_land);
            layoutConfig = landscapeLayoutConfig;
        } else {
            setContentView(R.layout.audience_activity);
            layoutConfig = portraitLayoutConfig;
        }
        // These observers are registered before any view exists; onDestroy unregisters them with
        // the same methods and false.
        registerNimObservers(true);
        this.observeAvChatState(true);
        initViews();
        Log.i("GD>>>", "mIsGuest: " + isGuest);
        // isGuest comes from the "EXTRA_CREATOR" extra, which readIntentExtras defaults to true
        // when the extra is absent.
        if (isGuest) {
            // The guest path joins the interact channel at once and skips the permission check
            // used on the viewer path.
            joinInteractChannel(false);
            // The guest path reads the interact room saved by onRoomIdNotice and sets
            // needAutoRoom, so that finishExit passes "showAutoRoom" on.
            meetingName = ZrApplication.preferences.getInteractRoom();
            // Reads liveData again from the same extra that readIntentExtras used, and derives
            // presentationId from it again.
            liveData = (WatchLiveModel.ContentBean) getIntent().getSerializableExtra("EXTRA_LIVE_DATA");
            presentationId = "" + liveData.getRecordId();
            isZoomAllowed = true;
            needAutoRoom = true;
            // isZoomAllowed was set just above, so a successful server response runs
            // exitInteractChannel(true), which leaves the channel and then calls
            // leaveLiveRoom(true); the screen closes and finishExit posts "showAutoRoom".
            leaveInteractAndNotify();
        } else {
            // When permissions are missing they are requested instead, and playback starts later
            // from onRequestPermissionsResult.
            if (checkPermissions()) {
                Log.i("GD>>>", "mDirectInteract: " + directInteract);
                // The anchor's camera flag decides whether the audio placeholder covers the stream
                // from the start; 1 means the camera is closed.
                cameraCloseFlag = liveData.getIsCloseCameraFlag();
                if (cameraCloseFlag == 0) {
                    if (directInteract) {
                        startPlayback();
                    } else {
                        startPlayback();
                    }
                } else {
                    startPlayback();
                    audioPlaceHolder.setVisibility(View.VISIBLE);
                }
            }
        }
        // currentActivity is static, so the live-ended dialog can use it as its context.
        ActivityHelper.addActivity(this);
        currentActivity = this;
        LogUtil.verbose("audience onCreate ....");
    }

    /**
     * Binds every view, points the click handlers at this activity's onClick, and fills the room
     * code, anchor name and avatar from liveData. It has to run after setContentView, because each
     * lookup targets the layout chosen there.
     */
    private void initViews() {
        zrTools = new UserPrefs(this);
        inflater = LayoutInflater.from(activityContext);
        localRender = findViewById(R.id.video_render);
        RelativeLayout videoLayout = findViewById(R.id.video_layout);
        onlineCountView = findViewById(R.id.tv_num);
        videoView = findViewById(R.id.gsy_videoview);
        videoView.setEnabled(false);
        // The player gets the creator's IM id from liveData here, so liveData must be set before
        // initViews.
        videoView.setFangzhuYuxin(liveData.getCreatorYunxinId());
        videoContainer = findViewById(R.id.rl_allView_layout);
        videoContainer.setOnClickListener(this);
        topGroupLayout = findViewById(R.id.rl_top_group);
        topRightLayout = findViewById(R.id.ll_top_right_layout);
        rootLayout = findViewById(R.id.rl_root);
        loadLiveLayout = findViewById(R.id.ll_load_live);
        ImageView circleChartView = findViewById(R.id.iv_load_live);
        // The loading view's background must be an AnimationDrawable or this cast fails; the
        // animation starts now and is handed to the player below so the player can control it.
        loadingAnim = (AnimationDrawable) circleChartView.getBackground();
        loadingAnim.start();
        backIcon = findViewById(R.id.iv_back);
        anchorAvatar = findViewById(R.id.photo_simple_drawee_view);
        anchorNameText = findViewById(R.id.tv_name);
        micIcon = findViewById(R.id.iv_microphone);
        boltIcon = findViewById(R.id.iv_bolt);
        switchCameraIcon = findViewById(R.id.iv_zhuanXiang);
        exitInteractText = findViewById(R.id.tv_exit_interact);
        lostRateText = findViewById(R.id.tv_video_lostRate);
        switchAudioIcon = findViewById(R.id.iv_switch_audio);
        anchorLayout = findViewById(R.id.ll_anchor_ui);
        interactIcon = findViewById(R.id.iv_interact);
        interactRedDot = findViewById(R.id.iv_redCircle);
        applyListText = findViewById(R.id.tv_interaction_apply_list);
        interactView = findViewById(R.id.interactView_audience);
        interactView.setVideoRender(localRender, videoLayout); // 设置本地预览画面
        guestRender0 = interactView.findViewById(R.id.guest0);
        guestRender1 = interactView.findViewById(R.id.guest1);
        guestRender2 = interactView.findViewById(R.id.guest2);
        audioPlaceHolder = findViewById(R.id.ll_audio_placeHolder);
        // guestRenders and guestLayouts share indices: 0, 1 and 2 match the slots "mVideoGuest1",
        // "mVideoGuest2" and "mVideoGuest3" used in onUserJoined and onUserLeave.
        guestRenders = new ArrayList<>();
        guestRenders.add(guestRender0);
        guestRenders.add(guestRender1);
        guestRenders.add(guestRender2);
        guest0Layout = interactView.findViewById(R.id.rl_guest0);
        guest1Layout = interactView.findViewById(R.id.rl_guest1);
        guest2Layout = interactView.findViewById(R.id.rl_guest2);
        guestLayouts = new ArrayList<>();
        guestLayouts.add(guest0Layout);
        guestLayouts.add(guest1Layout);
        guestLayouts.add(guest2Layout);
        chatList = findViewById(R.id.list_chat);
        roomIdText = findViewById(R.id.tv_roomId);
        chatInput = findViewById(R.id.et_chat);
        // The keyboard's editor action sends the chat text. Input that is empty after trimming is
        // ignored, the field is cleared before the send, and the listener returns true in every
        // case, so the action is always consumed.
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 发送消息
                String content = chatInput.getText().toString();
                if (!TextUtils.isEmpty(chatInput.getText().toString().trim())) {
                    chatInput.setText("");
                    sendTextMessage(content);
                }
                return true;
            }
        });
        sendMsgLayout = findViewById(R.id.ll_send_msg);
        bottomFunctionLayout = findViewById(R.id.ll_bottom_function);
        sendButton = findViewById(R.id.tv_send);
        countDownText = findViewById(R.id.tv_timer_countDown);
        qualityText = findViewById(R.id.tv_set_video_quality);
        audienceIcon = findViewById(R.id.iv_audience);
        addFriendsIcon = findViewById(R.id.iv_add_friends);
        keyboardIcon = findViewById(R.id.iv_keyboard);
        pptIcon = findViewById(R.id.iv_PPT);
        shareContentIcon = findViewById(R.id.iv_share_content);
        shareIcon = findViewById(R.id.iv_share);
        shotRootLayout = findViewById(R.id.ll_shot_root);
        shotImage = findViewById(R.id.iv_shot_img);
        findViewById(R.id.tv_shot_cancel).setOnClickListener(this);
        findViewById(R.id.tv_shot_sure).setOnClickListener(this);
        findViewById(R.id.iv_shot).setOnClickListener(this);
        findViewById(R.id.iv_shot_cancel).setOnClickListener(this);

        // roomRealCode was read in readIntentExtras, which therefore has to run before this.
        roomIdText.setText("房间号:" + roomRealCode);
        anchorNameText.setText(liveData.getManagerNickName());
        anchorAvatar.setImageURI(liveData.getManagerHeadUrl());
        backIcon.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        boltIcon.setOnClickListener(this);
        switchCameraIcon.setOnClickListener(this);
        exitInteractText.setOnClickListener(this);
        interactIcon.setOnClickListener(this);
        applyListText.setOnClickListener(this);
        qualityText.setOnClickListener(this);
        switchAudioIcon.setOnClickListener(this);
        audienceIcon.setOnClickListener(this);
        addFriendsIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        pptIcon.setOnClickListener(this);
        shareContentIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // The player gets the loading layout and its animation, so the player can show or hide the
        // loading state itself.
        videoView.setView(loadLiveLayout);
        videoView.setmLoadLiveAnim(loadingAnim);

        // On one device brand the bottom bar (portrait, direction 0) or the video container
        // (landscape) gets extra padding of the dp_29 dimension; other brands keep the layout
        // padding.
        if (Build.BRAND.equals("HUAWEI")) {
            int padding = (int) getResources().getDimension(R.dimen.dp_29);
            if (screenDirection == 0) {
                bottomFunctionLayout.setPadding(0, 0, 0, padding);
            } else {
                videoContainer.setPadding(0, 0, padding, 0);
            }
        }
    }

    /**
     * Builds the intent that readIntentExtras reads: mode true asks for a video interaction and
     * false for audio. The clear-top and single-top flags reuse an existing instance at the top,
     * and the new-task flag lets a non-activity context start it.
     */
    public static void launch(Context context, WatchLiveModel.ContentBean liveData, boolean mode, boolean isGuest, boolean directInteract) {
        Intent intent = new Intent();
        intent.setClass(context, AudienceActivity.class);
        intent.putExtra("EXTRA_MODE", mode);
        intent.putExtra("EXTRA_CREATOR", isGuest);
        intent.putExtra("EXTRA_DIRECT_INTERACT", directInteract);
        intent.putExtra("EXTRA_LIVE_DATA", liveData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Copies the extras into fields and enters the chat room. A missing mode defaults to video, a
     * missing guest flag to true and a missing direct-interact flag to false. The live data extra
     * must be present, because every following line dereferences it.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        boolean mode = intent.getBooleanExtra("EXTRA_MODE", true);
        isGuest = intent.getBooleanExtra("EXTRA_CREATOR", true);
        directInteract = intent.getBooleanExtra("EXTRA_DIRECT_INTERACT", false);
        // interactCallType decides whether video is enabled on join and whether preview starts or
        // stops in the camera and restart handlers.
        interactCallType = mode ? CallType.VIDEO_TYPE : CallType.AUDIO_TYPE;
        LogUtil.verbose("AudienceMeetingActivityparseIntent-->" + interactCallType);
        liveData = (WatchLiveModel.ContentBean) intent.getSerializableExtra("EXTRA_LIVE_DATA");
        pullUrl = liveData.getPullUrl();
        presentationId = "" + liveData.getRecordId();
        chatRoomId = "" + liveData.getChatRoomId();
        roomRealCode = liveData.getRoomRealCode();
        interactRoom = liveData.getInteractRoom();
        roomName = liveData.getRoomName();
        // The chat room is entered here, before onCreate sets the layout. The callback needs
        // chatList, which initViews assigns later.
        enterChatRoom();
    }

    /**
     * Registers or unregisters this activity for AV chat state callbacks; onCreate and onDestroy
     * make the paired calls.
     */
    private void observeAvChatState(boolean observe) {
        AVChatManager.getInstance().observeAVChatState(this, observe);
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
     * When the screen comes back, the local preview restarts only for a video interaction while on
     * the mic with the camera on, which mirrors onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (interactCallType == CallType.VIDEO_TYPE && !isCameraOFF && isZoomAllowed) { // 开始预览
            AVChatManager.getInstance().startVideoPreview();
        }
        // An open popup is refreshed unless its type is 1.
        if (popup != null && popup.getType() != 1) {
            if (popup.isShowing()) {
                popup.refresh();
            }
        }
        // While not on the mic, one device brand needs the pull stream restarted after the
        // activity returns; other brands keep playing.
        if (!isZoomAllowed) {
            if (Build.BRAND.equals("LeEco")) {
                playLiveStream();
            }
        }
    }

    /**
     * Stops the local preview while on the mic with the camera on, so the camera is released while
     * the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isZoomAllowed && !isCameraOFF) {
            AVChatManager.getInstance().stopVideoPreview();
        }
    }

    /**
     * Tears down in order: observers, pending requests tagged with this activity, handler
     * callbacks, then static state, then the player after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        registerNimObservers(false);
        this.observeAvChatState(false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMsgObserver, false);
        // Every request in this class is tagged with this activity, so this cancels any call still
        // in flight before its callback can reach views that are being released.
        OkGo.getInstance().cancelTag(this);
        currentActivity = null;
        // Drops the pending PPT auto-open runnable before the handler is set to null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        parameters = null;
        localRender = null;
        anchorAvatar = null;
        guestRender0 = null;
        guestRender1 = null;
        guestRender2 = null;
        chatMsgObserver = null;
        interactView = null;
        shotImage = null;
        fadeAnimation = null;
        enterRoomData = null;
        enterRoomFuture = null;
        // Both statics outlive the instance, so they go back to -1 and 0 and the next viewer
        // screen starts from those defaults.
        chatMuteState = -1;
        cameraCloseFlag = 0;
        super.onDestroy();
        // videoView is still used after super.onDestroy, so it is released last and then set to
        // null; releaseVideoPlayer checks for null because of this.
        videoView.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        if (videoView.getHandler() != null) {
            videoView.getHandler().removeCallbacksAndMessages(null);
            videoView.setHandler(null);
        }
        videoView = null;
    }

    /**
     * While exit is allowed, back opens the exit-live popup (flag 1) and the method returns false
     * for every key. While the mic countdown has exit locked, every key returns true, so back does
     * nothing until the join succeeds or fails.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (exitEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showPopup(inflater.inflate(R.layout.popup_exit_live, null), 1);
            }
            return false;
        }
        return true;
    }

    /**
     * Closes any open exit-style popup first, so only one is shown. The flag picks the variant: 1
     * exit live, 2 apply, 3 already applied, 5 exit interaction, as the callers in onKeyDown and
     * onClick use it.
     */
    public void showPopup(View popView, int flag) {
        dismissPopup();
        popupWindow = new ExitLivePopupWindow(popView, rootLayout, this, flag);
        popupWindow.show();
    }

    /**
     * A null or hidden popup is left as it is, so this can be called before any popup exists.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Used by the mic countdown, so a PPT popup does not stay over the screen while joining.
     */
    private void dismissPptPopup() {
        if (pptPopup != null && pptPopup.isShowing()) {
            pptPopup.dismiss();
        }
    }

    // -------------------云信IM-------------------
    // 用chatRoomId初始化进入聊天室的请求，传入callback，使用异步执行
    private void enterChatRoom() {
        LogUtil.verbose("AudienceMeetingActivity==roomId==" + chatRoomId);
        // Entering is asynchronous. The callback carries the flow on, and a failure only toasts
        // and logs, so roomInfo and msgsAdapter stay null and sendTextMessage does nothing.
        enterRoomData = new EnterChatRoomData(this.chatRoomId);
        enterRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(enterRoomData);
        enterRoomFuture.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                handleEnterRoomResult((EnterChatRoomResultData) param);
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShort("进入聊天室失败");
                LogUtil.info("enter chat room failed, callback code=" + code);
                // The failure codes only change the log text; the user sees the same toast for
                // every failure.
                if (code == 13003) {
                    LogUtil.verbose("AudienceMeetingActivity==enterRoom==已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    LogUtil.verbose("AudienceMeetingActivity==enterRoom==聊天室不存在");
                } else {
                    LogUtil.verbose("AudienceMeetingActivity==enterRoom==enter chat room failed, code=" + code);
                }
            }

            @Override
            public void onException(Throwable e) {
                LogUtil.verbose("AudienceMeetingActivity==enterRoom==enter chat room exception, e=" + e.getMessage());
            }
        });
    }

    /**
     * Stores the room info, then announces the viewer by sending a tip message whose extension
     * carries the nickname. initChatList runs only after the tip was sent, so if the tip fails the
     * chat has no list, no adapter and no message observer.
     */
    private void handleEnterRoomResult(EnterChatRoomResultData result) {
        roomInfo = result.getRoomInfo();
        Map<String, Object> tipExtension = new HashMap<>();
        // The extension key "chatroom_tip_message" holds the viewer's nickname.
        tipExtension.put("chatroom_tip_message", BaseActivity.userPrefs.getNickName());
        // 创建TIP类型消息
        ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(roomInfo.getRoomId());
        // The tip carries a remote extension, so filterNewMessages does not drop it as incomplete.
        tipMessage.setRemoteExtension(tipExtension);
        // 发送消息到服务器
        NIMClient.getService(ChatRoomService.class).sendMessage(tipMessage, false).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                onTipSent((Void) param);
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

            // Creates chatMessages on first use, then adds the tip locally before the adapter is
            // built, so it is the first item the list shows.
            private void onTipSent(Void aVoid) {
                if (chatMessages == null) {
                    chatMessages = new ArrayList<ChatRoomMessage>();
                }
                if (tipMessage.getRemoteExtension() != null) {
                    chatMessages.add(tipMessage);
                }
                // The list and observer are created here rather than on room entry, so no incoming
                // message is handled before the adapter exists.
                initChatList();
                Log.i("hjh>>>", "TIP消息发送成功");
            }
        });
        LogUtil.verbose("AudienceMeetingActivity==enterRoom==成功进入聊天室");
    }

    /**
     * Builds the adapter with roomInfo, attaches it with a vertical linear layout, scrolls to the
     * newest item, then starts observing messages.
     */
    private void initChatList() {
        msgsAdapter = new LiveMsgsListAdapter2(this, roomInfo);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(msgsAdapter);
        // With 5 items the scroll goes to position 4; with none it is skipped.
        if (msgsAdapter.getItemCount() != 0) {
            chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
        }
        // Observation starts only after the adapter exists, because each incoming batch calls
        // msgsAdapter.notifyDataSetChanged.
        observeChatMessages();
    }

    /**
     * Registers an observer that appends new, complete, not yet held messages to chatMessages,
     * refreshes the adapter and scrolls to the last item; onDestroy unregisters it with the same
     * reference.
     */
    private void observeChatMessages() {
        chatMsgObserver = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
                onChatMessages(chatRoomMessages);
            }

            // Each batch runs through filterNewMessages, which edits the SDK's list in place;
            // pendingMessages is only reused as a holder for the result.
            private void onChatMessages(List<ChatRoomMessage> messages) {
                Log.i("hjh>>>", "收到消息" + messages.size());
                // 将消息添加到适配器上并刷新
                pendingMessages.clear();
                // pendingMessages is cleared and refilled for each batch, so messages from an
                // earlier batch are never added twice.
                pendingMessages.addAll(filterNewMessages(messages));
                if (pendingMessages.size() > 0) {
                    chatMessages.addAll(pendingMessages);
                }
                msgsAdapter.notifyDataSetChanged();
                // Scrolls after every batch, even one that added nothing; the clamp keeps the
                // target at 0 or above.
                chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
            }
        };
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMsgObserver, true);
    }

    /**
     * Removes from the passed list, in place, every message without a remote extension or content
     * and every message already in chatMessages, then returns that same list. Example: [a without
     * extension, b already held, c] gives [c].
     */
    private List<ChatRoomMessage> filterNewMessages(List<ChatRoomMessage> newMsgs) {
        for (int i = 0; i < newMsgs.size(); i++) {
            if (newMsgs.get(i).getRemoteExtension() != null && newMsgs.get(i).getContent() != null) {
                if (chatMessages.contains(newMsgs.get(i))) {
                    // Stepping i back after a removal keeps the element that moved into slot i
                    // from being skipped; in the example, b moves to index 0 after a is removed
                    // and is still checked.
                    newMsgs.remove(i);
                    i--;
                }
            } else {
                newMsgs.remove(i);
                i--;
            }
        }
        return newMsgs;
    }

    /**
     * Returns the message when it has both extension and content; returns null with a failure
     * toast when either is missing; passes a null message through as null.
     */
    private ChatRoomMessage checkSendMessage(ChatRoomMessage message) {
        if (message != null) {
            Map<String, Object> content = message.getRemoteExtension();
            if (content != null && message.getContent() != null) {
                return message;
            } else {
                ToastUtil.showShort("发送失败.");
                return null;
            }
        } else {
            return message;
        }
    }

    // 发送文本消息
    private void sendTextMessage(String text) {
        // Does nothing until the chat room is entered and the adapter exists, so text typed before
        // that is dropped without a message.
        if (roomInfo != null && msgsAdapter != null) {
            // 创建文本消息
            final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomInfo.getRoomId(), text);
            // The extension carries nickname, head photo and record id; filterNewMessages drops
            // incoming messages without an extension.
            Map<String, Object> content = new HashMap<>();
            content.put("nickName", userPrefs.getNickName());
            content.put("headUrl", userPrefs.getHeadPhoto());
            content.put("recordId", "" + userPrefs.getRecordId());
            message.setRemoteExtension(content);
            // 发送消息到服务器
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    onMessageSent((Void) param);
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

                // The sent message is added to the local list only after the server accepts it and
                // only if checkSendMessage passes it.
                private void onMessageSent(Void aVoid) {
                    // 发送成功后，更新本地消息列表
                    ChatRoomMessage checkMessage = checkSendMessage(message);
                    if (checkMessage != null) {
                        chatMessages.add(message);
                    }
                    msgsAdapter.notifyDataSetChanged();
                    chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
                    chatInput.setText("");
                }
            });
        }
    }
    // ------------------云信IM---------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result of checkPermissions' request is handled. One denied permission among
        // those asked shows a toast and finishes the screen.
        if (requestCode == permissionRequestCode) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShort("由于您拒绝了权限 无法观看直播");
                    finish();
                    return;
                }
            }
            // An empty grantResults array also reaches this point, because the loop has nothing to
            // reject.
            permissionGranted = true;
            startPlayback();
        }
    }

    /**
     * Playback starts with the pull stream in every case; onCreate calls it on the viewer path and
     * onRequestPermissionsResult calls it after a full grant.
     */
    private void startPlayback() {
        playLiveStream();
    }

    /**
     * Prepares the move onto the mic. Popups close, back is locked, and a countdown shows 3, 2, 1
     * and "Go" one second apart; the next tick hides it and calls leaveLiveRoom(false), whose
     * success joins the interact channel.
     */
    private void startMicCountdown() {
        Log.i("GD>>>", "003doMicLinking.... ");
        dismissPopup();
        dismissPptPopup();
        countDownText.setVisibility(View.VISIBLE);
        exitEnabled = false;
        backIcon.setEnabled(false);
        final Handler countdownHandler = new Handler();
        // Trace: countdown 3 shows "3" and becomes 2, then "2", "1", and at 0 shows "Go" and
        // becomes -1; the fifth run, about four seconds after the first, hides the text and leaves
        // the live room.
        countdownHandler.post(new Runnable() {
            int countdown = 3;

            @Override
            public void run() {
                if (countdown > -1) {
                    if (countdown > 0) {
                        countDownText.setText(countdown + "");
                    } else {
                        countDownText.setText("Go");
                    }
                    countdownHandler.postDelayed(this, 1000);
                    countdown--;
                } else {
                    countDownText.setVisibility(View.GONE);
                    countdownHandler.removeCallbacks(this);
                    // Back stays locked until the join callback or a failed leave request sets
                    // exitEnabled again.
                    leaveLiveRoom(false);
                }
            }
        });
    }

    /**
     * Joins the interactive channel named by interactRoom. The first attempt enables RTC, installs
     * the camera capturer and sets live mode, audio effects and the compositing layout; a retry
     * sends only the common parameters and the video quality.
     */
    protected void joinInteractChannel(boolean reTried) {
        Log.i("GD>>>", "joinChannel isJoinedInteract: " + mIsJoinedInteract);
        // mIsJoinedInteract turns repeat calls into no-ops until a successful channel exit or
        // reenterLiveRoom clears it.
        if (mIsJoinedInteract) return;
        mIsJoinedInteract = true;
        Log.i("GD>>>", "joinChannel.... ");
        parameters = new AVChatParameters();
        // reTried is true only on the call from the catch block below, so RTC and the capturer are
        // set up once.
        if (!reTried) {
            AVChatManager.getInstance().enableRtc();
            setupCapturer(true);
            parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
            parameters.setBoolean(AVChatParameters.KEY_AUDIO_HOWLING_SUPPRESS, true);
            // The compositing layout gets layoutConfig, the portrait or landscape config string
            // chosen in onCreate.
            AVChatLiveCompositingLayout layout = new AVChatLiveCompositingLayout(4);
            layout.setExtraInfo(layoutConfig);
            parameters.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, layout);
            parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_sdk_builtin_priority");
            parameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true);
            parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");// 声学回音消除（平台算法）
            parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_sdk_builtin_priority");// 自动增益控制（第三方算法）
        }
        // Common parameters go in first; the three quality settings after them are not covered by
        // applyCommonParameters.
        applyCommonParameters(parameters);
        // The starting quality matches the top level used elsewhere: quality 6, 15 fps, and a
        // maximum bitrate of 900 × 1024 = 921,600 bps.
        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
        try {
            AVChatManager.getInstance().setChannelProfile(0);
            AVChatManager.getInstance().setVideoQualityStrategy(1);
            AVChatManager.getInstance().setParameters(parameters);
        } catch (IllegalArgumentException e) {
            // A rejected parameter set clears the guard so the recursive call is not stopped by
            // it, then tries again with the smaller parameter set.
            mIsJoinedInteract = false;
            joinInteractChannel(true);
        }
        if (interactCallType == CallType.VIDEO_TYPE) {
            AVChatManager.getInstance().enableVideo();
        }
        // videoEnabled starts true, so preview starts here even for an audio-only call type.
        if (videoEnabled) {
            AVChatManager.getInstance().startVideoPreview();
        }
        // On success the back lock is lifted, the speaker turned on, the mic icon shown unmuted,
        // the pull stream released, and the guest layout shown.
        ChannelManager.getInstance().joinChannel(interactRoom, videoEnabled, new ChannelManager.JoinCallback() {
            @Override
            public void onJoinSuccess() {
                LogUtil.verbose("AudienceMeetingActivity加入互动直播间成功");
                Log.i("GD>>>", "onJoinChannelSuccess....===== ");
                exitEnabled = true;
                backIcon.setEnabled(true);
                AVChatManager.getInstance().setSpeaker(true);
                micIcon.setSelected(false);
                // The pull stream is stopped once the viewer is in the channel, since
                // showOnMicView replaces the player with the channel's renders.
                releaseVideoPlayer();
                showOnMicView();
            }

            // On failure the local video and RTC are torn down, and any error during that teardown
            // is only logged so the cleanup below still runs.
            @Override
            public void onJoinFailed(int code) {
                Log.i("GD>>>", "onJoinChannelFailed....===== : " + code);
                try {
                    ToastUtil.showShort("加入互动房间失败");
                    AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
                    AVChatManager.getInstance().stopVideoPreview();
                    AVChatManager.getInstance().disableVideo();
                    AVChatManager.getInstance().disableRtc();
                } catch (Throwable e) {
                    Log.e("hjh>>>", "onJoinChannelFailed:"  + e.getMessage());
                }
                // The apply state and back lock are reset, then the server is asked to end the
                // interaction, and that request's success leaves the channel.
                interactApplied = false;
                exitEnabled = true;
                if (backIcon != null) {
                    backIcon.setEnabled(true);
                }
                leaveInteractLive();
            }
        });
    }

    /**
     * Adds the codec, role, crop, DTX, fps-reporting, mirroring and speaker-report settings shared
     * by the first join and every quality change; each setParameters call in this class passes its
     * parameters through here first.
     */
    private void applyCommonParameters(AVChatParameters parameters) {
        parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto"); // 设置编码方案
        parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto"); // 设置解码方案
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 4);
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_DTX_ENABLE, true);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, true);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, true);
        int orientation = getResources().getConfiguration().orientation;
        // Capture orientation takes screenDirection, which onCreate treats as 1 for landscape and
        // 0 for portrait.
        parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, screenDirection); // 设置横屏竖屏
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
    }

    /**
     * true installs a camera capturer and keeps it in cameraCapturer, which the flash, camera
     * switch and zoom handlers use; false feeds frames from a YUV file at 352 × 288 and 25 fps.
     * This class calls it only with true.
     */
    public void setupCapturer(boolean useCamera) {
        if (useCamera) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        } else {
            AVChatManager.getInstance().setupVideoCapturer(
                    new YuvFileVideoCapturer("/sdcard/yuvtext.yuv", 352, 288, 25, 0, false));
        }
    }

    /**
     * Preview changes only apply to video interactions, so audio-only sessions leave the preview
     * alone.
     */
    private void startVideoPreviewIfVideo() {
        if (interactCallType == CallType.VIDEO_TYPE) {
            AVChatManager.getInstance().startVideoPreview();
        }
    }

    /**
     * Counterpart of startVideoPreviewIfVideo, used when the camera is switched off by the user or
     * by the host.
     */
    private void stopVideoPreviewIfVideo() {
        if (interactCallType == CallType.VIDEO_TYPE) {
            AVChatManager.getInstance().stopVideoPreview();
        }
    }

    /**
     * 进入互动释放播放器资源
     */
    private void releaseVideoPlayer() {
        // Skipped once onDestroy has set videoView to null.
        if (videoView != null) {
            try {
                // Stopping a player that is not in a stoppable state throws IllegalStateException;
                // that is ignored so the release below still runs.
                GSYVideoManager.instance().getMediaPlayer().stop();
            } catch (IllegalStateException ignored) {
            }
            videoView.setStandardVideoAllCallBack(null);
            GSYVideoPlayer.releaseAllVideos();
            videoView.setAnimAndVisibility(false);
            videoView.setVisibility(View.GONE);
        }
    }

    // 上麦成功，观众观看互动界面
    private void showOnMicView() {
        // Switches the screen to guest mode. Quality resets to auto with currentQuality 3 and the
        // next manual step 1, the slots' no-video overlays are hidden, and the guests' camera
        // states are fetched from the server.
        isZoomAllowed = true;
        currentQuality = 3;
        qualityCycleIndex = 1;
        autoQuality = true;
        qualityText.setVisibility(View.VISIBLE);
        qualityText.setText("自动");
        interactView.noVideoLayout0.setVisibility(View.GONE);
        interactView.noVideoLayout1.setVisibility(View.GONE);
        interactView.noVideoLayout2.setVisibility(View.GONE);
        // Guests already placed by onUserJoined get their no-video overlay from the server's
        // camera flags.
        loadGuestStreamList(presentationId);
        audioPlaceHolder.setVisibility(View.GONE);
        switchAudioIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // The local render replaces the player; interactView and the anchor controls become
        // visible and the apply icon is hidden.
        localRender.setVisibility(View.VISIBLE);
        interactView.setVisibility(View.VISIBLE);
        anchorLayout.setVisibility(View.VISIBLE);
        interactIcon.setVisibility(View.GONE);
        interactRedDot.setVisibility(View.GONE);
        Log.i("GD>>>", "showOnMicView执行了....");
        // Attaches the local camera to the render shown above.
        AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);
        // A muted viewer going on the mic is unmuted locally: onNumericNotice(0) shows the unmute
        // toast and enables chat input again.
        if (chatMuteState == 1) {
            chatMuteState = 0;
            onNumericNotice(chatMuteState);
        }
    }

    /**
     * ***************************** 互动直播回调接口 ****************************
     */
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
        LogUtil.verbose("AudienceMeetingActivity服务器连接回调");
        Log.i("GD>>>", "服务器连接回调");
        LogUtil.debug("AudienceMeetingActivity", "onJoinedChannel: " + code);
        // Only code 200 counts as joined and turns the speaker on; 104 is shown as the guest limit
        // being reached, and other codes are only logged.
        if (code != 200) {
            if (code == 104) {
                ToastUtil.showShort("嘉宾已上限");
            }
            Log.i("GD>>>", "加入频道失败 code: " + code);
        } else {
            AVChatManager.getInstance().setSpeaker(true);
        }
    }

    /**
     * Gives a new remote account the first free of three slots, checked in order through
     * interactView's isMoving, isAnimating and isSwapping, which act as the occupied flags of
     * slots 0, 1 and 2.
     */
    @Override
    public void onUserJoined(String account) {
        LogUtil.verbose("AudienceMeetingActivity用户加入频道：Creator()： account: " + account);
        TextUtils.isEmpty(guestAccountMap.get(account));
        // Example: with slots 0 and 1 taken, a joining account fails both checks, gets
        // guestRender2 and is stored as "mVideoGuest3"; a fourth account, with all three flags
        // set, is only logged.
        if (!interactView.isMoving) {
            guestRender0.setVisibility(View.VISIBLE);
            guestLayouts.get(0).setVisibility(View.VISIBLE);
            AVChatManager.getInstance().setupRemoteVideoRender(account, guestRender0, false, 2);
            interactView.isMoving = true;
            // The slot name stored here is the key that onUserLeave, onVideoFpsReported,
            // onPresentationCustom and loadGuestStreamList use to find this guest's views.
            guestAccountMap.put(account, "mVideoGuest1");
            LogUtil.verbose("AudienceMeetingActivity第一个嘉宾..... ");
        } else if (!interactView.isAnimating) {
            guestRender1.setVisibility(View.VISIBLE);
            guestLayouts.get(0).setVisibility(View.VISIBLE);
            guestLayouts.get(1).setVisibility(View.VISIBLE);
            AVChatManager.getInstance().setupRemoteVideoRender(account, guestRender1, false, 2);
            interactView.isAnimating = true;
            guestAccountMap.put(account, "mVideoGuest2");
            LogUtil.verbose("AudienceMeetingActivity第二个嘉宾..... ");
        } else if (!interactView.isSwapping) {
            guestRender2.setVisibility(View.VISIBLE);
            guestLayouts.get(0).setVisibility(View.VISIBLE);
            guestLayouts.get(1).setVisibility(View.VISIBLE);
            guestLayouts.get(2).setVisibility(View.VISIBLE);
            AVChatManager.getInstance().setupRemoteVideoRender(account, guestRender2, false, 2);
            interactView.isSwapping = true;
            guestAccountMap.put(account, "mVideoGuest3");
            LogUtil.verbose("AudienceMeetingActivity第三个嘉宾..... ");
        } else {
            // No slot is free: the account gets no render and no map entry, so later events for it
            // are ignored.
            Log.i("GD>>>", "Audience onUserJoin  mInteraceView.guest0IsAudiencing: " + interactView.isMoving);
            Log.i("GD>>>", "Audience onUserJoin  mInteraceView.guest1IsAudiencing: " + interactView.isAnimating);
            Log.i("GD>>>", "Audience onUserJoin  mInteraceView.guest2IsAudiencing: " + interactView.isSwapping);
        }
    }

    /**
     * Frees the slot of a leaving account: resets the main view for that slot's layout, clears its
     * occupied flag, hides the render and the no-video overlay, and sets the container INVISIBLE
     * so it keeps its space.
     */
    @Override
    public void onUserLeave(String account, int event) {
        Log.i("GD>>>", "onUserLeave yxAccount: " + account);
        LogUtil.verbose("AudienceMeetingActivity用户离开频道");
        for (String key : guestAccountMap.keySet()) {
            Log.i("GD>>>", "onUserLeave map里面的 yxAccount: " + guestAccountMap.get(key));
        }
        // An account without a slot, such as the viewer or one that joined after all slots were
        // full, is only logged.
        String guestName = guestAccountMap.get(account);
        if (!TextUtils.isEmpty(guestName)) {
            switch (guestName) {
                case "mVideoGuest1":
                    interactView.resetMainView(guest0Layout);
                    interactView.isMoving = false;
                    guestRenders.get(0).setVisibility(View.GONE);
                    // Clearing the flag lets onUserJoined give this slot to the next guest.
                    guestLayouts.get(0).setVisibility(View.INVISIBLE);
                    interactView.noVideoLayout0.setVisibility(View.GONE);
                    break;
                case "mVideoGuest2":
                    interactView.resetMainView(guest1Layout);
                    interactView.isAnimating = false;
                    guestRenders.get(1).setVisibility(View.GONE);
                    guestLayouts.get(1).setVisibility(View.INVISIBLE);
                    interactView.noVideoLayout1.setVisibility(View.GONE);
                    break;
                case "mVideoGuest3":
                    interactView.resetMainView(guest2Layout);
                    interactView.isSwapping = false;
                    guestRenders.get(2).setVisibility(View.GONE);
                    guestLayouts.get(2).setVisibility(View.INVISIBLE);
                    interactView.noVideoLayout2.setVisibility(View.GONE);
                    break;
            }
        } else {
            Log.i("GD>>>", "onUserLeave guestName为null");
        }
        LogUtil.verbose("AudienceMeetingActivityaccount: " + account);
        LogUtil.verbose("AudienceMeetingActivitymZrTools.get_yx_account(): " + ZrApplication.preferences.getImAccount());
    }

    @Override
    public void onLeaveChannel() {
        LogUtil.verbose("AudienceMeetingActivity退出频道");
    }

    @Override
    public void onProtocolIncompatible(int status) {
        LogUtil.verbose("AudienceMeetingActivity双方协议版本不兼容");
    }

    @Override
    public void onDisconnectServer(int event) {
        LogUtil.verbose("AudienceMeetingActivity从服务器断开连接, 当自己断网后超时后，会收到此通知");
        Log.i("GD>>>", "从服务器断开连接, 当自己断网后超时后，会收到此通知 ");
        // Only records the drop; the actual leave waits for a PriorityModel event on the main
        // thread.
        disconnected = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriorityModel model) {
        // Any PriorityModel event after a drop runs the full leave chain through
        // leaveInteractAndNotify.
        if (disconnected) {
            Log.i("GD>>>", "网络连接成功 退出互动和房间");
            leaveInteractAndNotify();
        }
    }

    /**
     * Only reports for the viewer's own IM account count. Quality 0 to 3 sets the label and calls
     * adjustQuality with a new quality and a reference level.
     */
    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
        LogUtil.verbose("AudienceMeetingActivity网络状态发生变化");
        Log.i("GD>>>", "user网络状况： " + account);
        // The label text set below is read back by switchVideoQuality step 4, so the strings in
        // both places must stay identical.
        if (zrTools.getImAccount().equals(account)) {
            switch (quality) {
                case 0:
                    lostRateText.setText("网络:流畅");
                    // Mapping: 0 gives (6, 3), 1 gives (3, 2), and both 2 and 3 give (2, 1); other
                    // values change nothing.
                    adjustQuality(6, 3);
                    break;
                case 1:
                    lostRateText.setText("网络:正常");
                    adjustQuality(3, 2);
                    break;
                case 2:
                    lostRateText.setText("网络:较差");
                    adjustQuality(2, 1);
                    break;
                case 3:
                    lostRateText.setText("网络:极差");
                    adjustQuality(2, 1);
                    break;
            }
        }
    }

    @Override
    public void onCallEstablished() {
        LogUtil.verbose("AudienceMeetingActivity会话成功建立");
        // The audience role is turned off once the session is established.
        AVChatManager.getInstance().enableAudienceRole(false);
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
        LogUtil.verbose("AudienceMeetingActivity语音采集设备和视频采集设备事件通知----code：" + code + "----desc：" + desc);
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String content) {
        LogUtil.verbose("AudienceMeetingActivity截取用户图像后的结果通知。");
        if (success) {
            // A successful snapshot with an empty path changes nothing; otherwise the path is kept
            // for tv_shot_sure and a preview is shown.
            if (!TextUtils.isEmpty(content)) {
                shotPath = content;
                Uri uri = Uri.parse(content);
                shotImage.setImageURI(uri);
                shotImage.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.showShortRes(R.string.shot_failed);
        }
    }

    @Override
    public void onConnectionTypeChanged(int netType) {
        LogUtil.verbose("AudienceMeetingActivity客户端网络类型发生了变化。");
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
        LogUtil.verbose("AudienceMeetingActivity用户音视频数据录制结束。");
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
        LogUtil.verbose("AudienceMeetingActivity语音录制结束。");
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
        LogUtil.verbose("AudienceMeetingActivity存储空间不足警告，存储空间低于20M时开始出现警告，出现警告时请及时关闭所有的录制服务，当存储空间低于10M时会自动关闭所有的录制功能。");
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
        LogUtil.verbose("AudienceMeetingActivity用户第一帧视频数据绘制前通知。");
    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
        LogUtil.verbose("AudienceMeetingActivity第一帧绘制通知。");
    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
        LogUtil.verbose("AudienceMeetingActivity用户画面尺寸改变通知。");
    }

    /**
     * Logs the fps with a label for a fixed set of accounts, then looks up the reporting account's
     * slot.
     */
    @Override
    public void onVideoFpsReported(String account, int fps) {
        String guesName = "";
        switch (account) {
            case "09d51bfda03042ebbd22f2f962d3402c":
                guesName = "嘉宾甲";
                break;
            case "bcdfae033b0d457f9baaf0609735279c":
                guesName = "嘉宾乙";
                break;
            case "489894432e88458ea189a8decd60f06c":
                guesName = "嘉宾丙";
                break;
            case "f63ff6fd56234828922c9107a437f443":
                guesName = "嘉宾丁";
                break;
            case "d10a18ec6dcb426bac3d8a629bbc39ec":
                guesName = "嘉宾戊";
                break;
        }
        Log.i("GD>>>", "account: " + guesName + "    fps: " + fps);
        LogUtil.verbose("AudienceMeetingActivity用户视频画面fps更新, 需要设置参数 AVChatParameters.KEY_VIDEO_FPS_REPORTED.");
        // Accounts without a slot return here.
        String guestName = guestAccountMap.get(account);
        if (TextUtils.isEmpty(guestName)) return;
        if (fps < 5) {
            switch (guestName) {
                case "mVideoGuest1":
                case "mVideoGuest2":
                case "mVideoGuest3":
            }
        } else {
            switch (guestName) {
                case "mVideoGuest1":
                case "mVideoGuest2":
                case "mVideoGuest3":
            }
        }
    }

    @Override
    public void onAudioDeviceChanged(int device) {
        LogUtil.verbose("AudienceMeetingActivity语音设备。");
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
        LogUtil.verbose("AudienceMeetingActivity汇报正在说话的用户。");
    }

    @Override
    public void onAudioMixingEvent(int event) {
        LogUtil.verbose("AudienceMeetingActivity伴音事件");
    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {
        LogUtil.verbose("AudienceMeetingActivity实时统计信息");
    }

    @Override
    public void onLiveEvent(int event) {
        LogUtil.verbose("AudienceMeetingActivity互动直播相关事件通知--onLiveEvent:" + event);
    }

    /***************************** 场景、业务处理 ****************************/
    private void adjustQuality(int newQuality, int referenceQuality) {
        if (autoQuality) {
            Log.i("GD>>>", "currentQuality: " + currentQuality + "  level: " + referenceQuality);
            // Trace from 3: a normal report (3, 2) passes since 3 > 2, so quality 3 is set and the
            // level becomes 2; a later good report (6, 3) fails since 2 > 3 is false; a poor
            // report (2, 1) passes and sets quality 2.
            if (currentQuality > referenceQuality) {
                currentQuality = referenceQuality;
                AVChatParameters parameters = new AVChatParameters();
                parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, newQuality);
                // Quality 6 uses 15 fps and 900 × 1024 bps; qualities 2 and 3 use 10 fps and 400 ×
                // 1024 = 409,600 bps.
                switch (newQuality) {
                    case 6:
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
                        break;
                    case 2:
                    case 3:
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                }
                applyCommonParameters(parameters);
                AVChatManager.getInstance().setParameters(parameters);
            }
        }
    }

    /**
     * 观众自动调节画质
     */
    private void switchVideoQuality() {
        // Each tap moves the cycle 1 → 2 → 3 → 4 → 1: qualities 2, 3 and 6 turn auto off, and step
        // 4 turns it back on. After step 4 the index is 5, so the next tap resets it to 1 here
        // before the switch.
        if (qualityCycleIndex > 4) {
            qualityCycleIndex = 1;
        }
        AVChatParameters parameters = new AVChatParameters();
        // The index is read and then incremented, so the case matches the step taken now and the
        // field holds the next step.
        switch (qualityCycleIndex++) {
            case 1:
                parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 2);
                parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                ToastUtil.showLong("切换成了流畅");
                qualityText.setText("流畅");
                autoQuality = false;
                break;
            case 2:
                parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 3);
                parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                ToastUtil.showLong("切换成了标清");
                qualityText.setText("标清");
                autoQuality = false;
                break;
            case 3:
                parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
                parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
                parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
                ToastUtil.showLong("切换成了高清");
                qualityText.setText("高清");
                autoQuality = false;
                break;
            case 4:
                // Auto mode picks its parameters from the current network label; any text other
                // than the four labels leaves only the common settings.
                switch (lostRateText.getText().toString()) {
                    case "网络:流畅":
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 6);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 900 * 1024);
                        break;
                    case "网络:正常":
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 3);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                    case "网络:较差":
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 2);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                    case "网络:极差":
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 2);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 10);
                        parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, 400 * 1024);
                        break;
                }
                ToastUtil.showLong("切换成了自动");
                qualityText.setText("自动");
                // Resetting the level to 3 lets adjustQuality lower quality again on the next poor
                // report.
                currentQuality = 3;
                autoQuality = true;
                break;
        }
        // Every step, manual or auto, sends the common settings with its quality choice.
        applyCommonParameters(parameters);
        AVChatManager.getInstance().setParameters(parameters);
    }

    /**
     * 观众连麦自定义通知处理
     */
    @Override
    protected void onRoomIdNotice(String interactRoom) {
        Log.i("GD>>>", "agreeInteractNotice 房主同意互动 003 ");
        // Host approval marks the viewer as on the mic and stores the channel name both in the
        // field, for the exit calls, and in preferences, where the guest path in onCreate reads
        // it.
        isZoomAllowed = true;
        meetingName = interactRoom;
        // 保存互动房间号
        ZrApplication.preferences.setInteractRoom(interactRoom);
        // isZoomAllowed was set just above, so the countdown starts right away.
        if (isZoomAllowed) {
            startMicCountdown();
        }
    }

    @Override
    protected void onInteractInvite() {
        Log.i("GD>>>", "房主邀请你加入互动..........");
        // An invite is accepted at once with interactEnum 1; the server's success reply supplies
        // the channel name and starts the countdown.
        audienceAgreeHost(presentationId, 1);
    }

    @Override
    protected void onAudioModeNotice() {
        ToastUtil.showWarning(activityContext, "房主对您设置为音频模式");
        stopVideoPreviewIfVideo();
        // Tells the server the camera is off (1). If the server refuses, changeCameraState runs
        // toggleVideoState(1), which restarts the preview and flips isCameraOFF back.
        changeCameraState(1);
        isCameraOFF = true;
        audioPlaceHolder.setVisibility(View.VISIBLE);
        switchAudioIcon.setImageResource(R.drawable.video_play);
    }

    /**
     * Live has ended: shows a dialog that cannot be cancelled, whose button runs exitRoom, leaving
     * the channel if on the mic, exiting the chat room and finishing.
     */
    @Override
    protected void onCode008Notice() {
        Log.i("GD>>>", "直播已结束..........");
        // The builder is created once and reused, with the static currentActivity as its context.
        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(currentActivity);
        }
        alertBuilder.setIcon(R.drawable.warning);
        alertBuilder.setTitle("温馨提醒");
        alertBuilder.setMessage("已结束");
        alertBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                exitRoom();
            }
        });
        alertBuilder.setCancelable(false);
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            alertBuilder.show();
        }
    }

    @Override
    protected void onShareContentNotice(InteractingShareContentNoticeModel noticeModel) {
        shareContentIcon.setSelected(true);
        // Pattern {100, 300} with repeat -1 waits 100 ms, vibrates 300 ms, and does not repeat.
        vibrator.vibrate(new long[]{100, 300}, -1);
        // If the share list is already open it is refreshed and the icon mark cleared, since the
        // new content is now visible.
        if (popup != null && popup.isShowing()) {
            popup.refresh();
            shareContentIcon.setSelected(false);
        }
    }

    @Override
    protected void onTextNotice(String yxAccount) {
        Log.i("GD>>>", "自定义通知 yxAccount: " + yxAccount);
        Log.i("GD>>>", "自定义通知 tools.get_yx_account(): " + userPrefs.getImAccount());
        // Host removal applies only while on the mic. The channel exit's success resets the guest
        // UI and resumes the stream through onExitChannelSuccess; the account argument is only
        // logged.
        if (isZoomAllowed) {
            Log.i("GD>>>", "主播要移除你");
            ChannelManager.getInstance().exitChannel(videoEnabled, interactCallType == CallType.VIDEO_TYPE,
                    true, meetingName, new ChannelManager.ExitCallback() {
                        @Override
                        public void onExitSuccess() {
                            onExitChannelSuccess();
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
        Log.i("GD>>>", "您被已被踢出房间");
        ToastUtil.showShort("您被已被踢出房间");
        // On the mic, the chain is server leave, channel exit, then leaveLiveRoom(true); otherwise
        // leaveLiveRoom(true) runs directly. Both end in exitRoom once the server confirms.
        if (isZoomAllowed) {
            leaveInteractAndNotify();
        } else {
            leaveLiveRoom(true);
        }
    }

    @Override
    protected void onPptSharedNotice() {
        pptIcon.setSelected(true);
        vibrator.vibrate(new long[]{100, 300}, -1);
        // Non-guests get the PPT popup opened after one second by sending onClick a new view that
        // carries the PPT icon's id, unless a PPT popup is already showing by then.
        if (!isGuest) {
            final View view = new View(this);
            view.setId(R.id.iv_PPT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pptPopup == null || !pptPopup.isShowing()) {
                        onClick(view);
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onNumericNotice(int muteStatus) {
        chatMuteState = muteStatus;
        if (chatMuteState == 1) {
            ToastUtil.showWarning(activityContext, "您已被禁言");
        } else {
            ToastUtil.showSuccess(activityContext, "您已被解除禁言");
        }
        // The null check covers notices that arrive before initViews has bound chatInput.
        if (chatInput != null && chatMuteState == 1) {
            chatInput.setHint("您已经被房主禁言");
            chatInput.setEnabled(false);
        } else if (chatInput != null) {
            chatInput.setHint("请输入聊天内容");
            chatInput.setEnabled(true);
        }
    }

    @Override
    protected void onCustomMessage(CustomMsgModel customMsgModel) {
        CustomMsgModel.ExtendParametersBean extendParameters = customMsgModel.getExtendParameters();
        // A message without extension parameters is ignored; closeCameraFlag 1 shows the
        // placeholder and records 1, and any other value hides it and records 0.
        if (extendParameters != null) {
            if (extendParameters.getCloseCameraFlag() == 1) {
                audioPlaceHolder.setVisibility(View.VISIBLE);
                cameraCloseFlag = 1;
            } else {
                audioPlaceHolder.setVisibility(View.GONE);
                cameraCloseFlag = 0;
            }
        }
    }

    @Override
    protected void onPresentationCustom(CustomMsgModel customMsgModel) {
        Log.i("GD>>>", "----------------------customMsgModel: " + customMsgModel.toString());
        // One rotate animation instance is shared by whichever slot this notice changes.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.live_novideo_rotate);
        CustomMsgModel.ExtendParametersBean extendParameters = customMsgModel.getExtendParameters();
        // extendParameters is used without a null check, so this notice needs extension
        // parameters.
        String closeCameraAccount = extendParameters.getCloseCameraAccount();
        if (!TextUtils.isEmpty(closeCameraAccount)) {
            String guestName = guestAccountMap.get(closeCameraAccount);
            if (!TextUtils.isEmpty(guestName)) {
                // Code "030" shows the slot's no-video overlay with the guest's avatar cropped to
                // a circle and rotating; "031" hides it. Other codes, empty accounts and accounts
                // without a slot are ignored.
                switch (customMsgModel.getCode()) {
                    case "030":
                        // Guest camera events only change the guest's own slot, not cameraCloseFlag.
                        switch (guestName) {
                            case "mVideoGuest1":
                                interactView.noVideoLayout0.setVisibility(View.VISIBLE);
                                Glide.with(AudienceActivity.this).load(extendParameters.getHeadUrl())
                                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideoImage0);
                                interactView.noVideoImage0.startAnimation(operatingAnim);
                                break;
                            case "mVideoGuest2":
                                interactView.noVideoLayout1.setVisibility(View.VISIBLE);
                                Glide.with(AudienceActivity.this).load(extendParameters.getHeadUrl())
                                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideoImage1);
                                interactView.noVideoImage1.startAnimation(operatingAnim);
                                break;
                            case "mVideoGuest3":
                                interactView.noVideoLayout2.setVisibility(View.VISIBLE);
                                Glide.with(AudienceActivity.this).load(extendParameters.getHeadUrl())
                                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideoImage2);
                                interactView.noVideoImage2.startAnimation(operatingAnim);
                                break;
                        }
                        break;
                    case "031":
                        switch (guestName) {
                            case "mVideoGuest1":
                                interactView.noVideoLayout0.setVisibility(View.GONE);
                                break;
                            case "mVideoGuest2":
                                interactView.noVideoLayout1.setVisibility(View.GONE);
                                break;
                            case "mVideoGuest3":
                                interactView.noVideoLayout2.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the root layout, which is null until initViews runs.
     */
    @Override
    protected View getContentView() {
        return rootLayout;
    }

    @Override
    protected void onKeyboardHidden() {
        // While the invite popup is open, a hidden keyboard leaves the layout alone.
        if (inviteDialog != null && inviteDialog.isShowing()) {
            return;
        }
        sendMsgLayout.setVisibility(View.GONE);
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        roomIdText.setVisibility(View.VISIBLE);
        applyListText.setVisibility(View.VISIBLE);
        // Closes the adapter's chat popup, if any, along with the keyboard.
        if (msgsAdapter != null && msgsAdapter.getChatRoomPopup() != null) {
            msgsAdapter.getChatRoomPopup().dismiss();
        }
    }

    /**
     * Shows the screenshot panel and closes the share-content popup so it does not cover the
     * panel.
     */
    @Override
    protected void onScreenshotRequested() {
        shotRootLayout.setVisibility(View.VISIBLE);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Hides the local render and plays pullUrl. It runs at start, after a full permission grant,
     * on restart on one device brand, and after reenterLiveRoom succeeds.
     */
    private void playLiveStream() {
        localRender.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        Log.i("GD>>>", "mPullUrl：" + pullUrl);
        videoView.playUrl(pullUrl);
    }

    /**
     * Central click handler, chosen by view id. Ids such as btn_apply_hd, btn_know and
     * btn_sure_exit belong to the popup layouts opened through showPopup.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showPopup(inflater.inflate(R.layout.popup_exit_live, null), 1);
                break;
            case R.id.iv_microphone:
                // The selected state marks muted, matching the join success handler, which sets it
                // to unselected.
                isMuted = !isMuted;
                micIcon.setSelected(isMuted);
                AVChatManager.getInstance().muteLocalAudio(isMuted);
                break;
            case R.id.iv_interact:
                // interactApplied decides between the already-applied popup (3) and the apply
                // popup (2).
                if (interactApplied) {
                    showPopup(inflater.inflate(R.layout.popup_apply_hd_already, null), 3);
                } else {
                    showPopup(inflater.inflate(R.layout.popup_apply_hd, null), 2);
                }
                break;
            case R.id.tv_exit_interact:
                showPopup(inflater.inflate(R.layout.popup_exit_interact, null), 5);
                break;
            case R.id.btn_apply_hd:
                // The button stays disabled until applyInteract's onFinish enables it again, so
                // repeated taps do not send more requests while one is in flight.
                view.setEnabled(false);
                dismissPopup();
                applyInteract(view);
                break;
            case R.id.rl_allView_layout:
                // Tapping the video area fades the overlay out or in.
                toggleOverlay();
                break;
            case R.id.iv_bolt:
                if (isFrontCamera) {
                    boltIcon.setSelected(!boltIcon.isSelected());
                    cameraCapturer.setFlash(boltIcon.isSelected());
                } else {
                    ToastUtil.showLong("前置摄像头不支持闪光灯");
                }
                break;
            case R.id.iv_zhuanXiang:
                cameraCapturer.switchCamera();
                isFrontCamera = !isFrontCamera;
                if (!isFrontCamera) {
                    boltIcon.setSelected(false);
                }
                break;
            case R.id.tv_interaction_apply_list:
                showApplyList();
                break;
            case R.id.tv_set_video_quality:
                switchVideoQuality();
                break;
            case R.id.iv_switch_audio:
                // The UI changes first and the new state is reported afterwards (1 off, 0 on);
                // changeCameraState undoes the change if the server refuses or the request fails.
                isCameraOFF = !isCameraOFF;
                if (isCameraOFF) {
                    stopVideoPreviewIfVideo();
                    changeCameraState(1);
                    audioPlaceHolder.setVisibility(View.VISIBLE);
                    switchAudioIcon.setImageResource(R.drawable.video_play);
                } else {
                    startVideoPreviewIfVideo();
                    changeCameraState(0);
                    audioPlaceHolder.setVisibility(View.GONE);
                    switchAudioIcon.setImageResource(R.drawable.voice_play);
                }
                break;
            case R.id.iv_audience:
                AudiencePopup audiencePopup = new AudiencePopup(this, presentationId, false);
                audiencePopup.show();
                break;
            case R.id.iv_add_friends:
                showInvitePopup();
                break;
            // On the mic this exits the channel and resumes watching through onExitChannelSuccess;
            // otherwise it exits the room and releases the player.
            case R.id.btn_know:
                dismissPopup();
                Log.i("GD>>>", "isMeOnMic: " + isZoomAllowed);
                if (isZoomAllowed) {
                    exitInteractChannel(false);
                } else {
                    exitRoom();
                    releaseVideoPlayer();
                }
                break;
            // Full exit. On the mic it runs leaveInteractAndNotify, whose chain ends in
            // leaveLiveRoom(true); otherwise it calls leaveLiveRoom(true) directly.
            case R.id.btn_sure_exit:
                dismissPopup();
                Log.i("GD>>>", "退出直播 isMeOnMic: " + isZoomAllowed);
                if (isZoomAllowed) {
                    leaveInteractAndNotify();
                } else {
                    leaveLiveRoom(true);
                }
                break;
            // Leaves only the interaction; after the server and channel steps the viewer returns
            // to watching the stream.
            case R.id.btn_sure_exit_interact:
                dismissPopup();
                if (isZoomAllowed) {
                    leaveInteractLive();
                }
                break;
            case R.id.iv_keyboard:
                // Opening the keyboard swaps the bottom bar for the send row; onKeyboardHidden and
                // dispatchTouchEvent swap them back.
                KeyboardUtil.showKeyboard(chatInput);
                sendMsgLayout.setVisibility(View.VISIBLE);
                bottomFunctionLayout.setVisibility(View.GONE);
                roomIdText.setVisibility(View.GONE);
                applyListText.setVisibility(View.GONE);
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                break;
            case R.id.iv_PPT:
                pptIcon.setSelected(false);
                // PPT pages fall back to liveData's list when none are held yet.
                if (pptPageList == null || pptPageList.size() <= 0) {
                    pptPageList = liveData.getPptList();
                }
                pptPopup = new PPTpopup(this, presentationId, isZoomAllowed, false, screenDirection);
                pptPopup.show();
                // stopped stays true while the PPT popup is open; the dismiss listener clears it.
                stopped = true;
                pptPopup.setOnDismissListener(new BasePopup.PopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        stopped = false;
                        Log.i("hjh>>>", "关闭演示文稿");
                    }
                });
                break;
            case R.id.iv_share_content:
                shareContentIcon.setSelected(false);
                sharePopup = new ShareContentPopup(this, presentationId, 1, false);
                sharePopup.show();
                break;
            case R.id.iv_share:
                // The share window gets the room code and liveData's share link, room name, anchor
                // name and channel picture.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(activityContext, this,
                        roomRealCode, liveData.getShareUrl(), liveData.getRoomName(), liveData.getManagerNickName(), liveData.getChannelPic(), false);
                sharePopupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_shot:
                // Takes a snapshot of the viewer's own account; the result arrives in
                // onTakeSnapshotResult.
                AVChatManager.getInstance().takeSnapshot(ZrApplication.preferences.getImAccount());
                break;
            case R.id.tv_shot_cancel:
                shotRootLayout.setVisibility(View.GONE);
                shotImage.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_shot_sure:
                shotRootLayout.setVisibility(View.GONE);
                shotImage.setVisibility(View.INVISIBLE);
                // Opens the share-writing screen with JUMPFLAG 1, the room id and the snapshot
                // path stored by onTakeSnapshotResult.
                Intent intent = new Intent(activityContext, WriteShareContentActivity.class);
                intent.putExtra("JUMPFLAG", 1);
                intent.putExtra("roomId", presentationId);
                intent.putExtra("shotPath", shotPath);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_shot_cancel:
                shotImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The popup is kept in a field so onKeyboardHidden can tell when it is open.
     */
    private void showInvitePopup() {
        inviteDialog = new PhoneCallPopup(this, presentationId, true, liveData.getCallPage(),
                liveData.getRoomName(), liveData.getManagerNickName(), liveData.getRoomRealCode(), liveData.getManagerHeadUrl());
        inviteDialog.show();
    }

    /**
     * 检查权限
     */
    private boolean checkPermissions() {
        // Below Android M there is no runtime grant, so this returns true. Otherwise each of seven
        // permissions not yet granted is collected and all are requested in one call; false tells
        // onCreate to wait for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.SEND_SMS);
            }
            // Example: with only camera and record-audio missing, the request array holds those
            // two entries.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * 控制控制按钮隐藏
     */
    private void toggleOverlay() {
        // The send row is always hidden here, whichever way the overlay fades.
        sendMsgLayout.setVisibility(View.GONE);
        if (overlayVisible) {
            fadeAnimation = new AlphaAnimation(1, 0);
        } else {
            fadeAnimation = new AlphaAnimation(0, 1);
        }
        // fillAfter keeps the container at its end alpha after the 300 ms animation; the view's
        // visibility stays unchanged.
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setDuration(300);
        videoContainer.startAnimation(fadeAnimation);
        // interactView is brought to the front so guest renders stay above the faded container.
        rootLayout.bringChildToFront(interactView);
        overlayVisible = !overlayVisible;
    }

    /**
     * Opens the apply list for this room, passing -1 as the popup's last argument.
     */
    private void showApplyList() {
        ApplyListPopup applyListPopup = new ApplyListPopup(this, presentationId, -1);
        applyListPopup.show();
    }

    /**
     * Reports the camera state for this room with the session token. A reply with success other
     * than 1, or a network error, undoes the local change through toggleVideoState.
     */
    private void changeCameraState(final int cameraOff) {
        OkGo.<String>get("https://api.live.example/live/api/liveRoomPart/changeCameraState/" + presentationId + "/" + cameraOff)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 1) {
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                            // The server refused, so the local toggle is undone: cameraOff = 0 (tried to
                            // turn on) turns the camera back off, and cameraOff = 1 turns it back on. No
                            // request is sent, as the server kept its state.
                            toggleVideoState(cameraOff);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络异常");
                        toggleVideoState(cameraOff);
                    }
                });
    }

    /**
     * Flips isCameraOFF instead of assigning it, so this must be called only right after a toggle
     * that used the same cameraOff.
     */
    private void toggleVideoState(int cameraOff) {
        // Example: the user turns the camera on, so isCameraOFF goes from true to false and
        // cameraOff is 0; a refusal runs this with 0, which stops the preview and flips
        // isCameraOFF back to true.
        if (cameraOff == 0) {
            stopVideoPreviewIfVideo();
            audioPlaceHolder.setVisibility(View.VISIBLE);
            switchAudioIcon.setImageResource(R.drawable.video_play);
            isCameraOFF = !isCameraOFF;
        } else {
            startVideoPreviewIfVideo();
            audioPlaceHolder.setVisibility(View.GONE);
            switchAudioIcon.setImageResource(R.drawable.voice_play);
            isCameraOFF = !isCameraOFF;
        }
    }

    /**
     * Tells the server the viewer stopped watching, with a loading dialog shown during the
     * request.
     */
    private void leaveLiveRoom(final boolean closeRoom) {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/userLeaveLiveRoom/" + presentationId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel exit = StatusParser.parseStatus("status", response.body());
                        // This endpoint's result is tested with != 0, unlike the == 1 checks
                        // elsewhere. closeRoom = true closes the room and activity. closeRoom = false goes on to
                        // join the interact channel after the mic countdown.
                        if (exit.getSuccess() != 0) {
                            if (closeRoom) {
                                exitRoom();
                            } else {
                                joinInteractChannel(false);
                            }
                        } else {
                            Log.i("GD>>>", "结束观看直播失败 msg: " + exit.getMsg());
                            if (TextUtils.isEmpty(exit.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(exit.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        // On a network error while moving onto the mic, the countdown's back lock
                        // is lifted so the viewer can still leave; the close path only shows
                        // toasts.
                        if (!closeRoom) {
                            exitEnabled = true;
                            backIcon.setEnabled(true);
                        }
                        ToastUtil.showShort("退出失败");
                        ToastUtil.showShort("网络错误" + response.message());
                    }
                });
    }

    /**
     * Single entry point for closing, used by the live-ended dialog, btn_know and a successful
     * leaveLiveRoom(true).
     */
    private void exitRoom() {
        exitChannelAndRoom();
    }

    /**
     * If on the mic, asks the channel manager to exit; the exit result is only logged and the
     * capturer reference is dropped.
     */
    private void exitChannelAndRoom() {
        if (isZoomAllowed) {
            ChannelManager.getInstance().exitChannel(videoEnabled, interactCallType == CallType.VIDEO_TYPE,
                    true, meetingName, new ChannelManager.ExitCallback() {
                        @Override
                        public void onExitFailed(int code) {
                            Log.i("GD>>>", "onExitChannelFailed 退出互动失败 code: " + code);
                        }

                        @Override
                        public void onExitSuccess() {
                        }
                    });
            cameraCapturer = null;
        }
        // The chat room is exited and the screen finished without waiting for the channel exit
        // callback.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        finishExit();
    }

    /**
     * Leaves the chat room manager's room and finishes; guests, marked by needAutoRoom, then get
     * "showAutoRoom" posted on the event bus.
     */
    private void finishExit() {
        ChatRoomManager.getInstance().leaveRoom(chatRoomId);
        finish();
        if (needAutoRoom) {
            EventBus.getDefault().post("showAutoRoom");
        }
    }

    /**
     * Fetches the guest list after going on the mic and, for each guest with camera flag 1 who
     * already has a slot, shows that slot's no-video overlay with the guest's avatar.
     */
    private void loadGuestStreamList(String liveRoomId) {
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/guestStreamList/" + liveRoomId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "getGuestCount: " + response.body());
                        // Only success 1 is parsed; any other value shows the server's message or
                        // a generic error.
                        if (status.getSuccess() == 1) {
                            Gson gson = new Gson();
                            MoreIntercativeModel interactionList = gson.fromJson(response.body(), MoreIntercativeModel.class);
                            List<MoreIntercativeModel.ContentBean> content = interactionList.getContent();
                            // The content list must be present in a successful reply; null entries
                            // in it are skipped.
                            for (int i = 0; i < content.size(); i++) {
                                MoreIntercativeModel.ContentBean contentBean = content.get(i);
                                if (contentBean != null) {
                                    if (contentBean.getIsCloseCameraFlag() == 1) {
                                        // Guests not yet in guestAccountMap are skipped, so this
                                        // only covers guests whose join was already handled by
                                        // onUserJoined.
                                        String guestName = guestAccountMap.get(contentBean.getHostYunXinId());
                                        if (!TextUtils.isEmpty(guestName)) {
                                            Animation operatingAnim = AnimationUtils.loadAnimation(activityContext,
                                                    R.anim.live_novideo_rotate);
                                            switch (guestName) {
                                                case "mVideoGuest1":
                                                    interactView.noVideoLayout0.setVisibility(View.VISIBLE);
                                                    Glide.with(activityContext)
                                                            .load(contentBean.getHeadUrl())
                                                            .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideoImage0);
                                                    interactView.noVideoImage0.startAnimation(operatingAnim);
                                                    break;
                                                case "mVideoGuest2":
                                                    interactView.noVideoLayout1.setVisibility(View.VISIBLE);
                                                    Glide.with(activityContext)
                                                            .load(contentBean.getHeadUrl())
                                                            .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideoImage1);
                                                    interactView.noVideoImage1.startAnimation(operatingAnim);
                                                    break;
                                                case "mVideoGuest3":
                                                    interactView.noVideoLayout2.setVisibility(View.VISIBLE);
                                                    Glide.with(activityContext)
                                                            .load(contentBean.getHeadUrl())
                                                            .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(interactView.noVideoImage2);
                                                    interactView.noVideoImage2.startAnimation(operatingAnim);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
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

    /**
     * 结束互动
     */
    private void leaveInteractLive() {
        // Asks the server to end this viewer's interaction. Success runs
        // exitInteractChannel(false), which resumes watching; failures only show toasts and the
        // channel stays joined.
        final Dialog dialog = DialogUtils.showLoadingDialog(activityContext, getString(R.string.loading));
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/leaveInteractLive/" + presentationId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel exitInteract = StatusParser.parseStatus("status", response.body());
                        if (exitInteract.getSuccess() == 1) {
                            exitInteractChannel(false);
                        } else {
                            Log.i("GD>>>", exitInteract.getMsg() + "： 退出互动失败");
                            if (TextUtils.isEmpty(exitInteract.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(exitInteract.getMsg());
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

    /**
     * Uses the same server call as leaveInteractLive, but success runs exitInteractChannel(true),
     * so the chain ends in leaveLiveRoom(true) and the screen closes.
     */
    private void leaveInteractAndNotify() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/leaveInteractLive/" + presentationId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel exitInteract = StatusParser.parseStatus("status", response.body());
                        // Only success 1 moves on; any other value shows the server message and
                        // leaves the state as it was.
                        if (exitInteract.getSuccess() == 1) {
                            exitInteractChannel(true);
                        } else {
                            if (TextUtils.isEmpty(exitInteract.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(exitInteract.getMsg());
                            }
                            Log.i("GD>>>", exitInteract.getMsg() + "： 退出互动失败");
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

    /**
     * Leaves the channel when on the mic and then either closes the screen or returns to watching,
     * depending on needCallback.
     */
    private void exitInteractChannel(final boolean needCallback) {
        // Does nothing when not on the mic, so both leave chains stop here for a plain viewer.
        if (isZoomAllowed) {
            ChannelManager.getInstance().leaveChannel(true, true, meetingName, new ChannelManager.ExitCallback() {
                @Override
                public void onExitFailed(int code) {
                    Log.i("GD>>>", "onExitChannelFailed 退出互动失败 code：" + code);
                    ToastUtil.showShort("退出互动失败");
                }

                @Override
                public void onExitSuccess() {
                    // Clearing the guard lets a later joinInteractChannel run again.
                    mIsJoinedInteract = false;
                    Log.i("GD>>>", "onExitChannelFailed 退出互动成功 isJoinedInteract: " + mIsJoinedInteract);
                    // isZoomAllowed is cleared before leaveLiveRoom(true), so exitChannelAndRoom,
                    // reached after the server confirms, does not exit the channel a second time.
                    if (needCallback) {
                        isZoomAllowed = false;
                        leaveLiveRoom(true);
                    } else {
                        onExitChannelSuccess();
                    }
                }
            });
        }
    }

    /**
     * 退出互动到频道成功
     */
    private void onExitChannelSuccess() {
        // Returns the screen to viewer mode: clears the mic and apply flags, drops the capturer,
        // hides every guest slot and guest control, and shows the apply icon again.
        Log.i("GD>>>", "onExitChannelSuccess 退出互动成功");
        isZoomAllowed = false;
        interactApplied = false;
        cameraCapturer = null;
        // The placeholder returns to the anchor's camera state that onCustomMessage last
        // recorded.
        if (cameraCloseFlag == 0) {
            audioPlaceHolder.setVisibility(View.GONE);
        } else {
            audioPlaceHolder.setVisibility(View.VISIBLE);
        }
        // Renders and containers go INVISIBLE rather than GONE, so the slots keep their space for
        // the next session.
        for (int i = 0; i < guestRenders.size(); i++) {
            guestRenders.get(i).setVisibility(View.INVISIBLE);
            guestLayouts.get(i).setVisibility(View.INVISIBLE);
        }
        interactView.noVideoLayout0.setVisibility(View.GONE);
        interactView.noVideoLayout1.setVisibility(View.GONE);
        interactView.noVideoLayout2.setVisibility(View.GONE);
        interactView.setVisibility(View.GONE);
        anchorLayout.setVisibility(View.GONE);
        qualityText.setVisibility(View.GONE);
        switchAudioIcon.setVisibility(View.GONE);
        interactIcon.setVisibility(View.VISIBLE);
        interactRedDot.setVisibility(View.GONE);
        // Clearing the three occupied flags makes onUserJoined fill slots from the first one in
        // the next session.
        interactView.isMoving = false;
        interactView.isAnimating = false;
        interactView.isSwapping = false;
        // Playback resumes only after the server readmits the viewer to the live room.
        reenterLiveRoom();
    }

    /**
     * Readmits the viewer to the live room. An HTTP status other than 200, or success 0, only
     * shows a toast; any other success value clears the join guard and restarts the pull stream.
     */
    private void reenterLiveRoom() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/enterRoom/" + presentationId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A non-200 status returns before the body is parsed.
                        if (response.code() != 200) {
                            ToastUtil.showShort("网络错误");
                            Log.i("hjh>>>：", "网络错误... code: " + response.code());
                            return;
                        }
                        Log.i("hjh>>>进入房间：", response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 0) {
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        } else {
                            // The guard is cleared again here, so a later approval can join the
                            // channel even if the exit callback did not clear it.
                            mIsJoinedInteract = false;
                            playLiveStream();
                        }
                    }

                    // A network error here closes the screen.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort(response.message());
                        finish();
                    }

                    // onFinish dismisses the loading dialog after both success and error.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Sends an interaction request. Success sets interactApplied and shows the red dot, so the
     * next tap on the interact icon opens the already-applied popup; onFinish enables the apply
     * button again.
     */
    private void applyInteract(final View view) {
        final Dialog dialog = DialogUtils.showLoadingDialog(activityContext, "正在发送申请互动");
        dialog.show();
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/interactRoom/" + presentationId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel apply = StatusParser.parseStatus("status", response.body());
                        // Only success 1 counts as applied; any other value shows the server
                        // message or a generic error.
                        if (apply.getSuccess() == 1) {
                            interactApplied = true;
                            interactRedDot.setVisibility(View.VISIBLE);
                        } else {
                            Log.i("GD>>>", apply.getMsg() + "： 申请失败");
                            if (TextUtils.isEmpty(apply.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(apply.getMsg());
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

    /**
     * 观众同意上麦
     */
    private void audienceAgreeHost(String roomId, int interactEnum) {
        // Posts a JSON body with roomId and interactEnum. Success 0 shows the server message; any
        // other value reads the channel name from "content", stores it in meetingName and starts
        // the countdown.
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("interactEnum", interactEnum);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("https://api.live.example/live/api/liveRoom/audienceAgreeLiveHost")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 0) {
                            Log.i("GD>>>", "观众响应互动失败");
                            ToastUtil.showShort(statusModel.getMsg());
                        } else {
                            // meetingName must be set before the countdown, because the exit calls
                            // made after joining use it.
                            String interactRoom = JsonUtil.getInteractRoom("content", response.body());
                            LogUtil.verbose("AudienceMeetingActivity==meetingName== : " + interactRoom);
                            meetingName = interactRoom;
                            startMicCountdown();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on touch-down, so one gesture hides the keyboard at most once; the event is
        // passed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Touching outside the input and send area hides the keyboard and restores the bottom
            // bar and room id.
            if (isTouchOutsideInput(v, sendButton, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sendMsgLayout.setVisibility(View.GONE);
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                roomIdText.setVisibility(View.VISIBLE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText, the second view is a TextView, and
     * the touch lies outside the box built from both; nulls and other focused views return false.
     */
    private boolean isTouchOutsideInput(View v, View view, MotionEvent event) {
        if (v != null && view != null) {
            if (v instanceof EditText && view instanceof TextView) {
                int[] leftTop = {0, 0};
                int[] sendLeftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                view.getLocationInWindow(sendLeftTop);
                int left = leftTop[0];
                int bottom = leftTop[1] + v.getHeight();
                int sendLeft = sendLeftTop[0];
                int sendTop = sendLeftTop[1];
                int sendRight = sendLeft + v.getWidth();
                // Example: input at (20, 1000), height 80 and width 560, send view top at 1010 and
                // left at 600, give left 20, bottom 1080, top 1010 and right 1160; a touch at
                // (300, 1040) is inside and returns false, one at (300, 900) is outside and
                // returns true.
                if (event.getX() > left && event.getX() < sendRight
                        && event.getY() > sendTop && event.getY() < bottom) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onZoomNotice(String zoom) {
        Log.i("hjh>>>", "收到消息变焦" + zoom);
        // The zoom value arrives as text; it is parsed as a float and cut to an int, so "2.7"
        // gives 2. It needs cameraCapturer, which setupCapturer(true) sets.
        cameraCapturer.setZoom((int) Float.parseFloat(zoom));
    }

    @Override
    protected void onHostLeftNotice() {
        // Only a viewer on the mic reacts: the server is asked to end the interaction, whose
        // success resumes watching, and a notice dialog is shown unless the screen is finishing.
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

    @Override
    protected void onNoticeK() {
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return true;
    }
}
