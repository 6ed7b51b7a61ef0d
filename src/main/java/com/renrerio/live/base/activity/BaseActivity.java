/*
 * Serves as the common base for the app's screens. Each page registers itself in ActivityStack and
 * in the static instance field, listens for IM custom notifications and EventBus events, and owns
 * the picking and uploading of images and files. A custom notification's JSON "code" selects one
 * of many empty protected hooks that subclasses override, and the observer passes from page to
 * page through static fields. Picker requests arrive as EventBus events and come back through
 * onActivityResult. They end either in a multipart post or in a chain that fetches OSS settings,
 * uploads files one at a time and routes the URLs by uploadType. A local "checkout" broadcast can
 * force a logout, and onDestroy cancels uploads and resets shared static state.
 */
package com.renrerio.live.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.umeng.analytics.MobclickAgent;
import com.renrerio.live.R;
import com.renrerio.live.activity.CallActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.SelectDocumentActivity;
import com.renrerio.live.activity.SelectFilesActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationIngActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationResultActivity;
import com.renrerio.live.activity.recruit_square.StartLiveAuthenticationActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.callback.StringListCallback;
import com.renrerio.live.callback.NoArgCallback;
import com.renrerio.live.event.CountHolder;
import com.renrerio.live.event.ExtendParamsHolder;
import com.renrerio.live.event.JpushHolder;
import com.renrerio.live.event.PhotoSelectEvent;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.BaseModel;
import com.renrerio.live.model.CustomMsgModel;
import com.renrerio.live.model.InteractingShareContentNoticeModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.OssKeyModel;
import com.renrerio.live.model.PostFileModel;
import com.renrerio.live.model.PptListBean;
import com.renrerio.live.model.ReceiveCallModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.SwitchPptModel;
import com.renrerio.live.popup.MeetingPPTpopup;
import com.renrerio.live.popup.PPTpopup;
import com.renrerio.live.popup.ExtendParametersPopup;
import com.renrerio.live.popup.MeetingInvitePopup;
import com.renrerio.live.utils.ActivityStack;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.JsonUtil;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.utils.statusbar.StatusBarUtils;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.photo.ClipImageActivity;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses react to notices and upload results by overriding the empty hooks below. The
 * dispatcher and the upload chain call those hooks on whichever page holds the observer or started
 * the upload. onDestroy unregisters the receiver that setContentView(int) registers, so
 * setContentView(int) with a layout resource must run before onDestroy, or localBroadcastManager
 * is still null there.
 */
public class BaseActivity extends AutoLayoutActivity {
    /**
     * Points at the most recently created page. The onDestroy of any page sets it to null, and
     * setUploadCallback reads it to record which page owns the callback.
     */
    public static BaseActivity instance;
    /** Static, so it is shared by every BaseActivity: the observer of the newest created or resumed page. */
    private static Observer<CustomNotification> registeredObserver;
    /**
     * True when the page holding registeredObserver is a LivePlayerBaseActivity. A later page then
     * registers its own observer beside that one instead of unregistering the room's observer.
     */
    private static boolean registeredByRoom;
    /**
     * The page that was current when setUploadCallback ran. Only that page's onDestroy clears the
     * shared callback.
     */
    private static BaseActivity uploadCallbackOwner;
    /**
     * Zero-based page of the shared presentation. A "013" notice with board page code 3 stores 2,
     * and a successful download after a "018" notice resets it to -1.
     */
    public static int currentPageIndex = -1;
    /**
     * Pages of the presentation last fetched by downloadPresentation; each successful download
     * replaces the whole list.
     */
    public static List<PptListBean> pptPageList;
    /**
     * While true, the JpushHolder and ExtendParamsHolder handlers return without showing a popup.
     * Because the field is static, one page's setting applies to all pages.
     */
    protected static boolean eventsIgnored;
    /**
     * Attributes last written by setActivityAlpha; the onDestroy of any page sets it back to null.
     */
    public static WindowManager.LayoutParams windowLayoutParams;
    /**
     * Receives the uploaded URL list for uploadType 3 and after a successful presentation upload.
     * It receives an empty list when uploadImages gets no images.
     */
    private static StringListCallback uploadCallback;
    private static final String TAG = "BaseActivity";
    public InputMethodManager inputMethodManager;// 隐藏软键盘需要
    /**
     * Shown by uploadImages. It is dismissed on OSS or network failure and by the follow-up server
     * calls for uploadType 0 and 1.
     */
    public Dialog loadingDialog;
    /**
     * Progress dialog for the multipart post in uploadLocalFile, kept apart from loadingDialog.
     */
    private Dialog uploadDialog;
    /**
     * After a multipart PPT upload (uploadType 0) it is refreshed through fetchPresentationList,
     * but only while it is showing.
     */
    protected MeetingPPTpopup meetingPptPopup;
    protected PPTpopup pptPopup;
    private static boolean debugEnabled = true;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver checkoutReceiver;
    public static Context appContext;
    /**
     * Static and created lazily by getMessageHandler, so all pages share one handler for the
     * delayed logout check.
     */
    protected static Handler messageHandler;
    public Toolbar toolbar;
    public View statusBarView;
    public TextView titleTextView;
    /**
     * These four values, plus ossDiskName, are filled in uploadImages from the server's OSS
     * settings response before the client is built.
     */
    protected String ossEndPoint;
    protected String ossAccessKey;
    protected String ossAccessKeySecret;
    protected String ossBucketName;
    /**
     * Upload queue. The head entry is the one in flight, and it is removed only after it succeeds,
     * so the queue shrinks by one per finished file.
     */
    protected ArrayList<PutObjectRequest> uploadRequests;
    /**
     * URLs of finished uploads, in the same order in which the queue was built.
     */
    protected ArrayList<String> uploadedUrls;
    private OSSClient ossClient;
    /**
     * Created in onCreate on the main thread. OSS callbacks post through it to update dialogs, and
     * once onDestroy nulls it those posts are skipped.
     */
    private Handler uiHandler;
    /**
     * Holds only the latest put task, which onDestroy cancels.
     */
    private OSSAsyncTask<PutObjectResult> ossUploadTask;
    private String ossDiskName;
    /**
     * Items of the current upload. For uploadType 5 they are handed to onUrlsWithImages alongside
     * the URLs, which are in the same order.
     */
    private ArrayList<ImageItem> selectedImages;
    public static String pptPath;
    private ArrayList<File> imageFiles;
    /**
     * Path of a file sent by multipart post. It is set to null before image uploads and after a
     * successful post, and prepareOssUploads reads it when given a null list.
     */
    private String localFilePath;

