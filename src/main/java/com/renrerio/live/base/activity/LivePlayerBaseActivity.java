/*
 * Base screen for live video rooms: it keeps the display awake, watches the chat room's login
 * state, polls the online audience count and turns a two-finger pinch on the video area into
 * camera zoom. onCreate reads the creator flag from the launching intent, registers the
 * room-status observer and EventBus, and starts a handler loop that refreshes the count every 15
 * seconds. onResume attaches the layout listener that detects the soft keyboard and the touch
 * listener on the shared video container. onDestroy reverses this setup and cancels network work.
 * Subclasses supply the content view, the keyboard-hidden reaction and the screenshot handler, and
 * set cameraCapturer and onlineCountView before a pinch or a count refresh uses them.
 */
package com.renrerio.live.base.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.renrerio.live.R;
import com.renrerio.live.avchat.CallType;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.ShareContentPopup;
import com.renrerio.live.popup.MeetingSharePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.statusbar.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class LivePlayerBaseActivity extends BaseActivity implements View.OnLayoutChangeListener, View.OnTouchListener, AVChatStateObserver {
    /**
     * Runtime permissions a subclass can request, with permissionRequestCode as the request code.
     */
    protected static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };
    protected final int permissionRequestCode = 100;
    private final int settingsRequestCode = 110;
    protected boolean isCreator;
    protected CallType callType;
    protected CallType interactCallType;
    public String chatRoomId;
    public String roomId;
    protected Context activityContext;
    protected Vibrator vibrator;
    protected MeetingSharePopup popup;
    protected ShareContentPopup sharePopup;
    protected AVChatCameraCapturer cameraCapturer;
    protected TextView onlineCountView;
    /**
     * Lets a viewer who is not the creator pinch-zoom; the creator can always zoom (see onTouch).
     */
    protected boolean isZoomAllowed = false;

    /**
     * 视频的变焦的距离
     */
    float lastPinchDistance;

    /**
     * 监听 展示内容的键盘
     */
    private View contentView;
    private int displayHeight = 0;//屏幕的高度
    /**
     * Set in onResume to one third of displayHeight; for example, a 1920-pixel display gives 640.
     */
    private int keyboardThreshold = 0;//键盘阈值
    private View decorView;
    /**
     * Static, so one container is shared by every instance of every subclass; onDestroy sets it
     * back to null.
     */
    protected static RelativeLayout videoContainer;
    protected String layoutConfig = "";
    /**
     * Video layout descriptions held as JSON text, one per orientation; layoutConfig starts out
     * empty.
     */
    protected String landscapeLayoutConfig = "{\"version\":0,\"set_host_as_main\":true,\"host_area\":{\"adaption\":1},\"special_show_mode\":true,\"n_host_area_number\":3,\"n_host_area_0\":{\"position_x\":6700,\"position_y\":6500,\"width_rate\":2500,\"height_rate\":2200,\"adaption\":1},\"n_host_area_1\":{\"position_x\":3800,\"position_y\":6500,\"width_rate\":2500,\"height_rate\":2200,\"adaption\":1},\"n_host_area_2\":{\"position_x\":900,\"position_y\":6500,\"width_rate\":2500,\"height_rate\":2200,\"adaption\":1}}";
    protected String portraitLayoutConfig = "{\"version\":0,\"set_host_as_main\":true,\"host_area\":{\"adaption\":1},\"special_show_mode\":true,\"n_host_area_number\":3,\"n_host_area_0\":{\"position_x\":300,\"position_y\":6500,\"width_rate\":1800,\"height_rate\":2000,\"adaption\":1},\"n_host_area_1\":{\"position_x\":300,\"position_y\":4400,\"width_rate\":1800,\"height_rate\":2000,\"adaption\":1},\"n_host_area_2\":{\"position_x\":300,\"position_y\":2300,\"width_rate\":1800,\"height_rate\":2000,\"adaption\":1}}";
    private AudienceModel audience;
    protected int audienceCount = 0;

    /**
     * UI Thread
     */
    private Handler uiHandler;
    private OSSAsyncTask<PutObjectResult> requestHandle;

    //直播视频显示区域的touch的状态
    private int touchState = 0;

    /**
     * 聊天室的状态观察者(是否进入聊天，或者断开)
     */
    private Observer<ChatRoomStatusChangeData> roomStatusObserver;

    /**
     * 所有的聊天室的消息
     */
    public static List<ChatRoomMessage> chatMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set again in onStart and cleared as the last step of
        // onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        decorView = this.getWindow().getDecorView();
        activityContext = this;
        initStatusBar();

        // Runs before any listener is attached, so isCreator is already known when onTouch first
        // checks it.
        readIntentExtras();

        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        observeChatRoomStatus(true);

        // A Handler built without a looper binds to the calling thread, which here is the main
        // thread. Message 1 reposts itself, so the count refresh repeats every 15 s until
        // onDestroy removes all messages.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {//在线人数；间隔15s
                    refreshOnlineCount();
                    uiHandler.sendEmptyMessageDelayed(1, 15000);
                }
            }
        };

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The first count refresh comes 15 s after creation, not at once.
        uiHandler.sendEmptyMessageDelayed(1, 15000);
    }

    @Override
    protected void onStart() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//禁止熄灭屏幕
        if (videoContainer != null) {
            videoContainer.setKeepScreenOn(true);
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        contentView = getContentView();
        if (contentView != null) {
            // Height of the default display in pixels, read again on each resume.
            displayHeight = getWindowManager().getDefaultDisplay().getHeight();
            keyboardThreshold = displayHeight / 3;

            contentView.addOnLayoutChangeListener(this);
        }
        if (videoContainer != null) {
            videoContainer.setOnTouchListener(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected abstract View getContentView();

    /**
     * Empty default, so overriding it is optional; onKeyboardHidden is abstract and must be
     * implemented.
     */
    protected void onKeyboardShown() {
    }

    protected abstract void onKeyboardHidden();

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the old and new bottom edge of the content view. A drop of more than a third of
        // the screen counts as the keyboard opening, and a rise as it closing. Example: with a
        // 1800 px display the threshold is 600, so a bottom going from 1800 to 1000 (drop 800)
        // calls onKeyboardShown. A bottom of 0, as on a first layout, is ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {//展示键盘，隐藏界面
            onKeyboardShown();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {//隐藏键盘，显示隐藏的界面
            onKeyboardHidden();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // chatMessages is static, so this empties the list for every instance; it then stays null
        // until something reassigns it.
        if(chatMessages != null){
            chatMessages.clear();
            chatMessages = null;
        }

        if (videoContainer != null) {
            videoContainer.setKeepScreenOn(false);//开对可以熄灭
        }
        // Resets inherited screen-direction and slide-page state to 0, -1 and null.
        screenDirection = 0;
        videoContainer = null;
        observeChatRoomStatus(false);

        currentPageIndex = -1;
        pptPageList = null;

        // cancelAll stops every OkGo request in the process, not only those tagged with this
        // activity.
        OkGo.getInstance().cancelAll();
        if (requestHandle != null) {
            requestHandle.cancel();
        }

        // Removing the pending messages first stops the 15 s loop; otherwise handleMessage would
        // run on the nulled handler after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        roomStatusObserver = null;

        // Drops the three values stored under these keys through PhoneUtil.
        PhoneUtil.getInstance().remove("images");
        PhoneUtil.getInstance().remove("images1");
        PhoneUtil.getInstance().remove("etInputContent");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//消除熄灭屏幕
    }

    protected void readIntentExtras(){
        Intent intent = getIntent();
        isCreator = intent.getBooleanExtra("EXTRA_CREATOR", false);
    }

    @Override
    protected abstract void onScreenshotRequested();

    private void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
        StatusBarUtils.applyStatusBarStyle(this);
    }

    /**
     * Called with true from onCreate and false from onDestroy.
     */
    protected void observeChatRoomStatus(boolean isObserve) {
        // 先创建观察者再注册，保证注册与注销的是同一个实例
        if (roomStatusObserver == null) {
            roomStatusObserver = new Observer<ChatRoomStatusChangeData>() {
                @Override
                public void onEvent(ChatRoomStatusChangeData status) {
                    handleStatusChange(status);
                }

                /**
                 * 状态变化
                 */
                private void handleStatusChange(ChatRoomStatusChangeData data) {
                    // Only the UNLOGIN status is reported; the toast shows the SDK's enter-error
                    // code for that room.
                    if (data.status == StatusCode.UNLOGIN) {
                        int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(data.roomId);//获取进入房间的错误码
                        ToastUtil.showShort("无法进入聊天室" + errorCode);
                    }
                }
            };
        }
        // The boolean chooses between registering and unregistering the observer.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(roomStatusObserver, isObserve);
    }

    public String getFileExtension(String fileName) {
        // Only the last path segment is examined, so a dot in a folder name is ignored: "a.b/clip"
        // gives "" and "x.tar.gz" gives ".gz".
        File file = new File(fileName);
        String name = file.getName();

        // Returns the extension with its dot, e.g. "clip.mp4" gives ".mp4". A name without a dot
        // gives an empty string.
        int dot = name.lastIndexOf(".");
        return dot < 0 ? "" : name.substring(dot);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("live>>变焦", "onTouch");

        // Viewers who are neither the creator nor allowed to zoom get false, so the event is left
        // to other handlers.
        if (this.isCreator || isZoomAllowed) {
        } else {
            return false;
        }
        // 主点按下
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // touchState is 1 while one finger is down and 2 once a second finger joins.
            case MotionEvent.ACTION_DOWN:
                touchState = 1;
                break;
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stores the starting gap between the fingers as the baseline for the first zoom
                // step.
                lastPinchDistance = distanceBetweenPointers(event);
                touchState = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 2 && event.getPointerCount() == 2) {
                    float currentDistance  = distanceBetweenPointers(event);
                    // Changes of 10 px or less are ignored, and the baseline moves only after a
                    // step, so a slow spread adds up. Example: baseline 200, gap now 215, so zoom
                    // changes and the baseline becomes 215.
                    if (Math.abs(lastPinchDistance - currentDistance) > 10) {
                        if (lastPinchDistance - currentDistance < 0) {
                            // A widening gap zooms in: a current zoom of 10 becomes 12, and a zoom
                            // above 60 is set to 60.
                            int zoom = cameraCapturer.getCurrentZoom() <= 60 ? cameraCapturer.getCurrentZoom() + 2 : 60;
                            cameraCapturer.setZoom(zoom);
                        } else {
                            // A narrowing gap zooms out: a zoom of 10 becomes 8, and a negative
                            // zoom is set to 0.
                            int zoom = cameraCapturer.getCurrentZoom() < 0 ? 0 : cameraCapturer.getCurrentZoom() - 2;
                            cameraCapturer.setZoom(zoom);
                        }
                        lastPinchDistance = currentDistance;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // After a pinch, lifting a finger consumes the event; touchState is not reset
                // here, only by the next ACTION_DOWN.
                if (touchState == 2) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Straight-line distance between pointers 0 and 1. It needs two pointers, which the
     * POINTER_DOWN case and the count check in MOVE provide.
     */
    private float distanceBetweenPointers(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);//返回双指间的直线距离
    }

    protected void refreshOnlineCount() {
        // The request uses the inherited presentationId and session token and is tagged with this
        // activity.
        OkGo.<String>get("https://api.live.example/app/api/liveRoom/getChatRoomUser/" + presentationId + "/1")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // On a nonzero status the whole body is parsed as an AudienceModel, and
                        // its total is shown as the online count; errors leave the label
                        // unchanged.
                        if (statusModel.getSuccess() != 0) {
                            Gson gson = new Gson();
                            audience = gson.fromJson(response.body(), AudienceModel.class);

                            audienceCount = audience.getOtherParameters().getTotal();
                            onlineCountView.setText("在线" + audienceCount + "人");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