    /**
     * In applyScreenOrientation, 1 means landscape and any other value means portrait. Every
     * picker opened here receives it as an extra.
     */
    public static int screenDirection;// 屏幕方向

    private String uploadSource;// 标记来源
    /**
     * Chooses the completion branch after an upload. PhotoSelectEvent sets it to 13 to 15 and
     * TripleHolder sets it by purpose; otherwise it keeps the value from the previous request.
     */
    private int uploadType;
    /**
     * Static and refreshed from ZrApplication.preferences in setContentView. Every server call
     * here reads the session token from it.
     */
    public static UserPrefs userPrefs;
    private static final int REQUEST_CODE_CAMERA = 1000;       //请求发起相机的requestCode
    private static final int REQUEST_CODE_ALBUM = 1001;        //请求发起相册的requestCode
    private static final int REQUEST_CODE_CROP = 1002;         //请求发起裁剪的requestCode
    private static final int REQUEST_PERMISSION = 1003;       //请求获取权限的requestCode
    private static final int REQUEST_PERMISSION_CAMERA = 1004;//请求获取CAMERA权限的requestCode

    private File tempImageFile;//用于拍照时生成的文件
    /**
     * Appended to the multipart upload URL, with 0 used when it is null. It is also appended to
     * the presentation upload URL in uploadPresentations.
     */
    protected String presentationId;
    /**
     * While true, a "018" notice still reaches onPptSharedNotice but the presentation list is not
     * downloaded.
     */
    protected boolean stopped = false;
    /**
     * Per page, not static. The first "024" notice sets it to false, so later "024" notices on the
     * same page are dropped.
     */
    private boolean roomEndNoticeShown = true;// 避免多次通知房间结束
    /**
     * Parsed response of the last successful presentation download; only its content list is used.
     */
    private SwitchPptModel switchPptModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest created page becomes instance even before it is resumed.
        instance = this;
        // A no-argument Handler binds to the thread running onCreate, which is the main thread, so
        // the OSS callbacks can update dialogs through it.
        uiHandler = new Handler();
        // forceLogout finishes every page in this stack, and onDestroy removes this page again.
        ActivityStack.getInstance().addActivity(this);
        MobclickAgent.enableEncrypt(true);
        // Must run before any camera request, since openCamera passes tempImageFile as the output
        // target.
        initTempImageFile(savedInstanceState);
        // The newest created or resumed BaseActivity holds the observer, so every notification's
        // hooks (onTextNotice, onPptUpdate and the rest) run on that page. onDestroy unregisters
        // this page's observer.
        attachNimObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Returning to this page takes the observer back unless a room page still holds it. The
        // early return in attachNimObserver makes repeated resumes do nothing.
        attachNimObserver();
        // EventBus registration lasts only while the page is resumed, so picker and push events
        // reach the page in front. The isRegistered check avoids registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 注册EventBus
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A paused page stops receiving picker and popup events, so it never opens a picker behind
        // the page in front.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Every page that sets a layout reassigns these statics, so they hold the values from the
        // latest such page.
        userPrefs = ZrApplication.preferences;
        appContext = getApplicationContext();
        // Registered here rather than in onCreate, so the receiver and manager exist only after a
        // layout is set; onDestroy unregisters this receiver.
        registerCheckoutReceiver();
        // Each of these views is optional. The null checks below let layouts without a toolbar or
        // status view use this base.
        toolbar = findViewById(R.id.tb_toolbar);
        titleTextView = findViewById(R.id.center_title_tv);//自定义标题
        statusBarView = findViewById(R.id.status_view);

        // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into finish().
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The placeholder view is resized to exactly the status bar height, so content laid out
        // below it is pushed down by that amount.
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = StatusBarUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(lp);
            System.out.println("BaseActivity===lp.height = StatusBarUtil.getStatusBarHeight(this)===="+lp.height );
            StatusBarUtils.setStatusBarTint(this,
                    0,
                    null);
        }
        // 隐藏软键盘需要
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 全屏，并按 screenDirection 设置横屏或竖屏
     */
    protected void applyScreenOrientation() {
        // Both branches set full screen and differ only in the requested orientation. The default
        // screenDirection of 0 gives portrait.
        if (screenDirection == 1) {// 横屏+全屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {// 竖屏+全屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Registers or unregisters only this page's observer. attachNimObserver and onDestroy keep the
     * static bookkeeping in registeredObserver, so a direct call leaves that bookkeeping
     * unchanged.
     */
    protected void registerNimObservers(boolean register) {
        Log.i("GD>>>", "---------------registerObservers---------------");
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register); //自定义通知
    }

    /**
     * Trace: room page A registers, then a picker page B opens, sees registeredByRoom true and
     * registers beside A, so both receive notices. A page C opened from B would unregister B's
     * observer. When B is destroyed, registeredObserver becomes null and A takes it back in
     * onResume.
     */
    private void attachNimObserver() {
        // This page's observer is already the registered one, so there is nothing to hand over.
        if (registeredObserver == customNotificationObserver) return;
        // A room screen keeps its observer until it is destroyed, so its hooks still fire while a
        // page it opened (share content, a picker) is in front.
        if (registeredObserver != null && !registeredByRoom) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(registeredObserver, false);
        }
        // registeredByRoom now describes the new holder, so this page's own type decides whether
        // the next page may unregister it.
        registeredObserver = customNotificationObserver;
        registeredByRoom = this instanceof LivePlayerBaseActivity;
        registerNimObservers(true);
    }


    /**
     * Runs for each custom notification delivered while this page's observer is registered.
     * Notices with null content are ignored, and codes not listed fall to default and do nothing.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            String content = message.getContent();
            if (content != null) {
                Log.i("GD>>>", "===自定义通知的消息==== : " + content);
                LogUtil.verbose(TAG + "===自定义通知的消息====" + content);
                // The code comes from the top-level "code" key; most cases take their data from
                // "extendParameters".
                String noticeCode = JsonUtil.getString("code", content);
                LogUtil.verbose(TAG + "===自定义通知的消息==BgetCode()==" + noticeCode);
                // 按通知的 code 分发
                switch (noticeCode) {
                    case "001":
                        onInteractInvite();
                        break;
                    case "003":
                        // For "003" the raw "extendParameters" string is passed on unparsed for
                        // the subclass to read.
                        String extendParameters = JsonUtil.getString("extendParameters", content);
                        onTextNotice(extendParameters);
                        break;
                    case "006":
                        onAudioModeNotice();
                        break;
                    case "008":
                        onCode008Notice();
                        break;
                    case "012":
                        Log.i("GD>>>", "房主同意互动 012 ");
                        // getNestedString returns the room id from inside "extendParameters" as a
                        // string, while "015" below passes an int room id from the parsed model.
                        String roomId = JsonUtil.getNestedString("extendParameters", content);
                        onRoomIdNotice(roomId);
                        break;
                    case "013":
                        // Converts the one-based board page code to an index: code 1 gives 0 and
                        // code 4 gives 3. Only the shared index changes, and no hook runs.
                        currentPageIndex = new Gson().fromJson(content, CustomMsgModel.class).getExtendParameters().getBoardPageCode() - 1;
                        break;
                    case "014":
                        CustomMsgModel pptUpdateModel = new Gson().fromJson(content, CustomMsgModel.class);
                        onPptUpdate(pptUpdateModel);
                        break;
                    case "015":
                        CustomMsgModel customRoomModel = new Gson().fromJson(content, CustomMsgModel.class);
                        onEnterRoomNotice(customRoomModel.getExtendParameters().getRoomId());
                        break;
                    case "016":
                        onKickedOutNotice();
                        break;
                    case "017":
                        int isBanned = JsonUtil.getIsBanned("extendParameters", content);
                        onNumericNotice(isBanned);
                        break;
                    case "018":
                        onPptSharedNotice();
                        // onPptSharedNotice runs even while stopped. Only the presentation download is
                        // skipped.
                        if (stopped) return;
                        // The uuid in the notice becomes the last path segment of the download
                        // URL.
                        String pptUuid = new Gson().fromJson(content, CustomMsgModel.class).getExtendParameters().getUuid();
                        downloadPresentation(pptUuid);
                        break;
                    case "019":
                        InteractingShareContentNoticeModel shareContentModel = new Gson().fromJson(content, InteractingShareContentNoticeModel.class);
                        onShareContentNotice(shareContentModel);
                        break;
                    case "021":
                        ReceiveCallModel receiveCallModel = JsonUtil.parseReceiveCall("extendParameters", content);
                        startCallActivity(receiveCallModel);
                        break;
                    case "022":
                        onNoticeN();
                        break;
                    case "023":
                        String warnContent = new Gson().fromJson(content, CustomMsgModel.class).getExtendParameters().getWarnContent();
                        // An empty or missing warnContent is replaced by the built-in text before
                        // showWarning runs.
                        showWarning(TextUtils.isEmpty(warnContent) ? "系统发现违规内容，请及时纠正,否则房间会被强制结束" : warnContent);
                        break;
                    case "024":
                        // Lets through only the first room-end notice on this page, which passes
                        // the text and the room id together.
                        if (roomEndNoticeShown) {
                            roomEndNoticeShown = false;
                            Log.i("GD>>>", "由于发现违规内容，房间已经被强制结束");
                            CustomMsgModel closeRoomModel = new Gson().fromJson(content, CustomMsgModel.class);
                            String overContent = closeRoomModel.getExtendParameters().getOverContent();
                            onTextAndCodeNotice(TextUtils.isEmpty(overContent) ? "由于发现违规内容，房间已经被强制结束" : overContent, closeRoomModel.getExtendParameters().getRoomId());
                        }
                        break;
                    case "025":
                        CustomMsgModel videoSizeModel = new Gson().fromJson(content, CustomMsgModel.class);
                        Log.i("hjh>>>变焦", content);
                        // The ratio reaches onZoomNotice as a string, unparsed.
                        onZoomNotice(videoSizeModel.getExtendParameters().getRatio());
                        break;
                    case "a01":
                        new Gson().fromJson(content, CustomMsgModel.class);
                        onNoticeK();
                        break;
                    case "a02":
                        CustomMsgModel flagMessageModel = new Gson().fromJson(content, CustomMsgModel.class);
                        onFlagChanged(flagMessageModel.getExtendParameters().getFlag());
                        break;
                    case "030":
                        CustomMsgModel presentationModel = new Gson().fromJson(content, CustomMsgModel.class);
                        // Codes "030" and "031" both hand the full parsed model to
                        // onPresentationCustom.
                        onPresentationCustom(presentationModel);
                        break;
                    case "031":
                        CustomMsgModel presentationModel2 = new Gson().fromJson(content, CustomMsgModel.class);
                        onPresentationCustom(presentationModel2);
                        break;
                    case "032":
                        CustomMsgModel customMessage = new Gson().fromJson(content, CustomMsgModel.class);
                        onCustomMessage(customMessage);
                        break;
                    case "033":
                        onHostLeftNotice();
                        break;
                    case "Organization030":// 解散组织
                        ToastUtil.showShort("组织被解散");
                        // The toast shows first, then a count of 0 is posted on EventBus for any
                        // subscriber to CountHolder.
                        EventBus.getDefault().post(new CountHolder(0));
                        break;
                    case "roomMode101":// 房间模式变化
                        CustomMsgModel customMsgModel = new Gson().fromJson(content, CustomMsgModel.class);
                        changeRoomMode(customMsgModel);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Copies four fields of the call into extras for CallActivity. The zero transitions make the
     * call screen appear without animation.
     */
    protected void startCallActivity(ReceiveCallModel receiveCallModel) {
        Log.i("GD>>>", "callFriend BASE_Activity");
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("roomId", receiveCallModel.getRoomId());
        intent.putExtra("nickName", receiveCallModel.getNickName());
        intent.putExtra("headUrl", receiveCallModel.getHeadUrl());
        intent.putExtra("isNeedAudit", receiveCallModel.getIsNeedAudit());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Only "meeting101" has an effect, opening an invite popup built from the push's extend
     * parameters; "meeting102" and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JpushHolder holder) {
        JpushModel jpushModel = holder.getJpushModel();
        if (eventsIgnored)// 某些页面不接收全局推送消息
            return;
        String noticeCode = jpushModel.getCode();
        switch (noticeCode) {
            case "meeting101":
                new MeetingInvitePopup(this, jpushModel.getExtendParameters()).show();
                break;
            case "meeting102":
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtendParamsHolder holder) {
        if (eventsIgnored)// 某些页面不接收全局推送消息
            return;
        JpushModel.ExtendParametersBean extendParameters = holder.getExtendParameters();
        // A popup opens only when the holder carries parameters; a null set is ignored.
        if (extendParameters != null) {
            new ExtendParametersPopup(this, extendParameters).show();
        }
    }

    /**
     * The crop screen answers with REQUEST_CODE_CROP, and its result goes to handleCroppedImage. A
     * null uri, such as an album pick that returns no uri, does nothing.
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }


    /**
     * The camera writes the photo to tempImageFile instead of returning it in the result. For that
     * reason the camera branch of onActivityResult crops Uri.fromFile(tempImageFile) and ignores
     * the data.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Wrapped in a chooser titled by R.string.select_picture; the picked image's uri comes back in
     * data.getData().
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_CODE_ALBUM);
    }

    /**
     * Reusing the saved file keeps the camera's output path when the page is recreated while the
     * camera is open. Otherwise a new file, named by the current millisecond time plus ".jpg", is
     * placed in an "image" folder of external storage.
     */
    private void initTempImageFile(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempImageFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            tempImageFile = new File(ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Creates any missing folders and returns the path unchanged. An empty or null path returns ""
     * without touching the file system.
     */
    private static String ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Categories 14, 15 and 16 map to uploadType 13, 14 and 15, which all finish in
     * onFileUploadDone with the first URL. Other categories keep the previous uploadType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)// 打开相册、拍照
    public void onEventMainThread(PhotoSelectEvent event) {
        uploadSource = event.getSource();
        switch (event.getCategory()) {
            case 14:
                uploadType = 13;
                break;
            case 15:
                uploadType = 14;
                break;
            case 16:
                uploadType = 15;
                break;
        }
        switch (event.getAction()) {
            // Action 1 (camera) needs write access for the external temp file and action 2 (album)
            // needs read access. When access is missing, the permission is requested with its own
            // request code and nothing opens in this call.
            case 1:// 拍照
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
                    return;
                }
                openCamera();
                break;

            case 2:// 相册
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请READ_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                    return;
                }
                openGalleryPicker();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)// 文档上传标签
    public void onEventMainThread(TripleHolder holder) {
        uploadSource = holder.getSource();
        Log.i("GD>>>", "------------------------ 文件上传 -----------------------"
                + "来自: " + uploadSource);
        // Maps the holder's uploadPurpose to uploadType, which later selects the completion branch.
        // Purposes not listed (such as 17, 18 or 0) keep the previous uploadType.
        switch (holder.getUploadPurpose()) {
            // Worked mapping: purpose 2 gives uploadType 0, so an OSS upload ends in
            // uploadPresentations and a multipart upload refreshes meetingPptPopup. Purpose 14
            // gives 16, which ends in onUrlsWithSource.
            case 1:
                uploadType = 1;
                break;
            case 2:
                uploadType = 0;
                break;
            case 3:
                uploadType = 2;
                break;
            case 4:
                uploadType = 3;
                break;
            case 5:
                uploadType = 4;
                break;
            case 6:
                uploadType = 5;
                break;
            case 7:
                uploadType = 6;
                break;
            case 8:
                uploadType = 7;
                break;
            case 9:
                uploadType = 8;
                break;
            case 10:
                uploadType = 9;
                break;
            case 11:
                uploadType = 10;
                break;
            case 12:
                uploadType = 11;
                break;
            case 13:
                uploadType = 12;
                break;
            case 14:
                uploadType = 16;
                break;
            case 15:
                uploadType = 17;
                break;
            case 16:
                uploadType = 18;
                break;
            case 19:
                uploadType = 19;
                break;
            case 20:
                uploadType = 20;
                break;
            case 21:
                uploadType = 21;
                break;
        }
        // A pickerType of 1 opens the document picker and 2000 opens the local file picker, both
        // with request code 0. A pickerType of 2 opens the image grid with request code 150. Other
        // pickerTypes only set uploadSource and uploadType.
        switch (holder.getPickerType()) {
            case 1:// 文档上传
                openDocumentPicker();
                break;
            case 2000:// 上传本地文件
                openFilePicker();
                break;
            case 2:// 图片上传
                openImagePicker();
                break;
        }
    }


    /**
     * ImagePicker is a shared singleton, so these settings stay in force for any later use of it:
     * multiple selection on and cropping off. The grid returns its items with RESULT_CODE_ITEMS
     * for request 150.
     */
    private void openImagePicker() {
        com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());//设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("screenDirection", screenDirection);
        startActivityForResult(intent, 150);
    }

    /**
     * Shares request code 0 with openFilePicker. onActivityResult acts on request 0 only when the
     * result code is 200 and the intent is non-null.
     */
    private void openDocumentPicker() {
        Intent intent = new Intent(this, SelectDocumentActivity.class);
        intent.putExtra("screenDirection", screenDirection);
        startActivityForResult(intent, 0);
    }

    private void openFilePicker() {
        Intent intent = new Intent(this, SelectFilesActivity.class);
        intent.putExtra("screenDirection", screenDirection);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.i("hjh>>>", "requestCode:" + requestCode + "/resultCode:" + resultCode);
        // The pickers return custom result codes rather than RESULT_OK. 100 calls onScreenshotRequested. 1004
        // with request 150 is the image grid. 200 with request 0 is a chosen local file. Any
        // non-OK result returns before the camera, album and crop handling.
        if (resultCode != RESULT_OK) {
            switch (resultCode) {
                case 100:
                    onScreenshotRequested();
                    break;
                case com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS:
                    // The request code check stops a RESULT_CODE_ITEMS result from another request
                    // from starting an upload.
                    if (requestCode == 150) {
                        //添加图片返回
                        selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // Files are appended to imageFiles before the empty check, so an empty
                        // selection only logs.
                        prepareUploadFiles();
                        if (selectedImages != null && selectedImages.size() != 0) {
                            // Clears any earlier local path because this upload uses the images'
                            // own paths.
                            localFilePath = null;
                            startUpload();
                        }
                    }
                    break;
                case 200:// 上传本地文件
                    if (data != null && requestCode == 0) {
                        // This local variable hides the field of the same name; the field is set
                        // only in the multipart branch below.
                        String localFilePath = data.getStringExtra("path");
                        String fileName = data.getStringExtra("name");
                        String fileType = data.getStringExtra("fileType");
                        Log.i("hjh>>>", "pdf文档路径" + localFilePath);
                        if (!TextUtils.isEmpty(localFilePath)) {
                            // uploadType 6 or 20 (purposes 7 and 20) sends the single file through
                            // OSS as a one-item list, which finishes in onFileUploadDone. Every
                            // other type posts the file as multipart.
                            if (uploadType == 6 || uploadType == 20) {
                                ArrayList<ImageItem> imagesList = new ArrayList<>();
                                ImageItem item = new ImageItem();
                                item.path = localFilePath;
                                imagesList.add(item);
                                selectedImages = imagesList;
                                startUpload();//模拟上传单个
                            } else {
                                selectedImages = null;
                                // contains matches anywhere in the path, so "a.docx" and "b.xlsx"
                                // are refused as well. selectedImages has already been cleared on
                                // both outcomes.
                                if (localFilePath.contains(".doc") || localFilePath.contains(".xls")) {
                                    ToastUtil.showWarning(getApplicationContext(), "暂不支持Word与Excel");
                                } else {
                                    this.localFilePath = localFilePath;
                                    uploadLocalFile("file", new File(this.localFilePath), fileName, fileType);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        // Reached only with RESULT_OK. Camera and album results go to the crop screen, and the
        // crop result starts the upload.
        if (requestCode == REQUEST_CODE_CAMERA) {
            cropImage(Uri.fromFile(tempImageFile));
        } else if (requestCode == REQUEST_CODE_ALBUM) {
            // An album pick without a uri passes null, which cropImage ignores.
            cropImage(data.getData());
        } else if (requestCode == REQUEST_CODE_CROP) {
            handleCroppedImage(data);
        }

    }

    /**
     * Turns the cropped uri's path into a one-item selection and follows the same steps as an
     * image-grid result; a null uri stops here.
     */
    private void handleCroppedImage(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        ImageItem item = new ImageItem();
        item.path = uri.getPath();
        ArrayList<ImageItem> imagesList = new ArrayList<>();
        imagesList.add(item);
        selectedImages = imagesList;
        prepareUploadFiles();
        if (selectedImages != null && selectedImages.size() != 0) {
            localFilePath = null;
            startUpload();
        }
    }

    /**
     * imageFiles is created once and then only grows, by one File per selected item on each call.
     */
    private void prepareUploadFiles() {
        if (imageFiles == null) {
            imageFiles = new ArrayList<>();
        }

        if (selectedImages != null && selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                imageFiles.add(new File(selectedImages.get(i).path));
            }
            Log.i("hjh>>>", "图片pdf数量" + selectedImages.size());
        } else {
            Log.i("hjh>>>", "pdfs==null");
        }
    }

    /**
     * Uploads whatever selectedImages holds at the time of the call, so callers set it first.
     */
    private void startUpload() {
        uploadImages(selectedImages);
    }

    /**
     * 上传本地文件
     */
    private void uploadLocalFile(String inputKey, File file, final String fileName, final String fileType) {
        // Posts the file as multipart under inputKey to the upload URL plus presentationId: a
        // presentationId of "57" ends the URL in 57, and null ends it in 0. The result is routed
        // by uploadType: 0 refreshes the PPT popup, 1 calls onMeetingFileUploaded and 5 calls
        // onContentNotice with the response content.
        uploadDialog = DialogUtils.showLoadingDialog(this, getString(R.string.post_file));
        String url = "https://console.streaming.example/admin/api/customer/fileUploadApp/";
        Log.i("hjh>>>上传本地文件PPT", "https://console.streaming.example/admin/api/customer/fileUploadApp/0");
        OkGo.<String>post(url + (presentationId != null ? presentationId : 0))//
                .tag(this)//
                .isMultipart(true)// 强制使用multipart/form-data表单上传
                .headers("Authentication", userPrefs.getSessionToken())//
                .params(inputKey, file)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "文件上传返回：" + response.body());
                        // The dialog is dismissed before the status is read, so both outcomes
                        // close it.
                        DialogUtils.dismissDialog(uploadDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A status other than success 1 closes the dialog without any message to
                        // the user.
                        if (statusModel.getSuccess() == 1) {
                            localFilePath = null;
                            PostFileModel fileModel = new Gson().fromJson(response.body(), PostFileModel.class);
                            // uploadType values other than 0, 1 and 5 end here with only the
                            // dialog closed.
                            switch (uploadType) {
                                case 0:// PPT
                                    if (meetingPptPopup != null && meetingPptPopup.isPopupShowing()) {
                                        meetingPptPopup.fetchPresentationList();
                                    }
                                    ToastUtil.showShort("PPT上传文件");
                                    break;
                                case 1:
                                    ToastUtil.showShort("会议上传文件");
                                    onMeetingFileUploaded(fileName, fileType);
                                    break;
                                case 5:
                                    onContentNotice(fileModel.getContent());
                                    break;
                            }
                        } else {
                            DialogUtils.dismissDialog(uploadDialog);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(uploadDialog);
                        ToastUtil.showShort("网络异常： " + response.code());
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        progress.from(progress);
                        long currentSize = progress.currentSize;//当前上传的大小
                        long totalSize = progress.totalSize;//总共要上传的大小
                        // Sizes are shown in whole megabytes by integer division, so 2,500,000 of
                        // 5,000,000 bytes reads 2MB/4MB. A total under one megabyte shows as 1MB,
                        // so the denominator is never 0.
                        DialogUtils.updateLoadingText("上传进度\n" + currentSize / 1024 / 1024 + "MB/" + (totalSize / 1024 / 1024 > 0 ? totalSize / 1024 / 1024 : "1") + "MB");
                    }
                });
    }

    /**
     * 下载演示文稿（切换ppt）
     */
    private void downloadPresentation(String fileUrl) {
        // Fetches the page list of the presentation named by the "018" notice's uuid. Success
        // replaces pptPageList and resets currentPageIndex, so the next "013" notice sets the
        // page.
        String url = "https://api.streaming.example/app/api/demoPresentation/downLoad/" + fileUrl;
        OkGo.<String>get(url)//
                .tag(this)//
                .headers("Authentication", userPrefs.getSessionToken())//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>下载演示文稿", response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            switchPptModel = new Gson().fromJson(response.body(), SwitchPptModel.class);
                            pptPageList = switchPptModel.getContent();
                            currentPageIndex = -1;
                        } else {
                            // The server message is preferred; an empty message falls back to a
                            // generic toast.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure keeps the old pptPageList and index and shows the HTTP code.
                        ToastUtil.showShort("演示文稿更新失败" + response.code());
                    }
                });
    }

    /**
     * 注册receiver
     */
    private void registerCheckoutReceiver() {
        // The manager delivers only broadcasts sent inside this app. A "checkout" broadcast
        // schedules message 0 one second later on the shared handler, which logs out when SSO
        // status is 1. Each page that sets a layout registers its own receiver, so one broadcast
        // can schedule one message per such page.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("checkout");

        this.checkoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "checkout":
                        getMessageHandler().sendEmptyMessageDelayed(0, 1000);
                        break;
                }
            }
        };
        this.localBroadcastManager.registerReceiver(this.checkoutReceiver, intentFilter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() is called for the home item, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Blanks the toolbar's own title after each title change; titleTextView, found in
        // setContentView, is left for pages to fill.
        super.onTitleChanged(title, color);
        if (toolbar != null)
            toolbar.setTitle("");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides at the first contact of a touch. The
        // event is dispatched normally in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isOutsideEditText returns false when focus is null, so v is non-null whenever the
            // keyboard is hidden here.
            if (isOutsideEditText(v, ev)) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否点击了EditText之外的区域，以隐藏键盘
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // Compares the touch point with the focused EditText's bounds in window coordinates, using
        // strict comparisons. With left 100 and width 200, an x of exactly 100 or 300 counts as
        // outside. A focus that is null or not an EditText returns false and keeps the keyboard.
        boolean isInEt;
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            // 判断焦点位置坐标是否在控件之内
            isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }


    /**
     * Resets the stored account fields to empty strings or 0, then finishes every page in
     * ActivityStack. It then opens LoginActivity with "isOut" set to true.
     */
    private void forceLogout() {
        userPrefs.setAccount("");
        userPrefs.setImAccount("");
        userPrefs.setImPwd("");
        userPrefs.setRecordId(0);
        userPrefs.setLogin("");
        userPrefs.setSessionToken("");
        userPrefs.setHeadPhoto("");
        userPrefs.setNickName("");
        userPrefs.setGender(0);
        userPrefs.setSsoStatus(0);
        userPrefs.setRecommendUrl("");
        userPrefs.setAppInviteUrl("");
        ActivityStack.finishAll();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginIntent.putExtra("isOut", true);
        startActivity(loginIntent);
    }

    /**
     * Created on first use on the calling thread's looper. The receiver calls it from onReceive,
     * which LocalBroadcastManager runs on the main thread. The onDestroy of any page removes
     * pending messages and nulls it, which cancels a scheduled logout.
     */
    protected final Handler getMessageHandler() {
        if (messageHandler == null)
            messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        LogUtil.verbose(TAG + "=====挤号=====");
                        // Message 0 logs out only when the stored SSO status is 1; any other
                        // status ignores the broadcast.
                        if (userPrefs.getSsoStatus() == 1) {
                            forceLogout();
                        }
                    }
                }
            };
        return messageHandler;
    }

    /**
     * Static variant that also keeps the attributes in windowLayoutParams. An alpha of 1 is fully
     * opaque and 0.5 is half transparent.
     */
    public static void setActivityAlpha(float alpha, Activity activity) {
        windowLayoutParams = activity.getWindow().getAttributes();
        windowLayoutParams.alpha = alpha;
        activity.getWindow().setAttributes(windowLayoutParams);
    }

    /**
     * Receives the isBanned value of a "017" notice. Like the other empty hooks below, it does
     * nothing unless a subclass overrides it.
     */
    protected void onNumericNotice(int muteStatus) {
    }

    /**
     * Called for a "032" notice with the fully parsed model.
     */
    protected void onCustomMessage(CustomMsgModel message) {
    }

    /**
     * Called for a "019" notice, parsed into its own model type rather than CustomMsgModel.
     */
    protected void onShareContentNotice(InteractingShareContentNoticeModel model) {
    }

    /**
     * Called for a "003" notice with the raw extendParameters string.
     */
    protected void onTextNotice(String extendParameters) {
    }

    /**
     * Called at most once per page, for the first "024" notice, with the over text or the fallback
     * text and the room id.
     */
    protected void onTextAndCodeNotice(String text, int roomId) {
    }

    /**
     * With images, fetches OSS settings, builds a client and hands the list to prepareOssUploads.
     * Without images, passes an empty list straight to uploadCallback if one is set. The loading
     * dialog is shown first in both cases, and the no-image path leaves it open with new text.
     */
    public void uploadImages(final List<ImageItem> images) {
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        if (images != null && images.size() > 0) {// 上传文件或图片
            OkGo.<String>get("https://api.streaming.example/app/api/systemConfig/ossInfo")//
                    .tag(this)//
                    .headers("Authentication", userPrefs.getSessionToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("GD>>>", "获取阿里云OSS配置");
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            if (statusModel.getSuccess() == 1) {
                                // The response's content supplies the endpoint, key pair, bucket
                                // and disk name; ossDiskName becomes the first folder of every
                                // object key.
                                OssKeyModel ossKeyModel = new Gson().fromJson(response.body(), OssKeyModel.class);
                                ossEndPoint = ossKeyModel.getContent().getEndPoint();
                                ossAccessKey = ossKeyModel.getContent().getAccessKey();
                                ossAccessKeySecret = ossKeyModel.getContent().getAccessKeySecret();
                                ossBucketName = ossKeyModel.getContent().getBucketName();
                                ossDiskName = ossKeyModel.getContent().getDiskName();
                                OSSLog.enableLog();
                                // Each call builds a new client from freshly fetched values,
                                // replacing the previous one.
                                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessKey, ossAccessKeySecret, "");
                                ossClient = new OSSClient(getApplicationContext(), ossEndPoint, credentialProvider);
                                // 分批次上传多个文件
                                prepareOssUploads(images);
                            } else {
                                DialogUtils.dismissDialog(loadingDialog);
                                if (TextUtils.isEmpty(statusModel.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(statusModel.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A network failure closes the dialog and shows the HTTP code, and no
                            // upload starts.
                            DialogUtils.dismissDialog(loadingDialog);
                            ToastUtil.showWarning(BaseActivity.this, "网络错误: " + response.code());
                        }
                    });

        } else if (uploadCallback != null) {
            DialogUtils.updateLoadingText("还差一步了...");
            uploadCallback.onListLoaded(new ArrayList<String>());
        }
    }

    /**
     * Rebuilds the queue and URL list from scratch, then starts the first upload. An object key is
     * the disk name, "android", a date folder from DateUtils2, a 32-character random hex name and
     * the file's last segment with its slash. For example, "/sdcard/DCIM/a.jpg" becomes
     * disk/android/date/hex/a.jpg. A null list queues localFilePath instead.
     */
    protected void prepareOssUploads(List<ImageItem> images) {
        uploadRequests = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        if (images == null) {// 上传本地文件
            String objectKey = UUID.randomUUID().toString().replaceAll("-", "");
            uploadRequests.add(new PutObjectRequest(ossBucketName, ossDiskName + "/android/" + DateUtils2.getDateString() + "/" + objectKey + getLastPathSegment(localFilePath), localFilePath));
        } else {// 上传图片
            for (int i = 0; i < images.size(); i++) {
                String objectKey = UUID.randomUUID().toString().replaceAll("-", "");
                String imgPath = images.get(i).path;
                String lastSegment = imgPath.substring(imgPath.lastIndexOf("/"));
                PutObjectRequest request = new PutObjectRequest(ossBucketName, ossDiskName + "/android/" + DateUtils2.getDateString() + "/" + objectKey + lastSegment, imgPath);
                uploadRequests.add(request);
            }
        }
        uploadCurrentFile();
    }

    /**
     * Uploads only the head of the queue. The success callback removes that head and calls this
     * method again, so files go one after another and uploadedUrls keeps their order: three images
     * give three puts and three URLs. The queue must be non-empty and ossClient set, as
     * prepareOssUploads ensures.
     */
    protected void uploadCurrentFile() {
        // 上传进度回调
        uploadRequests.get(0).setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is posted through uiHandler to update the dialog on the main thread, in
                // kilobytes by integer division.
                if (uiHandler != null) uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.updateLoadingText("正在上传\n" + currentSize / 1024 + "KB/" + totalSize / 1024 + "KB");
                    }
                });
            }
        });
        // 异步上传
        ossUploadTask = ossClient.asyncPutObject(uploadRequests.get(0), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                Log.i("hjh>>>", "UploadSuccess");
                if (uiHandler != null) uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("GD>>>", "bucketName: " + ossBucketName);
                        Log.i("GD>>>", "request.getObjectKey(): " + request.getObjectKey());
                        // The stored URL comes from presignPublicObjectURL for this object's key
                        // in the current bucket.
                        String url = ossClient.presignPublicObjectURL(ossBucketName, request.getObjectKey());
                        uploadedUrls.add(url);
                        uploadRequests.remove(0);
                        if (uploadRequests.size() > 0) {// 递归分批上传剩余文件
                            uploadCurrentFile();
                        } else {// 所有文件上传完成则回调
                            DialogUtils.updateLoadingText("还差一步了...");
                            // uploadType 21, or any value not listed, matches no case, so only the
                            // dialog text changes and no hook runs.
                            switch (uploadType) {
                                case 0:
                                    uploadPresentations();
                                    break;
                                case 1:
                                    uploadMeetingPictures();
                                    break;
                                case 2:
                                    onReplyImagesUploaded();
                                    break;
                                case 3:
                                    if (uploadCallback != null) {
                                        uploadCallback.onListLoaded(uploadedUrls);
                                    }
                                    break;
                                case 4:
                                case 10:
                                case 16:
                                case 17:
                                case 18:
                                    onUrlsWithSource(uploadedUrls, uploadSource);
                                    break;
                                case 5:
                                    onUrlsWithImages(uploadedUrls, selectedImages);
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    // These types expect a single file and pass only the first URL
                                    // along with uploadSource.
                                    onFileUploadDone(uploadedUrls.get(0), uploadSource);
                                    break;
                                case 19:
                                    onFileUploadDone(uploadedUrls.get(0), uploadSource);
                                    break;
                                case 20:
                                    onFileUploadDone(uploadedUrls.get(0), uploadSource);
                                    break;
                            }
                        }
                    }
                });
            }

            // A failure stops the chain. The failed head and any later files stay in
            // uploadRequests, no further put starts, and the dialog closes before the error
            // toasts.
            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                // 请求异常
                if (uiHandler != null) uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissDialog(loadingDialog);
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                            Log.i("hjh>>>", clientException.getMessage());
                            ToastUtil.showWarning(BaseActivity.this, "网络异常:" + clientException.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            ToastUtil.showWarning(BaseActivity.this, "服务异常" + serviceException.getRawMessage());
                        }
                        ToastUtil.showWarning(BaseActivity.this, "请求超时");
                    }
                });
            }
        });
    }

    /**
     * A single static callback is shared by every instance. The last caller wins, and the onDestroy
     * of the page that was current when it was set clears it.
     */
    public static void setUploadCallback(StringListCallback callback) {
        uploadCallback = callback;
        uploadCallbackOwner = instance;
    }

    /**
     * Called after an OSS upload with uploadType 4, 10, 16, 17 or 18, with all URLs and the
     * request's source tag.
     */
    protected void onUrlsWithSource(ArrayList<String> urls, String source) {

    }

    /**
     * Called for uploadType 5. The URLs and the items are in the same order, so index i of one
     * matches index i of the other.
     */
    protected void onUrlsWithImages(ArrayList<String> urls, ArrayList<ImageItem> selectedImages) {
    }

    /**
     * Called for a "008" notice; no data is passed.
     */
    protected void onCode008Notice() {
    }

    /**
     * Called for a "015" notice with the room id parsed as an int.
     */
    protected void onEnterRoomNotice(int roomId) {
    }

    /**
     * Called for both "030" and "031" notices.
     */
    protected void onPresentationCustom(CustomMsgModel model) {
    }

    /**
     * Called for a "012" notice with the room id as a string.
     */
    protected void onRoomIdNotice(String roomId) {
    }

    /**
     * Called after a successful multipart upload with uploadType 1, with the name and type from
     * the file picker result.
     */
    protected void onMeetingFileUploaded(String fileName, String fileType) {
    }

    /**
     * Called for a "033" notice.
     */
    protected void onHostLeftNotice() {
    }

    /**
     * Called for a "roomMode101" notice with the parsed model.
     */
    protected void changeRoomMode(CustomMsgModel customMessageModel) {
    }

    /**
     * Called for a "025" notice with the ratio string.
     */
    protected void onZoomNotice(String ratio) {
    }

    /**
     * Called for a "006" notice.
     */
    protected void onAudioModeNotice() {
    }

    /**
     * Called for an "a02" notice with the flag from its parameters.
     */
    protected void onFlagChanged(int flag) {
    }

    /**
     * Called for a "014" notice with the parsed model.
     */
    protected void onPptUpdate(CustomMsgModel model) {
    }

    /**
     * Called after a multipart upload with uploadType 5, with the response's content string.
     */
    protected void onContentNotice(String content) {
    }

    /**
     * Posts the URL list as a JSON array to the presentation upload path for presentationId.
     * Success shows a toast and passes the same URLs to uploadCallback if one is set. Both
     * outcomes close loadingDialog.
     */
    private void uploadPresentations() {
        Log.i("hjh>>>", new JSONArray(uploadedUrls).toString());
        Log.i("hjh>>>", presentationId + "");
        String url = "https://api.streaming.example/app/api/demoPresentation/upload/" + presentationId;
        OkGo.<String>post(url)//
                .tag(this)//
                .headers("Authentication", userPrefs.getSessionToken())//
                .upJson(new JSONArray(uploadedUrls))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "上传演示文稿：" + response.body());
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort("成功上传");
                            if (uploadCallback != null) {
                                uploadCallback.onListLoaded(uploadedUrls);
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
                        DialogUtils.dismissDialog(loadingDialog);
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });
    }

    /**
     * Posts a JSON object whose "pictureUrl" key holds the URL list. Success passes the response's
     * content string to onFileReady, and both outcomes close loadingDialog.
     */
    private void uploadMeetingPictures() {
        Log.i("hjh>>>", "上传文件");
        HashMap<String, Object> pictureUrls = new HashMap<>();
        pictureUrls.put("pictureUrl", uploadedUrls);
        String url = "https://console.streaming.example/admin/api/meetting/upYunMeetingpicture";
        OkGo.<String>post(url)//
                .tag(this)//
                .headers("Authentication", userPrefs.getSessionToken())//
                .upJson(new JSONObject(pictureUrls))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort("成功上传");
                            BaseModel baseModel = new Gson().fromJson(response.body(), BaseModel.class);
                            if (baseModel != null) {
                                onFileReady(baseModel.getContent());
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
                        DialogUtils.dismissDialog(loadingDialog);
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });
    }

    /**
     * Receives the content string returned after the meeting pictures are saved.
     */
    protected void onFileReady(String content) {
    }


    /**
     * Called for every "018" notice, even while stopped, and before the download starts.
     */
    protected void onPptSharedNotice() {
    }

    /**
     * Called for a "016" notice.
     */
    protected void onKickedOutNotice() {
    }

    /**
     * Called for single-file uploads (uploadType 6 to 9, 11 to 15, 19 and 20) with the first URL
     * only.
     */
    protected void onFileUploadDone(String fileUrl, String source) {
    }

    /**
     * Called for a "001" notice.
     */
    protected void onInteractInvite() {
    }

    /**
     * Called for a "023" notice; the text already has its fallback applied.
     */
    protected void showWarning(String warning) {
    }

    /**
     * Asks the server for the live authentication status and acts on its content number. -1 opens
     * the start page, 0 the in-progress page, and 1 runs the callback. 2 opens the result page
     * with the result, code 2 and from "creator". Any other number does nothing, so the callback
     * runs only for status 1.
     */
    public void checkAuthenticationStatus(final NoArgCallback callback) {
        OkGo.<String>get("https://console.streaming.example/admin/api/liveAuthentication/authenticationStatus").tag(this).headers("Authentication", userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statu = StatusParser.parseStatus("status", response.body());
                if (statu.getSuccess() == 1) {
                    JpushModel jpushModel = new Gson().fromJson(response.body(), JpushModel.class);
                    switch (Integer.valueOf(jpushModel.getContent())) {
                        case -1://没认证
                            Intent intent1 = new Intent(BaseActivity.this, StartLiveAuthenticationActivity.class);
                            startActivity(intent1);
                            break;
                        case 0://认证中
                            Intent intent = new Intent(BaseActivity.this, EnterpriseAuthenticationIngActivity.class);
                            startActivity(intent);
                            break;
                        case 1://认证通过
                            callback.onComplete();
                            break;
                        case 2://认证失败
                            Intent intent2 = new Intent(BaseActivity.this, EnterpriseAuthenticationResultActivity.class);
                            intent2.putExtra("result", jpushModel.getExtendParameters().getResult());
                            intent2.putExtra("code", 2);
                            intent2.putExtra("from", "creator");
                            startActivity(intent2);
                            break;
                    }
                } else {
                    // A status other than success 1 shows the server message as it is.
                    ToastUtil.showShort(statu.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("服务器异常");
            }
        });
    }

    /**
     * Called for uploadType 2 once all OSS uploads are done.
     */
    protected void onReplyImagesUploaded() {
    }

    /**
     * Called for result code 100 from any request.
     */
    protected void onScreenshotRequested() {
    }

    /**
     * Called for an "a01" notice.
     */
    protected void onNoticeK() {
    }

    /**
     * Called for a "022" notice.
     */
    protected void onNoticeN() {
    }

    /**
     * Keeps the leading slash, so "/storage/docs/report.pdf" gives "/report.pdf", which
     * prepareOssUploads appends to the random name.
     */
    public String getLastPathSegment(String path) {
        String lastSegment = path.substring(path.lastIndexOf("/"));
        Log.i("GD>>>", "prefix: " + lastSegment);
        return lastSegment;
    }

    /**
     * Looks through at most 30 running services for an exact match of the full class name, so pass
     * a name such as the one from Class.getName().
     */
    public boolean isServiceRunning(String serviceClassName) {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runServiceList = (ArrayList) manager.getRunningServices(30);

        for (int i = 0; i < runServiceList.size(); i++) {
            if (runServiceList.get(i).service.getClassName().toString().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty text leaves the view's current text untouched.
     */
    protected void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Several fields cleared here are static (instance, messageHandler,
     * windowLayoutParams). Destroying any one page resets them for all pages.
     */
    @Override
    protected void onDestroy() {
        // Needs the receiver and manager set in setContentView(int).
        localBroadcastManager.unregisterReceiver(checkoutReceiver);
        // Unregisters this page's observer whether or not it is the current holder.
        registerNimObservers(false);
        // Clears the shared holder only if it belongs to this page. A page destroyed after another
        // took over therefore leaves the newer holder in place, and the next resumed page
        // registers again.
        if (registeredObserver == customNotificationObserver) {
            registeredObserver = null;
        }
        if (uiHandler != null) {
            // Drops pending OSS posts. Callbacks that arrive later see a null uiHandler and skip
            // their work.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (messageHandler != null) {
            // The handler is static, so this also cancels a logout scheduled by another page's
            // receiver.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        // Cancels the put that is in flight; the queue is emptied just below.
        if (ossUploadTask != null) ossUploadTask.cancel();//  取消上传
        // Only the owner page clears the callback, so a page that never set it leaves another
        // page's callback alone.
        if (uploadCallbackOwner == this) {
            uploadCallback = null;
            uploadCallbackOwner = null;
        }
        if (uploadRequests != null) {
            uploadRequests.clear();
            uploadRequests = null;
        }
        if (uploadedUrls != null) {
            uploadedUrls.clear();
            uploadedUrls = null;
        }
        windowLayoutParams = null;
        inputMethodManager = null;
        instance = null;
        ossClient = null;
        // Leaves ActivityStack, so forceLogout no longer finishes this page.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Instance variant of setActivityAlpha that changes only this page's window and leaves
     * windowLayoutParams unchanged.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

}
